// Stand-in for the Baidu radar SDK's RadarUploadInfo: what a user
// uploads — a position and a comment.
package com.baidu.mapapi.radar;

import com.baidu.mapapi.model.LatLng;

public class RadarUploadInfo {

	public String comments;
	public LatLng pt;
}
