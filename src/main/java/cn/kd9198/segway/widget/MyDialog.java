/*
 * Extends the one-button dialog with a second button to the right of the first, and adds its own
 * yes and no listener types. The yes setter adapts the caller's listener to the parent's
 * interface, while the no setter wires the extra button directly.
 */
package cn.kd9198.segway.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * 两个按钮的提示框: 消息, 左边"是"按钮, 右边"否"按钮.
 * 按钮不会自己关闭对话框, 由调用者dismiss().
 */
public class MyDialog extends MyDialog_single {

	private Button but_no;

	public interface onYesOnclickListener {
		void onYesClick();
	}

	public interface onNoOnclickListener {
		void onNoClick();
	}

	public MyDialog(Context context) {
		super(context);
		// Runs after the parent constructor has built the button row, so this button is placed
		// after the yes button.
		but_no = addButton();
	}

	/** "是"按钮的文字和点击回调 */
	public void setYesOnclickListener(String str, final onYesOnclickListener listener) {
		setYesOnclickListener(str, new MyDialog_single.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				listener.onYesClick();
			}
		});
	}

	/** "否"按钮的文字和点击回调 */
	public void setNoOnclickListener(String str, final onNoOnclickListener listener) {
		but_no.setText(str);
		but_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onNoClick();
			}
		});
	}
}
