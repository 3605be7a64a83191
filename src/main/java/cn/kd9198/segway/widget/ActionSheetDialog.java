/*
 * Builds a bottom-anchored dialog that lists a grey title and clickable text rows, configured by
 * chained calls that return the same object. builder() must run first, because it creates the
 * content layout and the Dialog that setTitle, setCancelable, addSheetItem, show and dismiss all
 * use. Each row dismisses the dialog and then reports its position to its own listener.
 */
package cn.kd9198.segway.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 仿iOS底部弹出的选择菜单. 链式调用, 所以setCancelable等返回自己, 里面包一个Dialog.
 * 点一个条目先关闭菜单, 再回调, which从1开始.
 */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue, Black
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private TextView txt_title;
	/**
	 * A 14dp padding converted to pixels, shared by the title and every row.
	 */
	private int pad;

	public ActionSheetDialog(Context context) {
		this.context = context;
		pad = (int) (14 * context.getResources().getDisplayMetrics().density);
	}

	public ActionSheetDialog builder() {
		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		lLayout_content.setBackgroundColor(Color.WHITE);
		txt_title = new TextView(context);
		txt_title.setTextColor(0xFF8F8F8F);
		txt_title.setGravity(Gravity.CENTER);
		txt_title.setPadding(pad, pad, pad, pad);
		// The title stays in the layout even while hidden, so row numbering does not depend on
		// whether setTitle was called.
		txt_title.setVisibility(View.GONE);
		lLayout_content.addView(txt_title);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(lLayout_content);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		// The window spans the full width at the bottom of the screen and is as tall as its rows
		// need.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(String title) {
		txt_title.setText(title);
		txt_title.setVisibility(View.VISIBLE);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// 标题是第0个子View, 所以第一个条目是1
		final int which = lLayout_content.getChildCount();
		// Rows are added in call order, so the second addSheetItem call gets which = 2.
		TextView textView = new TextView(context);
		textView.setText(strItem);
		textView.setTextSize(18);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding(pad, pad, pad, pad);
		// Any color other than Blue, including null, draws dark grey.
		textView.setTextColor(color == SheetItemColor.Blue ? 0xFF037BFF : 0xFF333333);
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				listener.onClick(which);
			}
		});
		lLayout_content.addView(textView);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
