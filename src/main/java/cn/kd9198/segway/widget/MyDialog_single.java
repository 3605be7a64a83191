/*
 * A title-less Dialog whose content is built in code: a message line above a row of equal-width
 * buttons. The constructor creates the yes button through addButton, which subclasses call again
 * to add more. setMessage and setYesOnclickListener fill in the text and click handler afterwards,
 * and clicks only run the listener.
 */
package cn.kd9198.segway.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一个按钮的提示框: 消息和一个确定按钮(MyDialog再加一个按钮).
 * 按钮不会自己关闭对话框, 由调用者dismiss().
 */
public class MyDialog_single extends Dialog {

	private TextView tv_message;
	private LinearLayout ll_buttons;
	private Button but_yes;

	public interface onYesOnclickListener {
		void onYesClick();
	}

	public MyDialog_single(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(pad, pad, pad, pad);
		tv_message = new TextView(context);
		tv_message.setTextColor(0xFF333333);
		tv_message.setTextSize(16);
		tv_message.setPadding(0, 0, 0, pad);
		root.addView(tv_message);
		ll_buttons = new LinearLayout(context);
		root.addView(ll_buttons);
		// ll_buttons must already exist here, since addButton adds the new button to it.
		but_yes = addButton();
		setContentView(root);
	}

	/** 在按钮行后面加一个按钮 */
	Button addButton() {
		Button but = new Button(getContext());
		but.setTextColor(0xFF037BFF);
		but.setBackgroundColor(0xFFEEEEEE);
		// Width 0 with weight 1 makes every button in the row share the width equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		// These margins are raw pixels and are not scaled by density.
		lp.setMargins(4, 0, 4, 0);
		ll_buttons.addView(but, lp);
		return but;
	}

	public void setMessage(String message) {
		tv_message.setText(message);
	}

	/** 按钮的文字和点击回调 */
	public void setYesOnclickListener(String str, final onYesOnclickListener listener) {
		but_yes.setText(str);
		but_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onYesClick();
			}
		});
	}
}
