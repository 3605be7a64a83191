// Stand-in for the Baidu map SDK's Overlay: something drawn on a
// BaiduMap, made from the options given to addOverlay.
package com.baidu.mapapi.map;

public class Overlay {

	private final OverlayOptions options;

	Overlay(OverlayOptions options) {
		this.options = options;
	}

	public OverlayOptions getOptions() {
		return options;
	}
}
