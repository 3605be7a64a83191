/*
 * A vertical LinearLayout that lays key labels out in rows of three equal-width TextViews and
 * forwards a tap as the key's index and label to one listener. setKeyboardKeys rebuilds all keys
 * on each call. The listener must be set before the first tap, since the click handler calls it
 * without a check.
 */
package cn.kd9198.segway.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘: 每行3个键, 键上显示setKeyboardKeys给的文字, 点击回调键的下标和文字.
 */
public class Keyboard extends LinearLayout {

	private OnClickKeyboardListener listener;

	public interface OnClickKeyboardListener {
		void onKeyClick(int position, String value);
	}

	public Keyboard(Context context) {
		this(context, null);
	}

	public Keyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFDDDDDD);
	}

	public void setKeyboardKeys(final String[] keys) {
		removeAllViews();
		// An 8dp vertical padding per key, in pixels.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		LinearLayout row = null;
		for (int i = 0; i < keys.length; i++) {
			if (i % 3 == 0) {
				// 各行平分键盘的高度
				row = new LinearLayout(getContext());
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			}
			final int position = i;
			TextView key = new TextView(getContext());
			key.setText(keys[i]);
			key.setTextSize(22);
			key.setTextColor(0xFF333333);
			key.setBackgroundColor(0xFFFFFFFF);
			key.setGravity(Gravity.CENTER);
			key.setPadding(0, pad, 0, pad);
			key.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onKeyClick(position, keys[position]);
				}
			});
			// Width 0 with weight 1 splits each row evenly among its keys, and a short last row
			// stretches its keys: 10 keys give rows of 3, 3, 3 and one full-width key.
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
			// The 1-pixel margins let the grey background show as grid lines between the white
			// keys.
			lp.setMargins(1, 1, 1, 1);
			row.addView(key, lp);
		}
	}

	public void setOnClickKeyboardListener(OnClickKeyboardListener listener) {
		this.listener = listener;
	}
}
