/*
 * Loads a font file from the app assets and writes it by reflection into a named static field of
 * Typeface. Code that reads that field afterwards gets the new font.
 */
package cn.kd9198.segway.application;

import java.lang.reflect.Field;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

/**
 * 用assets中的字体替换Typeface的静态字体字段
 */
public class FontsOverride {

	public static void setDefaultFont(Context context, String staticTypefaceFieldName, String fontAssetName) {
		try {
			Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
			Field staticField = Typeface.class.getDeclaredField(staticTypefaceFieldName);
			// Lets the reflective write reach the field regardless of its declared access.
			staticField.setAccessible(true);
			staticField.set(null, typeface);
		} catch (Exception e) {
			//字体文件读不到(如文件名为空)或字段不能替换时，保留系统默认字体
			Log.w("FontsOverride", "字体未替换:" + staticTypefaceFieldName, e);
		}
	}
}
