package com.jalrevex.math.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import me.bwst.d1009.edu.R;

/**
 * A screen that a swipe to the right closes with the slide-out animation. Subclasses call
 * afterContentViewSet after setContentView.
 */
public class SwipableActivity extends FragmentActivity {

    private GestureDetector gestureDetector;

    public Activity getActivityContext() {
        return this;
    }

    protected void afterContentViewSet() {
        gestureDetector = new GestureDetector(this, new SwipeBackListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector only watches; the touch still goes to the views.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    final void finishWithSlide() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
