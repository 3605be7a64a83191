// Stand-in for the Baidu map SDK's OverlayOptions: what
// BaiduMap.addOverlay draws (MarkerOptions or PolylineOptions).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
