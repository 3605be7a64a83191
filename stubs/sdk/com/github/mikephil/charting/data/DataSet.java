// Stand-in for MPAndroidChart's DataSet base: the entries of one
// data set and its label.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class DataSet {

	private final List<Entry> yVals;
	private final String label;

	public DataSet(List<Entry> yVals, String label) {
		this.yVals = yVals;
		this.label = label;
	}

	public List<Entry> getYVals() {
		return yVals;
	}

	public String getLabel() {
		return label;
	}
}
