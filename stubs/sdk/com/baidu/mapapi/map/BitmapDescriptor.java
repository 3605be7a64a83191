// Stand-in for the Baidu map SDK's BitmapDescriptor: an icon given
// by a drawable resource id; MapView draws it from the view's resources until it is recycled.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	private final int resourceId;
	private boolean recycled;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** The drawable resource id, 0 once recycled. */
	public int getResourceId() {
		return recycled ? 0 : resourceId;
	}

	public void recycle() {
		recycled = true;
	}
}
