// Stand-in for the Baidu radar SDK's RadarUploadInfoCallback: asked
// for the user's current info at each automatic upload.
package com.baidu.mapapi.radar;

public interface RadarUploadInfoCallback {

	RadarUploadInfo onUploadInfoCallback();
}
