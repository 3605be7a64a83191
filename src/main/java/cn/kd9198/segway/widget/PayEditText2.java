/*
 * The same code-entry row as PayEditText, built with three cells instead of six.
 */
package cn.kd9198.segway.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 3个格子的密码框(改设备编号用), 其余同PayEditText.
 */
public class PayEditText2 extends PayEditText {

	public PayEditText2(Context context) {
		super(context, null, 3);
	}

	public PayEditText2(Context context, AttributeSet attrs) {
		super(context, attrs, 3);
	}
}
