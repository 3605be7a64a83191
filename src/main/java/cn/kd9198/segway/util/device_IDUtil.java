/*
 * Returns ANDROID_ID, or, when it is null or empty, a random UUID that is generated once and
 * stored under "device_id", so later calls return the same value.
 */
package cn.kd9198.segway.util;

import java.util.UUID;

import android.content.Context;
import android.provider.Settings;

public class device_IDUtil {

	/** 设备识别码: ANDROID_ID, 没有时用一个保存在 prefs ("device_id") 里的 UUID */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			id = SharePrefUtil.getString(context, "device_id", "");
			if (id.length() == 0) {
				id = UUID.randomUUID().toString();
				SharePrefUtil.saveString(context, "device_id", id);
			}
		}
		return id;
	}
}
