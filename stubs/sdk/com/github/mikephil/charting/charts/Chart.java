// Stand-in for MPAndroidChart's Chart base: what LineChart and
// PieChart share, the data they keep, the legend and the description written at the bottom right.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;

public abstract class Chart<T> extends View {

	protected final Legend legend = new Legend();
	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected T data;
	protected String description = "";

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	/** Written at the bottom right. */
	public void setDescription(String desc) {
		description = desc;
		invalidate();
	}

	/** Writes the description in black, 12dp, at the bottom right, pad in from the edges. */
	protected void drawDescription(Canvas canvas, float dp, float pad) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(12 * dp);
		paint.setColor(0xFF000000);
		canvas.drawText(description, getWidth() - pad - paint.measureText(description), getHeight() - pad, paint);
	}
}
