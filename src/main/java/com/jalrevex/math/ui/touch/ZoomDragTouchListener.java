/*
 * Tracks one- and two-finger gestures and reports them through abstract callbacks as drag steps or
 * zoom ratios. A first finger down records the point and enters DRAG, after which each move
 * reports the offset since the previous move. A second finger more than 10 px away records the
 * spacing and line orientation and enters ZOOM, after which each move reports current spacing over
 * starting spacing. Any finger lifting, or a cancel, sets NONE and calls onUp; onTouch returns
 * true for every event.
 */
package com.jalrevex.math.ui.touch;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public abstract class ZoomDragTouchListener implements View.OnTouchListener {
	/**
	 * Bounds on |dy/dx| of the line joining the two fingers: below 0.17 is HORIZONTAL, above 5.67
	 * is VERTICAL, anything between is DIAGONAL.
	 */
	private final static double ANGLE_HORIZONTAL_HIGH = 5.67;
	private final static double ANGLE_HORIZONTAL_LOW = 0.17;

	private Direction direction = Direction.DIAGONAL;
	private final PointF downPoint = new PointF();
	private final PointF lastPoint = new PointF();
	private final PointF midPoint = new PointF();
	private TouchMode touchMode = TouchMode.NONE;
	/**
	 * Finger spacing captured at the second finger down and used as the divisor for every zoom
	 * ratio.
	 */
	private float zoomDistance = 1;

	/**
	 * 手指是否已经down<br>
	 */
	protected abstract void onDown(float x, float y);

	/**
	 * 拖动时处理<br>
	 * 
	 * @param deltaX
	 *            x变化量
	 * @param deltaY
	 *            y变化量
	 */
	protected abstract boolean onDrag(float deltaX, float deltaY);

	/**
	 * 手指是否已经up<br>
	 */
	protected abstract void onUp(float x, float y);

	/**
	 * 缩放时处理<br>
	 * 
	 * @param ratio
	 *            缩放比例
	 * @param direction
	 *            双手滑动方向
	 */
	protected abstract boolean onZoom(float ratio, Direction direction);

	/**
	 * 计算两指的距离
	 */
	private float spacing(final MotionEvent event) {
		final float x = event.getX(0) - event.getX(1);
		final float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 计算双手滑动方向
	 */
	private Direction calculateDirection(final float x1, final float y1,
			final float x2, final float y2) {
		// Fingers within 1 px horizontally count as vertical, which also keeps the slope below
		// from dividing by a near-zero dx.
		if (Math.abs(x1 - x2) <= 1) {
			return Direction.VERTICAL;
		} else {
			// Fingers at (100,200) and (300,210) give |-10 / -200| = 0.05, so HORIZONTAL.
			final float lineAngle = Math.abs((y1 - y2) / (x1 - x2));
			if (lineAngle < ANGLE_HORIZONTAL_LOW) {
				return Direction.HORIZONTAL;
			} else if (lineAngle > ANGLE_HORIZONTAL_HIGH) {
				return Direction.VERTICAL;
			} else {
				return Direction.DIAGONAL;
			}
		}
	}

	/**
	 * 计算两指的中心点
	 */
	private void calculateMidPoint(final PointF point, final MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2,
				(event.getY(0) + event.getY(1)) / 2);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking strips the pointer index bits so multi-touch actions match their base constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			onDown(event.getX(), event.getY());
			downPoint.set(event.getX(), event.getY());
			lastPoint.set(event.getX(), event.getY());
			touchMode = TouchMode.DRAG;
			break;
		// Lifting either finger of a pinch drops to NONE, not back to DRAG, so the remaining
		// finger moves nothing until a new ACTION_DOWN.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			touchMode = TouchMode.NONE;
			onUp(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			zoomDistance = spacing(event);
			// With fingers 10 px apart or closer the mode stays DRAG, so a near-zero spacing never
			// becomes a zoom divisor.
			if (zoomDistance > 10f) {
				calculateMidPoint(midPoint, event);
				touchMode = TouchMode.ZOOM;
				direction = calculateDirection(event.getX(0), event.getY(0),
						event.getX(1), event.getY(1));
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (touchMode == TouchMode.DRAG) {
				// lastPoint advances after each call, so deltas are per move rather than totals
				// since the down point.
				onDrag(event.getX() - lastPoint.x, event.getY() - lastPoint.y);
				lastPoint.set(event.getX(), event.getY());
			} else if (touchMode == TouchMode.ZOOM) {
				final float newDist = spacing(event);
				if (newDist > 10f) {
					// A starting spacing of 200 and a current one of 300 give ratio 1.5; the
					// direction stays the one computed when the pinch began.
					onZoom(newDist / zoomDistance, direction);
				}
			}
			break;
		}
		return true;
	}
}
