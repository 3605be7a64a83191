// Stand-in for the Baidu location SDK's BDLocation: one fix from
// Android's GPS provider. Coordinates are the provider's own (no datum shift to coorType);
// altitude is Double.MIN_VALUE when the fix has none; speed is in km/h; there is no address
// service here, so the address, place and floor getters give null.
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

	/** getLocType() of a satellite fix. */
	private static final int GPS_FIX = 61;

	private final Location fix;
	private final String coorType;

	BDLocation(Location fix, String coorType) {
		this.fix = fix;
		this.coorType = coorType;
	}

	public double getLatitude() {
		return fix.getLatitude();
	}

	public double getLongitude() {
		return fix.getLongitude();
	}

	public double getAltitude() {
		return fix.hasAltitude() ? fix.getAltitude() : Double.MIN_VALUE;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return fix.getAccuracy();
	}

	public float getSpeed() {
		return fix.getSpeed() * 3.6f;
	}

	public float getDirection() {
		return fix.getBearing();
	}

	public float getDerect() {
		return getDirection();
	}

	/** "yyyy-MM-dd HH:mm:ss" of the fix. */
	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(fix.getTime()));
	}

	public int getLocType() {
		return GPS_FIX;
	}

	public String getCoorType() {
		return coorType;
	}

	public int describeContents() {
		return 0;
	}

	public String getAddrStr() {
		return null;
	}

	public String getCountry() {
		return null;
	}

	public String getCity() {
		return null;
	}

	public String getDistrict() {
		return null;
	}

	public String getFloor() {
		return null;
	}

	public String getLocationDescribe() {
		return null;
	}
}
