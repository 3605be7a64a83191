// Stand-in for MPAndroidChart's Legend: how a chart lists its
// labels. PieChart draws it to the right of the pie, each label after a square of its colour.
package com.github.mikephil.charting.components;

public class Legend {

	public enum LegendPosition {
		RIGHT_OF_CHART_CENTER
	}

	public enum LegendForm {
		SQUARE, LINE
	}

	private float textSize = 10f, formSize = 8f, yEntrySpace = 0f;
	private int textColor = 0xFF000000;

	/** The plain PieChart always puts it right of the pie, with square forms. */
	public void setPosition(LegendPosition position) {
	}

	public void setForm(LegendForm form) {
	}

	/** In dp. */
	public void setTextSize(float size) {
		textSize = size;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setXEntrySpace(float space) {
	}

	/** In dp. */
	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public float getYEntrySpace() {
		return yEntrySpace;
	}

	/** In dp. */
	public void setFormSize(float size) {
		formSize = size;
	}

	public float getFormSize() {
		return formSize;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}
}
