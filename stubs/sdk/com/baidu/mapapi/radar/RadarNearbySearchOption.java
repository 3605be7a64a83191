// Stand-in for the Baidu radar SDK's RadarNearbySearchOption: a
// search centre, a radius in metres and the page index.
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

public class RadarNearbySearchOption {

	LatLng centre;
	int radius;
	int page;

	public RadarNearbySearchOption centerPt(LatLng centre) {
		this.centre = centre;
		return this;
	}

	public RadarNearbySearchOption radius(int metres) {
		radius = metres;
		return this;
	}

	public RadarNearbySearchOption pageNum(int page) {
		this.page = page;
		return this;
	}
}
