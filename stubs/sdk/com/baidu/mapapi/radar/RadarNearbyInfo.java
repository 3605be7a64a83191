// Stand-in for the Baidu radar SDK's RadarNearbyInfo: one user's
// last upload, with its distance in metres from the searched centre.
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

import java.util.Date;

public class RadarNearbyInfo {

	public String userID;
	public LatLng pt;
	public int distance;
	public String comments;
	public Date timeStamp;
}
