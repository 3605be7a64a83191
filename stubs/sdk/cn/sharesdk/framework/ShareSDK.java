// Stand-in for Mob ShareSDK (not served by any registry): the share service's set-up, which
// needs nothing here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
