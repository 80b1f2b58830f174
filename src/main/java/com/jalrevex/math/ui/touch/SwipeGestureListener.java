/*
 * Turns a fling into one of four swipe callbacks by comparing horizontal and vertical travel
 * between the first and last events. The axis with more travel wins, and a callback fires only if
 * both the travel and the velocity on that axis exceed 50; onFling always returns false.
 */
package com.jalrevex.math.ui.touch;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class SwipeGestureListener extends
		GestureDetector.SimpleOnGestureListener {

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Any exception thrown while reading the events is printed and swallowed, so that fling
		// produces no callback.
		try {
			final float diffY = e2.getY() - e1.getY();
			final float diffX = e2.getX() - e1.getX();
			// Equal travel on both axes takes the vertical branch: diffX 60 and diffY 60 call
			// onSwipeDown.
			if (Math.abs(diffX) > Math.abs(diffY)) {
				if (Math.abs(diffX) > 50 && Math.abs(velocityX) > 50) {
					if (diffX > 0) {
						onSwipeRight();
					} else {
						onSwipeLeft();
					}
				}
			} else {
				if (Math.abs(diffY) > 50 && Math.abs(velocityY) > 50) {
					if (diffY > 0) {
						onSwipeDown();
					} else {
						onSwipeUp();
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public abstract void onSwipeDown();

	public abstract void onSwipeLeft();

	public abstract void onSwipeRight();

	public abstract void onSwipeUp();

}
