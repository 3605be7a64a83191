// Stand-in for the Baidu map SDK's PolylineOptions: a line through
// points, with a width in pixels and an ARGB colour. points() keeps a copy of the list.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

	private List<LatLng> points = new ArrayList<LatLng>();
	private int width = 5;
	private int color = 0xFF000000;

	public PolylineOptions points(List<LatLng> points) {
		this.points = new ArrayList<LatLng>(points);
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public int getWidth() {
		return width;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public int getColor() {
		return color;
	}
}
