// Stand-in for the Baidu map SDK's Polyline: the overlay
// BaiduMap.addOverlay returns for PolylineOptions.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {

	Polyline(PolylineOptions options) {
		super(options);
	}
}
