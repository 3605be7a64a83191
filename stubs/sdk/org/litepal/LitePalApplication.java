// Stand-in for LitePal's LitePalApplication (not served by any registry): the app's Application
// extends it; it only keeps the application as the context DataSupport opens its database with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context context;

	public LitePalApplication() {
		context = this;
	}

	public static Context getContext() {
		return context;
	}
}
