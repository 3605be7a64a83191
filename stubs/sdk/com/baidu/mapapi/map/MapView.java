// Stand-in for the Baidu map SDK's MapView: a plain view with no
// map tiles. It draws its BaiduMap's polylines, markers and location layer, each point projected
// around the map's centre (the last newLatLng, else the location) at 256 * 2^zoom dp per 360
// degrees of longitude (Mercator scale at the centre's latitude).
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * onDraw sets centre and scale at the start of each pass and project reads them, so projecting is
 * only valid inside drawing; with no centre, only the background is drawn. Polylines are drawn
 * before markers, and a missing or recycled icon becomes a blue dot.
 */
public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private LatLng centre;
	private double scale;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The plain map has no scale bar, zoom buttons or background work to pause. */
	public void showScaleControl(boolean show) {
	}

	public void showZoomControls(boolean show) {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	private PointF project(LatLng p) {
		return new PointF((float) (getWidth() / 2 + (p.longitude - centre.longitude) * scale),
				(float) (getHeight() / 2 - (p.latitude - centre.latitude) * scale / Math.cos(Math.toRadians(centre.latitude))));
	}

	private void drawIcon(Canvas canvas, BitmapDescriptor icon, PointF at) {
		Drawable d = icon == null || icon.getResourceId() == 0 ? null : getContext().getDrawable(icon.getResourceId());
		if (d == null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFF3385FF);
			canvas.drawCircle(at.x, at.y, 6 * getResources().getDisplayMetrics().density, paint);
			return;
		}
		int w = Math.max(1, d.getIntrinsicWidth()) / 2, h = Math.max(1, d.getIntrinsicHeight());
		// 图标底边中点对准位置
		d.setBounds((int) at.x - w, (int) at.y - h, (int) at.x + w, (int) at.y);
		d.draw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFF5F3F0);
		MyLocationData loc = map.getMyLocationData();
		centre = map.getTarget() != null ? map.getTarget() : loc != null ? new LatLng(loc.latitude, loc.longitude) : null;
		if (centre == null) {
			return;
		}
		scale = 256 * Math.pow(2, map.getZoom()) / 360 * getResources().getDisplayMetrics().density;
		for (Overlay o : map.getOverlays()) {
			if (o.getOptions() instanceof PolylineOptions) {
				PolylineOptions line = (PolylineOptions) o.getOptions();
				Path path = new Path();
				for (LatLng p : line.getPoints()) {
					PointF q = project(p);
					if (path.isEmpty()) {
						path.moveTo(q.x, q.y);
					} else {
						path.lineTo(q.x, q.y);
					}
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(line.getWidth());
				paint.setColor(line.getColor());
				canvas.drawPath(path, paint);
			}
		}
		for (Overlay o : map.getOverlays()) {
			if (o.getOptions() instanceof MarkerOptions && ((MarkerOptions) o.getOptions()).getPosition() != null) {
				drawIcon(canvas, ((MarkerOptions) o.getOptions()).getIcon(), project(((MarkerOptions) o.getOptions()).getPosition()));
			}
		}
		if (map.isMyLocationEnabled() && loc != null) {
			PointF q = project(new LatLng(loc.latitude, loc.longitude));
			// 精度圈:米换算成像素
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0x303385FF);
			canvas.drawCircle(q.x, q.y, (float) (loc.accuracy * scale / 111320 / Math.cos(Math.toRadians(centre.latitude))), paint);
			MyLocationConfiguration c = map.getMyLocationConfigeration();
			drawIcon(canvas, c == null ? null : c.customMarker, q);
		}
	}
}
