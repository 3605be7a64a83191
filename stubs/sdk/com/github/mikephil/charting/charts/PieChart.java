// Stand-in for MPAndroidChart's PieChart: a plain view that keeps
// the PieData given and draws each entry as an arc (a ring when the hole is on) from the
// rotation angle clockwise, in its colour, with the legend (a square and the x label per slice)
// to the right. No touch, rotation or animation: it draws the whole pie at once.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends Chart<PieData> {

	private boolean drawHole = true;
	private float rotationAngle = 270;

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	/** Where the first slice starts, in degrees clockwise from 3 o'clock. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	/** The hole is always see-through; there is no centre text, slice text or selection. */
	public void setHoleColorTransparent(boolean enabled) {
	}

	public void setDrawCenterText(boolean enabled) {
	}

	public void setDrawSliceText(boolean enabled) {
	}

	public void highlightValues(Object[] highs) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	/** Redraws; the pie is not animated. */
	public void animateXY(int durationMillisX, int durationMillisY) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float dp = getResources().getDisplayMetrics().density, pad = 10 * dp;
		drawDescription(canvas, dp, pad);
		if (data == null) {
			return;
		}
		PieDataSet set = data.getDataSet();
		List<Entry> yVals = set.getYVals();
		float total = 0, r = Math.min(getWidth() / 2, getHeight()) / 2 - pad, cx = pad + r, cy = getHeight() / 2;
		for (Entry e : yVals) {
			total += e.getVal();
		}
		// 空心时画成环
		float rr = drawHole ? r * 0.75f : r / 2;
		RectF oval = new RectF(cx - rr, cy - rr, cx + rr, cy + rr);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(drawHole ? r / 2 : r);
		float angle = rotationAngle;
		for (int i = 0; i < yVals.size() && total > 0; i++) {
			float sweep = 360 * yVals.get(i).getVal() / total;
			paint.setColor(set.getColor(i));
			canvas.drawArc(oval, angle, sweep, false, paint);
			if (data.isDrawValuesEnabled()) {
				double mid = Math.toRadians(angle + sweep / 2);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(0xFFFFFFFF);
				canvas.drawText(String.valueOf(yVals.get(i).getVal()), cx + rr * (float) Math.cos(mid), cy + rr * (float) Math.sin(mid), paint);
				paint.setStyle(Paint.Style.STROKE);
			}
			angle += sweep;
		}
		// 图例
		List<String> xVals = data.getXVals();
		float form = legend.getFormSize() * dp, line = Math.max(form, legend.getTextSize() * dp) + legend.getYEntrySpace() * dp;
		float x = cx + r + 2 * pad, y = cy - line * xVals.size() / 2;
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(legend.getTextSize() * dp);
		for (int i = 0; i < xVals.size(); i++, y += line) {
			paint.setColor(set.getColor(i));
			canvas.drawRect(x, y, x + form, y + form, paint);
			paint.setColor(legend.getTextColor());
			canvas.drawText(xVals.get(i), x + form + pad / 2, y + form, paint);
		}
	}
}
