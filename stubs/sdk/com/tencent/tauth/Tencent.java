// Stand-in for the Tencent QQ SDK's Tencent (not served by any registry): QQ sign-in is not
// rebuilt here. No sign-in is ever started, so no activity result belongs to it.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

	/** Hands a result of a QQ sign-in to listener: there never is one here, so it returns false. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
