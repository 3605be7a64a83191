/*
 * Two side-by-side columns built from fixed province and city tables, with the selected entries in
 * blue. Each tap stores the chosen indices, rebuilds both columns through show, and then tells the
 * listener. setCity reports the current choice at once, and the city index always refers to the
 * selected province's row of SHI.
 */
package cn.kd9198.segway.widget.copyios;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 省市选择: 左列省, 右列所选省的市, 选中的是蓝字. 选择变了(和设置回调时)回调当前的省和市.
 */
public class CityPicker extends LinearLayout {

	private static final String[] SHENG = { "广东", "江苏", "浙江", "四川" };
	/**
	 * Row i lists the cities of SHENG[i], so both arrays must keep the same length and order.
	 */
	private static final String[][] SHI = { { "广州", "深圳", "珠海" }, { "南京", "苏州", "无锡" },
			{ "杭州", "宁波", "温州" }, { "成都", "绵阳", "乐山" } };
	private LinearLayout ll_sheng, ll_shi;
	private int sheng, shi;// 选中的下标
	private testCity city;

	public interface testCity {
		void cityAll(String sheng, String shi);
	}

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		ll_sheng = column();
		ll_shi = column();
		show();
	}

	private LinearLayout column() {
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(VERTICAL);
		addView(ll, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return ll;
	}

	private void show() {
		ll_sheng.removeAllViews();
		ll_shi.removeAllViews();
		for (int i = 0; i < SHENG.length; i++) {
			// Province rows pass city index 0, so picking a province also selects its first city.
			ll_sheng.addView(item(SHENG[i], i == sheng, i, 0));
		}
		for (int i = 0; i < SHI[sheng].length; i++) {
			ll_shi.addView(item(SHI[sheng][i], i == shi, sheng, i));
		}
	}

	private TextView item(String text, boolean selected, final int s, final int c) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextSize(18);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 24, 0, 24);
		tv.setTextColor(selected ? 0xFF037BFF : 0xFF333333);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sheng = s;
				shi = c;
				show();
				if (city != null) {
					city.cityAll(SHENG[sheng], SHI[sheng][shi]);
				}
			}
		});
		return tv;
	}

	/** 当前选中的省 */
	public String getCity_string() {
		// Only the province is returned; the city is available only through the callback.
		return SHENG[sheng];
	}

	public void setCity(testCity city) {
		this.city = city;
		// The listener is called right away with the current selection, so it must not be null.
		city.cityAll(SHENG[sheng], SHI[sheng][shi]);
	}
}
