// Stand-in for the Baidu location SDK's LocationClient: hands on to
// Android's LocationManager. start() asks the GPS provider for updates on the main looper, the
// option's scan span as the minimum time between them; each Location reaches every registered
// listener as a BDLocation. Without the location permission it logs and gives no fixes.
package com.baidu.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private LocationListener gps;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (gps != null) {
			return;
		}
		final String coorType = option.coorType;
		gps = fix -> {
			BDLocation location = new BDLocation(fix, coorType);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
		};
		try {
			manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, Math.max(0, option.scanSpan), 0f, gps, Looper.getMainLooper());
		} catch (SecurityException e) {
			Log.w("LocationClient", "no location permission", e);
			gps = null;
		}
	}

	public void stop() {
		if (gps != null) {
			manager().removeUpdates(gps);
			gps = null;
		}
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}
}
