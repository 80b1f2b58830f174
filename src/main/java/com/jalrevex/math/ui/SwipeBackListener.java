package com.jalrevex.math.ui;

import com.jalrevex.math.ui.touch.SwipeGestureListener;

/**
 * Closes its screen on a swipe to the right; the other directions do nothing.
 */
class SwipeBackListener extends SwipeGestureListener {

    final SwipableActivity owner;

    SwipeBackListener(SwipableActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSwipeRight() {
        owner.finishWithSlide();
    }

    @Override
    public void onSwipeLeft() {
    }

    @Override
    public void onSwipeUp() {
    }

    @Override
    public void onSwipeDown() {
    }
}
