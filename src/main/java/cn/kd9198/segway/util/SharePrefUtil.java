/*
 * Thin wrappers that read and write typed values in one private preferences file named "config",
 * which is looked up again on every call; device_IDUtil keeps its fallback ID here.
 */
package cn.kd9198.segway.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 全应用共用一个 SharedPreferences 文件 ("config")
 */
public class SharePrefUtil {

	/**
	 * The name and mode must stay the same on every call, or values saved earlier would be looked
	 * for in a different file.
	 */
	private static SharedPreferences sp(Context ctx) {
		return ctx.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getString(Context ctx, String key, String defValue) {
		return sp(ctx).getString(key, defValue);
	}

	public static void saveString(Context ctx, String key, String value) {
		// apply() updates the in-memory values at once and writes the file in the background, so a
		// get right after a save already sees the new value.
		sp(ctx).edit().putString(key, value).apply();
	}

	public static int getInt(Context ctx, String key, int defValue) {
		return sp(ctx).getInt(key, defValue);
	}

	public static void saveInt(Context ctx, String key, int value) {
		sp(ctx).edit().putInt(key, value).apply();
	}

	public static float getFloat(Context ctx, String key, float defValue) {
		return sp(ctx).getFloat(key, defValue);
	}

	public static void saveFloat(Context ctx, String key, float value) {
		sp(ctx).edit().putFloat(key, value).apply();
	}

	public static void saveBoolean(Context ctx, String key, boolean value) {
		sp(ctx).edit().putBoolean(key, value).apply();
	}
}
