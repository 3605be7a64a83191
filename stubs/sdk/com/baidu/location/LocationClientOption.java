// Stand-in for the Baidu location SDK's LocationClientOption: the
// request LocationClient makes. Only the scan span (minimum time between fixes, ms) and the
// coordinate type (passed on unchanged in each BDLocation) are used; fixes always come from
// Android's GPS provider.
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;

	int scanSpan;
	String coorType;

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean open) {
	}

	public void setIgnoreKillProcess(boolean ignore) {
	}

	public void setPriority(int priority) {
	}

	public void setAddrType(String addrType) {
	}

	public void setIsNeedAltitude(boolean need) {
	}
}
