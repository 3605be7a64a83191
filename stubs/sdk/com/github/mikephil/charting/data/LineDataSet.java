// Stand-in for MPAndroidChart's LineDataSet: the entries of one line
// and how LineChart draws it.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet {

	private float lineWidth = 1f, circleSize = 4f;
	private int color = 0xFF8CEAFF, circleColor = 0xFF8CEAFF;

	public LineDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	/** In dp. */
	public void setLineWidth(float width) {
		lineWidth = width;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	/** Radius of the point circles, in dp. */
	public void setCircleSize(float size) {
		circleSize = size;
	}

	public float getCircleSize() {
		return circleSize;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setCircleColor(int color) {
		circleColor = color;
	}

	public int getCircleColor() {
		return circleColor;
	}

	/** Nothing is highlighted in the plain chart. */
	public void setHighLightColor(int color) {
	}
}
