// Stand-in for the Baidu radar SDK's RadarNearbyResult: the users
// found, nearest first, all on one page.
package com.baidu.mapapi.radar;

import java.util.ArrayList;
import java.util.List;

public class RadarNearbyResult {

	public int totalNum;
	public int pageIndex;
	public int pageNum;
	public List<RadarNearbyInfo> infoList = new ArrayList<RadarNearbyInfo>();
}
