/*
 * A row of square, bordered cells that shows a dot for each entered character and calls the
 * listener with the whole entry once every cell is filled. add and remove keep the password
 * builder and the cells in step, so the builder's length is always the index of the next empty
 * cell. Input after the row is full is ignored.
 */
package cn.kd9198.segway.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 密码框: 一排格子, 每输入一位显示一个圆点, 格子填满时回调输入的密码.
 */
public class PayEditText extends LinearLayout {

	private TextView[] cells;
	private StringBuilder password = new StringBuilder();
	private OnInputFinishedListener listener;

	public interface OnInputFinishedListener {
		void onInputFinished(String password);
	}

	public PayEditText(Context context) {
		this(context, null, 6);
	}

	public PayEditText(Context context, AttributeSet attrs) {
		this(context, attrs, 6);
	}

	/** count: 格子数 */
	protected PayEditText(Context context, AttributeSet attrs, int count) {
		super(context, attrs);
		// 44dp squares, in pixels.
		int size = (int) (44 * getResources().getDisplayMetrics().density);
		setGravity(Gravity.CENTER);
		cells = new TextView[count];
		for (int i = 0; i < count; i++) {
			GradientDrawable border = new GradientDrawable();
			border.setColor(0xFFFFFFFF);
			border.setStroke(2, 0xFF999999);
			cells[i] = new TextView(context);
			cells[i].setBackground(border);
			cells[i].setGravity(Gravity.CENTER);
			cells[i].setTextSize(20);
			cells[i].setTextColor(0xFF333333);
			addView(cells[i], new LayoutParams(size, size));
		}
	}

	/** 输入一位 */
	public void add(String value) {
		if (password.length() < cells.length) {
			cells[password.length()].setText("●");
			password.append(value);
			if (password.length() == cells.length) {
				// The listener must be set before the last cell is filled, since it is called
				// without a check.
				listener.onInputFinished(password.toString());
			}
		}
	}

	/** 删除最后一位 */
	public void remove() {
		if (password.length() > 0) {
			password.deleteCharAt(password.length() - 1);
			// After the delete, the new length is the index of the cell that held the removed
			// character.
			cells[password.length()].setText("");
		}
	}

	public void setOnInputFinishedListener(OnInputFinishedListener listener) {
		this.listener = listener;
	}
}
