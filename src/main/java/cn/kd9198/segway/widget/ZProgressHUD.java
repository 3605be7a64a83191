/*
 * A title-less Dialog that shows an indeterminate spinner above a message line, both centred on
 * white. setMessage can change the text at any time; setSpinnerType accepts a value but changes
 * nothing.
 */
package cn.kd9198.segway.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 菊花等待框: 转圈的ProgressBar加一行消息.
 */
public class ZProgressHUD extends Dialog {

	private TextView tv_message;

	public ZProgressHUD(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);
		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(true);
		root.addView(spinner);
		tv_message = new TextView(context);
		tv_message.setTextColor(0xFF333333);
		// Half the padding separates the message from the spinner.
		tv_message.setPadding(0, pad / 2, 0, 0);
		root.addView(tv_message);
		setContentView(root);
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	/** 只有一种转圈的样式, 各处都传2, 样式不变 */
	public void setSpinnerType(int type) {
	}
}
