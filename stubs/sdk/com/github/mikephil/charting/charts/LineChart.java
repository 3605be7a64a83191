// Stand-in for MPAndroidChart's LineChart: a plain view that keeps
// the LineData given and draws each data set as a polyline with a circle at each point, x by
// index over the width, y from 0 to the largest value over the height. No touch, zoom or
// animation: it draws the whole line at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends Chart<LineData> {

	private String noDataText = "";
	private boolean drawGridBackground = true;
	private int gridBackgroundColor = 0xFFF0F0F0;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Written in the middle while there is nothing to draw. */
	public void setNoDataTextDescription(String text) {
		noDataText = text;
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	public void setGridBackgroundColor(int color) {
		gridBackgroundColor = color;
	}

	/** The plain chart has no borders and does not react to touch. */
	public void setDrawBorders(boolean enabled) {
	}

	public void setTouchEnabled(boolean enabled) {
	}

	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	/** Redraws; the line is not animated. */
	public void animateX(int durationMillis) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float dp = getResources().getDisplayMetrics().density, pad = 10 * dp;
		float w = getWidth() - 2 * pad, h = getHeight() - 2 * pad;
		if (drawGridBackground) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(gridBackgroundColor);
			canvas.drawRect(pad, pad, pad + w, pad + h, paint);
		}
		drawDescription(canvas, dp, pad);
		float max = 0;
		int n = 0;
		if (data != null) {
			n = data.getXVals().size();
			for (LineDataSet set : data.getDataSets()) {
				for (Entry e : set.getYVals()) {
					max = Math.max(max, e.getVal());
					n = Math.max(n, e.getXIndex() + 1);
				}
			}
		}
		if (n == 0) {
			canvas.drawText(noDataText, (getWidth() - paint.measureText(noDataText)) / 2, getHeight() / 2, paint);
			return;
		}
		float sx = n > 1 ? w / (n - 1) : 0, sy = max > 0 ? h / max : 0;
		for (LineDataSet set : data.getDataSets()) {
			Path path = new Path();
			for (Entry e : set.getYVals()) {
				float x = pad + e.getXIndex() * sx, y = pad + h - e.getVal() * sy;
				if (path.isEmpty()) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, set.getCircleSize() * dp, paint);
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(set.getLineWidth() * dp);
			paint.setColor(set.getColor());
			canvas.drawPath(path, paint);
		}
	}
}
