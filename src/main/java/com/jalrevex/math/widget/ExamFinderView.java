/*
 * Draws a three-by-three guide grid over its area: two vertical and two horizontal lines in a thin
 * stroke, with the paint built on the first draw from dimension and color resources.
 */
package com.jalrevex.math.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import me.bwst.d1009.edu.R;

public class ExamFinderView extends View {
	private Paint gridPaint;

	public ExamFinderView(Context context) {
		super(context);
	}

	public ExamFinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExamFinderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (gridPaint == null) {
			gridPaint = new Paint();
			gridPaint.setStrokeWidth(getResources().getDimension(
					R.dimen.divider_tiny));
			gridPaint.setStyle(Paint.Style.STROKE);
			gridPaint.setColor(getResources().getColor(
					R.color.camera_color_finder));
		}
		int w = getWidth();
		int h = getHeight();
		// Four pixels are left out before dividing: with w 604 each column is 200, so vertical
		// lines fall at x 200 and 400.
		int horizontalWidth = (w - 4) / 3;
		int verticalWidth = (h - 4) / 3;
		for (int i = 0; i < 2; i++) {
			canvas.drawLine((i + 1) * horizontalWidth, 0, (i + 1)
					* horizontalWidth, h, gridPaint);
		}
		for (int i = 0; i < 2; i++) {
			canvas.drawLine(0, (i + 1) * verticalWidth, w, (i + 1)
					* verticalWidth, gridPaint);
		}
		// View's own onDraw draws nothing, so calling it after the grid has no visible effect.
		super.onDraw(canvas);
	}
}
