// Stand-in for the Baidu map SDK's BaiduMap: the state of one
// MapView — overlays added, location layer, centre and zoom — readable through the getters;
// every change redraws the view.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	public interface SnapshotReadyCallback {
		void onSnapshotReady(Bitmap snapshot);
	}

	private final MapView view;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MyLocationConfiguration locationConfiguration;
	private MyLocationData locationData;
	private boolean myLocationEnabled;
	private LatLng target;
	private float zoom = 12;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options instanceof PolylineOptions ? new Polyline((PolylineOptions) options) : new Overlay(options);
		overlays.add(o);
		view.postInvalidate();
		return o;
	}

	/** The overlays added since the last clear(), oldest first. */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void clear() {
		overlays.clear();
		view.postInvalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			target = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
		view.postInvalidate();
	}

	/** Moves at once; the plain map does not animate. */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	/** The centre set by the last newLatLng update, null before any. */
	public LatLng getTarget() {
		return target;
	}

	public float getZoom() {
		return zoom;
	}

	public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
		locationConfiguration = configuration;
		view.postInvalidate();
	}

	public MyLocationConfiguration getMyLocationConfigeration() {
		return locationConfiguration;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.postInvalidate();
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
		view.postInvalidate();
	}

	public MyLocationData getMyLocationData() {
		return locationData;
	}

	/** Draws the map view into a bitmap and hands it to the callback on the main thread. */
	public void snapshot(final SnapshotReadyCallback callback) {
		final Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(b));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSnapshotReady(b);
			}
		});
	}
}
