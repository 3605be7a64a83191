/*
 * A ScrollView subclass that adds only the two standard constructors, so it scrolls its single
 * child vertically exactly as ScrollView does.
 */
package cn.kd9198.segway.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 上下滑动的菜单容器.
 */
public class VerticalSlidingMenu extends ScrollView {

	public VerticalSlidingMenu(Context context) {
		super(context);
	}

	public VerticalSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
