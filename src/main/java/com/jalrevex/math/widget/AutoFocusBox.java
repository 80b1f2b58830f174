/*
 * Draws a square focus marker as four rounded corner brackets around a center point, colored by
 * focus state. setCenter moves the marker, marks it as focusing and, unless an animation is
 * running, snaps the box to the view height and starts a thread that shrinks it back to boxSize.
 * setFocusResult recolors it for success or failure. Sizes are given for a 480 px tall view and
 * scaled once on the first draw, which also builds the paint, the four corner rectangles and a
 * centered default position.
 */
package com.jalrevex.math.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zyt.common.util.Lists;

import java.util.List;

import me.bwst.d1009.edu.R;

public class AutoFocusBox extends View {
	private RectF boxRect;
	/**
	 * volatile because the reset thread clears it while the UI thread reads it in setCenter and
	 * setFocusResult.
	 */
	volatile boolean animating;// 是否正在放大缩小动画恢复
	/**
	 * Index 0 to 3 is top-left, top-right, bottom-right, bottom-left, the order updateCorner and
	 * drawCorners both rely on.
	 */
	private List<RectF> corners;
	private Point center;
	Paint paint;
	/**
	 * Guards the one-time scaling in onDraw so sizes are not multiplied again on later draws.
	 */
	private boolean scaled = false;
	private int strokeWidth = 3;
	private int cornerLength = 20;
	private int padding = 20;
	/**
	 * Current side length of the box, animated between the view height and boxSize.
	 */
	int boxWidth;
	int boxSize = 140;
	/**
	 * Extra pixels around boxRect included in each partial invalidate, so pixels drawn just past
	 * its edges are refreshed too.
	 */
	int invalidateMargin = 15;
	private int focusState = 0;// 对焦状态,0-初始化,1-正在对焦,2-对焦失败,3-对焦成功
	/**
	 * Steps the box from the full view height to boxSize - 10 and then to boxSize, 50 ms apart,
	 * then clears animating. It runs on its own thread, so the sleeps do not hold the UI thread.
	 */
	private final Runnable resetRunnable = new Runnable() {
		@Override
		public void run() {
			// With boxSize 140 in a 480 px tall view, the widths stepped through are 480, 130,
			// 140.
			final int[] w = new int[] { getHeight(), boxSize - 10, boxSize };
			for (int i = 0; i < w.length; i++) {
				setBoxWidth(w[i]);
				try {
					Thread.sleep(50);
				} catch (final InterruptedException ignore) {
				}
			}
			// Cleared only after the last step, so a setCenter during the steps moves the box
			// without restarting the animation.
			animating = false;

		}
	};

	public AutoFocusBox(Context context) {
		super(context);
		// Starts at the unscaled boxSize; both values are scaled together on the first draw.
		boxWidth = boxSize;
	}

	public AutoFocusBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		boxWidth = boxSize;
	}

	public AutoFocusBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		boxWidth = boxSize;
	}

	/**
	 * 计算矩形的四个边框
	 * 
	 */
	private void updateCorners() {
		// Needs center and corners to exist, which the first draw guarantees; callers reach this
		// only after that draw or with boxRect already set.
		if (boxRect == null) {
			boxRect = new RectF();
		}
		// Half widths use integer division: boxWidth 141 gives 70 on each side, a 140 px box.
		boxRect.set(center.x - boxWidth / 2, center.y - boxWidth / 2, center.x
				+ boxWidth / 2, center.y + boxWidth / 2);
		for (int i = 0; i < corners.size(); i++) {
			updateCorner(corners.get(i), i);
		}
	}

	/**
	 * 绘制边角
	 * 
	 */
	private void drawCorners(final Canvas canvas) {
		RectF rect;
		rect = corners.get(0);
		// Android measures arc angles clockwise from 3 o'clock, so start 180 with sweep 90 traces
		// the top-left bend; the two lines then run from the bend along the rectangle's edges.
		canvas.drawArc(rect, 180, 90, false, paint);
		canvas.drawLine(rect.left + cornerLength, rect.top, rect.right,
				rect.top, paint);
		canvas.drawLine(rect.left, rect.top + cornerLength, rect.left,
				rect.bottom, paint);

		rect = corners.get(1);
		canvas.drawArc(rect, 270, 90, false, paint);
		canvas.drawLine(rect.left, rect.top, rect.right - cornerLength,
				rect.top, paint);
		canvas.drawLine(rect.right, rect.top + cornerLength, rect.right,
				rect.bottom, paint);

		rect = corners.get(2);
		canvas.drawArc(rect, 0, 90, false, paint);
		canvas.drawLine(rect.left, rect.bottom, rect.right - cornerLength,
				rect.bottom, paint);
		canvas.drawLine(rect.right, rect.top, rect.right, rect.bottom
				- cornerLength, paint);

		rect = corners.get(3);
		canvas.drawArc(rect, 90, 90, false, paint);
		canvas.drawLine(rect.left + cornerLength, rect.bottom, rect.right,
				rect.bottom, paint);
		canvas.drawLine(rect.left, rect.top, rect.left, rect.bottom
				- cornerLength, paint);
	}

	/**
	 * 更新四个角
	 * 
	 * @param index
	 *            表示是哪个角
	 */
	private void updateCorner(final RectF rect, final int index) {
		float left = 0;
		float right = 0;
		float top = 0;
		float bottom = 0;
		switch (index) {
		case 0:// 左上角
			left = boxRect.left;
			top = boxRect.top;
			// Each corner rectangle is padding + cornerLength on a side, anchored at its box
			// corner: 40 px with the unscaled values.
			right = boxRect.left + (padding + cornerLength);
			bottom = boxRect.top + (padding + cornerLength);
			break;
		case 1:// 右上角
			left = boxRect.right - (padding + cornerLength);
			top = boxRect.top;
			right = boxRect.right;
			bottom = boxRect.top + (padding + cornerLength);
			break;
		case 2:// 右下角
			left = boxRect.right - (padding + cornerLength);
			top = boxRect.bottom - (padding + cornerLength);
			right = boxRect.right;
			bottom = boxRect.bottom;
			break;
		case 3:// 左下角
			left = boxRect.left;
			top = boxRect.bottom - (padding + cornerLength);
			right = boxRect.left + (padding + cornerLength);
			bottom = boxRect.bottom;
			break;
		}
		rect.set(left, top, right, bottom);
	}

	/**
	 * Any state other than 2 or 3, including 0 and 1, uses the focusing color.
	 */
	final int getFocusColor() {
		int color;
		switch (focusState) {
		case 2:
			color = getResources().getColor(R.color.camera_color_focused_failed);
			break;
		case 3:
			color = getResources().getColor(
					R.color.camera_color_focused_success);
			break;
		default:
			color = getResources().getColor(R.color.camera_color_focusing);
			break;
		}
		return color;
	}

	/**
	 * Usable from the reset thread, since postInvalidate posts the redraw instead of drawing at
	 * once.
	 */
	final void setBoxWidth(final int w) {
		boxWidth = w;
		updateCorners();
		postInvalidate((int) (boxRect.left - invalidateMargin),
				(int) (boxRect.top - invalidateMargin),
				(int) (boxRect.right + invalidateMargin),
				(int) (boxRect.bottom + invalidateMargin));
	}

	/**
	 * 设置矩形中心点
	 * 
	 */
	public void setCenter(final int x, final int y) {
		if (center == null) {
			center = new Point();
		}
		center.set(x, y);
		// Before the first draw boxRect is null, so only the center is stored and the first draw
		// places the box there.
		if (boxRect != null) {
			final float left = boxRect.left;
			final float top = boxRect.top;
			final float right = boxRect.right;
			final float bottom = boxRect.bottom;
			// The old box area is invalidated before the corners move, so the marker at its
			// previous position is redrawn away.
			postInvalidate((int) (left - invalidateMargin),
					(int) (top - invalidateMargin),
					(int) (right + invalidateMargin),
					(int) (bottom + invalidateMargin));
			updateCorners();
			focusState = 1;
			// paint is null until the first draw; while an animation runs, only position and state
			// change and the running thread keeps control of the width.
			if (paint != null && !animating) {
				animating = true;
				paint.setColor(getFocusColor());
				// Jumps to the full view height before the thread steps it back down.
				setBoxWidth(getHeight());
				new Thread(resetRunnable).start();
			}
		}
	}

	/**
	 * 设置焦点状态,success表示对焦成功还是失败
	 * 
	 * @param success
	 *            true表示对焦成功
	 */
	public void setFocusResult(final boolean success) {
		focusState = success ? 3 : 2;
		// boxRect is set only after the first draw has created paint, so paint is non-null here.
		if (!animating && boxRect != null) {
			paint.setColor(getFocusColor());
			postInvalidate((int) (boxRect.left - invalidateMargin),
					(int) (boxRect.top - invalidateMargin),
					(int) (boxRect.right + invalidateMargin),
					(int) (boxRect.bottom + invalidateMargin));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (center == null) {
			// Middle of the view is the default when setCenter was not called before the first
			// draw.
			center = new Point(getWidth() / 2, getHeight() / 2);
		}
		if (!scaled) {
			scaled = true;
			// 尺寸以480像素高为基准缩放
			final float scale = getHeight() / 480f;
			// A 960 px tall view gives scale 2: padding 40, boxSize 280, cornerLength 40; casts,
			// and the compound *= on invalidateMargin, truncate back to int.
			padding = (int) (padding * scale);
			boxWidth = (int) (boxWidth * scale);
			strokeWidth = (int) (strokeWidth * scale);
			cornerLength = (int) (cornerLength * scale);
			boxSize = (int) (boxSize * scale);
			invalidateMargin *= scale;
		}
		if (paint == null) {
			paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setAntiAlias(true);
			paint.setColor(getFocusColor());
			paint.setStrokeWidth(strokeWidth);
		}
		if (corners == null) {
			corners = Lists.newArrayList(4);
			for (int i = 0; i < 4; i++) {
				corners.add(new RectF());
			}
		}
		// Corners are computed here only on the first draw; later changes go through setCenter and
		// setBoxWidth.
		if (boxRect == null) {
			updateCorners();
		}
		drawCorners(canvas);
	}
}
