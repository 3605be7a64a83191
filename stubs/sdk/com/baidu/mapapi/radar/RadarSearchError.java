// Stand-in for the Baidu radar SDK's RadarSearchError: how a radar
// request ended.
package com.baidu.mapapi.radar;

public enum RadarSearchError {
	RADAR_NO_ERROR,
	/** The stand-in's one failure: no user id, no upload info or no position to work with. */
	RADAR_NO_POSITION
}
