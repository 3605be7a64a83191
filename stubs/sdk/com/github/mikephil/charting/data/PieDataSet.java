// Stand-in for MPAndroidChart's PieDataSet: the slices' values and
// colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet {

	private List<Integer> colors;

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	/** Colour of slice i (the list repeats); grey when none were set. */
	public int getColor(int i) {
		return colors == null || colors.isEmpty() ? 0xFF888888 : colors.get(i % colors.size());
	}

	/** The plain chart draws slices edge to edge and never selects one. */
	public void setSliceSpace(float space) {
	}

	public void setSelectionShift(float shift) {
	}
}
