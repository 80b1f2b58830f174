/*
 * Routes touches on a TextView to one of four abstract callbacks according to which compound
 * drawable area (left, top, right or bottom) the touch falls in. The constructor caches the view's
 * drawables, and onTouch fills in any side still null, so drawables set after construction are
 * picked up on a later touch. Only down, up and cancel events are tested. Areas are checked in the
 * order left, right, top, bottom, and the first hit's callback result is returned; a touch outside
 * every area returns false.
 */
package com.jalrevex.math.ui.touch;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public abstract class CompoundDrawableTouchListener implements View.OnTouchListener {
	private Drawable bottomDrawable;
	private Drawable leftDrawable;
	private Drawable rightDrawable;
	private Drawable topDrawable;
	/**
	 * Pixels added on every side of each hit area, so a touch just outside a drawable still
	 * counts.
	 */
	private int touchSlop = 10;

	public CompoundDrawableTouchListener(TextView view) {
		final Drawable[] drawables = view.getCompoundDrawables();
		// getCompoundDrawables gives left, top, right, bottom in that order; any entry is null
		// when that side has no drawable.
		if (drawables != null && drawables.length == 4) {
			leftDrawable = drawables[0];
			topDrawable = drawables[1];
			rightDrawable = drawables[2];
			bottomDrawable = drawables[3];
		}
	}

	public abstract boolean onBottomDrawableTouch(MotionEvent event);

	public abstract boolean onLeftDrawableTouch(MotionEvent event);

	public abstract boolean onRightDrawableTouch(MotionEvent event);

	public abstract boolean onTopDrawableTouch(MotionEvent event);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A side is re-read only while its cached drawable is null, so a drawable already cached
		// is kept as is.
		if (leftDrawable == null) {
			final Drawable[] drawables = ((TextView) v).getCompoundDrawables();
			if (drawables != null && drawables.length == 4) {
				leftDrawable = drawables[0];
			}
		}
		if (topDrawable == null) {
			final Drawable[] drawables = ((TextView) v).getCompoundDrawables();
			if (drawables != null && drawables.length == 4) {
				topDrawable = drawables[1];
			}
		}
		if (rightDrawable == null) {
			final Drawable[] drawables = ((TextView) v).getCompoundDrawables();
			if (drawables != null && drawables.length == 4) {
				rightDrawable = drawables[2];
			}
		}
		if (bottomDrawable == null) {
			final Drawable[] drawables = ((TextView) v).getCompoundDrawables();
			if (drawables != null && drawables.length == 4) {
				bottomDrawable = drawables[3];
			}
		}
		// Moves and other actions return false unclaimed, so the view handles them normally.
		if (event.getAction() != MotionEvent.ACTION_DOWN
				&& event.getAction() != MotionEvent.ACTION_UP
				&& event.getAction() != MotionEvent.ACTION_CANCEL) {
			return false;
		}
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		Rect rect;
		// Left area runs from the left padding to the drawable's bounds width, and vertically
		// between the top and bottom padding, each widened by touchSlop. With left padding 8,
		// width 40 and slop 10, x from -2 to 50 hits.
		if (leftDrawable != null) {
			rect = leftDrawable.getBounds();
			if (x >= v.getPaddingLeft() - touchSlop
					&& x <= rect.width() + touchSlop
					&& y >= v.getPaddingTop() - touchSlop
					&& y <= v.getHeight() - v.getPaddingBottom() + touchSlop) {
				return onLeftDrawableTouch(event);
			}
		}
		// Right area ends at the right padding edge and reaches left by the drawable's width: in a
		// 300 px wide view with right padding 8 and a 40 px drawable, x from 242 to 302 hits.
		if (rightDrawable != null) {
			rect = rightDrawable.getBounds();
			if (x >= v.getWidth() - v.getPaddingRight() - rect.width()
					- touchSlop
					&& x <= v.getWidth() - v.getPaddingRight() + touchSlop
					&& y >= v.getPaddingTop() - touchSlop
					&& y <= v.getHeight() - v.getPaddingBottom() + touchSlop) {
				return onRightDrawableTouch(event);
			}
		}
		// Top and bottom areas span the full padded width, so a corner touch that also lies in a
		// side area goes to the left or right callback, which is tested first.
		if (topDrawable != null) {
			rect = topDrawable.getBounds();
			if (x >= v.getPaddingLeft() - touchSlop
					&& x <= v.getWidth() - v.getPaddingRight() + touchSlop
					&& y >= v.getPaddingTop() - touchSlop
					&& y <= rect.height() + touchSlop) {
				return onTopDrawableTouch(event);
			}
		}
		if (bottomDrawable != null) {
			rect = bottomDrawable.getBounds();
			if (x >= v.getPaddingLeft() - touchSlop
					&& x <= v.getWidth() - v.getPaddingRight() + touchSlop
					&& y >= v.getHeight() - rect.height() - touchSlop
					&& y <= v.getHeight() - v.getPaddingBottom() + touchSlop) {
				return onBottomDrawableTouch(event);
			}
		}
		return false;
	}

}
