// Stand-in for Tencent Bugly's CrashReport (not served here as a usable service: it reports to
// its own server, which no run may reach): set-up that sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
