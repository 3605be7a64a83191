/*
 * Shows a trip's detail as charts: it reads distance, altitude and speed strings from the fragment
 * arguments, works out the uphill and downhill shares of the total distance, and fills a
 * three-slice pie chart plus matching distance and percent labels. It also loads a saved list of
 * strings from the file named by the trip's Guid, takes one value from each group of four, and
 * plots those values as a line chart. onCreate must load the typeface before onCreateView applies
 * it, and initData runs only after every view has been looked up, because it writes into them.
 */
package cn.kd9198.segway.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.kd9198.segway.R;
import cn.kd9198.segway.util.FileUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Silences the lint warning for inflating the layout with a null parent in onCreateView.
 */
@SuppressLint("InflateParams")
public class TrailDetail_IconFragment extends Fragment {

	public static final String TAG = "TrailDetail_IconFragment";
	private Typeface tf;
	private String Guid,high_altitude,fast_speed,upper_distance,flat_distance,low_distance,total_distance;
	private TextView TrailDetail_Icon_high_alt,TrailDetail_Icon_high_speed,tv_traildetail_upper_distance,
			tv_traildetail_upper_percent,tv_traildetail_flat_distance,tv_traildetail_flat_percent,
			tv_traildetail_low_distance,tv_traildetail_low_percent;
	private LineChart TrailDetail_Icon_LineChart;
	private PieChart TrailDetail_Icon_PieChart;
	/**
	 * Rounds to a whole number using the device locale; used only for the line chart values.
	 */
	DecimalFormat df = new DecimalFormat("0");
	/**
	 * One decimal place in the device locale, used for display text only.
	 */
	DecimalFormat df1 = new DecimalFormat("0.0");
	// For text that is parsed back: the device locale may write the decimal point as a comma.
	DecimalFormat df1_us = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
	
	private Double upper_percent,flat_percent, lower_percent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AssetManager mgr = getActivity().getAssets();
		// The font asset path comes from a string resource, and the same Typeface is reused for
		// both headline labels.
		tf = Typeface.createFromAsset(mgr, getResources().getString(R.string.textype));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the root's layout params from XML are not applied; the fragment
		// container supplies its own.
		View view = inflater.inflate(R.layout.fragment_icon, null);
		
		TrailDetail_Icon_high_alt = (TextView) view.findViewById(R.id.TrailDetail_Icon_high_alt);
		TrailDetail_Icon_high_speed = (TextView) view.findViewById(R.id.TrailDetail_Icon_high_speed);
		TrailDetail_Icon_LineChart = (LineChart) view.findViewById(R.id.TrailDetail_Icon_LineChart);
		TrailDetail_Icon_PieChart = (PieChart) view.findViewById(R.id.TrailDetail_Icon_PieChart);
		tv_traildetail_upper_distance = (TextView) view.findViewById(R.id.tv_traildetail_upper_distance);
		tv_traildetail_upper_percent = (TextView) view.findViewById(R.id.tv_traildetail_upper_percent);
		tv_traildetail_flat_distance = (TextView) view.findViewById(R.id.tv_traildetail_flat_distance);
		tv_traildetail_flat_percent = (TextView) view.findViewById(R.id.tv_traildetail_flat_percent);
		tv_traildetail_low_distance = (TextView) view.findViewById(R.id.tv_traildetail_low_distance);
		tv_traildetail_low_percent = (TextView) view.findViewById(R.id.tv_traildetail_low_percent);
		TrailDetail_Icon_high_alt.setTypeface(tf);
		TrailDetail_Icon_high_speed.setTypeface(tf);
		
		// Must run after the findViewById calls above, since it sets text and data on those views.
		initData();

		return view;
	}

	private void initData() {
		
		
		//接收数据
		Bundle bun = getArguments();
		// The arguments must carry these keys as strings; the numeric ones are parsed below, so a
		// missing or non-numeric value throws.
		Guid = bun.getString("Guid");
		high_altitude = bun.getString("high_altitude");
		fast_speed = bun.getString("fast_speed");
		upper_distance = bun.getString("upper_distance");
		flat_distance = bun.getString("flat_distance");
		// The downhill distance is read from the key "lower_distance" and the total from
		// "distance", not from keys matching the field names.
		low_distance = bun.getString("lower_distance");
		total_distance = bun.getString("distance");
		
		// A zero or negative total skips the division and makes both shares 0, so the flat share
		// shown below becomes 100%.
		if(Float.parseFloat(total_distance) <= 0) {
			upper_percent = 0.0;
			lower_percent = 0.0;
		} else {
			upper_percent = Double.parseDouble(upper_distance)/Double.parseDouble(total_distance);
			Log.i(TAG, "上坡里程的百分比" + upper_percent);
			lower_percent = Double.parseDouble(low_distance)/Double.parseDouble(total_distance);
			Log.i(TAG, "下坡里程的百分比" + lower_percent);
		}
		
		ArrayList<Float> speedlist = new ArrayList<Float>();
		// The file is filesDir/<Guid>.txt, and its contents are cast to a list of strings.
		ArrayList<String>  Listlocation =((ArrayList<String>)FileUtils.load(getActivity().getFilesDir().getPath() + "/" + Guid + ".txt"));
		// Integer division drops any trailing partial group; for example, 10 entries give 2
		// groups, which read indices 2 and 6.
		for(int i = 0; i < Listlocation.size()/4;i++) {
			
			// Each value is formatted to a whole number and then parsed back, so 12.7 becomes
			// 13.0f.
			speedlist.add(Float.parseFloat(df.format(Double.parseDouble(Listlocation.get(i * 4 + 2)))));//速度统计是每隔4个数据取一个数据
		}
		// Slices are percents rounded to one decimal with US symbols so parseFloat accepts them,
		// and flat is 100 minus the rounded up and down values so the three sum to about 100; for
		// example, 0.234 and 0.101 give 23.4, 66.5 and 10.1.
		showChart(TrailDetail_Icon_PieChart,getPieData(3,Float.parseFloat(df1_us.format(upper_percent * 100)),
				(100-Float.parseFloat(df1_us.format(upper_percent * 100))-Float.parseFloat(df1_us.format(lower_percent * 100)))
				,Float.parseFloat(df1_us.format(lower_percent * 100))));
		
		tv_traildetail_upper_distance.setText(df1.format(Double.parseDouble(upper_distance)) + "km");
		tv_traildetail_flat_distance.setText(df1.format(Double.parseDouble(flat_distance)) + "km");
		tv_traildetail_low_distance.setText(df1.format(Double.parseDouble(low_distance)) + "km");
		
		tv_traildetail_upper_percent.setText(String.valueOf(df1.format(upper_percent * 100)) + "%");
		// Unlike the pie slice, the flat text comes from the unrounded fractions and uses the
		// device locale format.
		tv_traildetail_flat_percent.setText(String.valueOf(df1.format((1-upper_percent- lower_percent) * 100)) + "%");
		tv_traildetail_low_percent.setText(String.valueOf(df1.format(lower_percent * 100)) + "%");
		
		TrailDetail_Icon_high_alt.setText(high_altitude);
		TrailDetail_Icon_high_speed.setText(fast_speed);
		
		showLineChart(TrailDetail_Icon_LineChart, getLineData(speedlist.size(),speedlist),
				 getResources().getColor(R.color.fragment_icon_white));
	}

	/**
	 * Hides slice labels and values so that only colours and the legend identify the three parts;
	 * highlightValues(null) clears any selected slice.
	 */
	private void showChart(PieChart pieChart, PieData pieData) {
		pieChart.setHoleColorTransparent(true);
		pieChart.setDescription("");
		pieChart.setDrawCenterText(true);
		pieChart.setDrawSliceText(false);
		// 是否绘制中间的空心部分
		pieChart.setDrawHoleEnabled(true);
		pieData.setDrawValues(false);
		pieChart.highlightValues(null);
		pieChart.setRotationAngle(90);
		pieChart.setRotationEnabled(true);

		pieChart.setData(pieData);

		Legend mLegend = pieChart.getLegend(); // 设置比例图
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER); // 最右边显示
		mLegend.setForm(Legend.LegendForm.SQUARE); // 设置比例图的形状，默认是方形
		mLegend.setTextSize(12f);
		mLegend.setXEntrySpace(10f);
		mLegend.setYEntrySpace(20f);

		// Animates both axes for 1000 ms each.
		pieChart.animateXY(1000, 1000);
	}

	/**
	 * Labels, entries and colours are added in the same order (up, flat, down at x indices 0, 1,
	 * 2), so each slice gets its matching label and colour.
	 */
	private PieData getPieData(int count, float upper, float flat, float low) {

		ArrayList<String> xValues = new ArrayList<String>();
		xValues.add(getResources().getString(R.string.shangpo));  //"上坡"
		xValues.add(getResources().getString(R.string.pingdi));//("平地"
		xValues.add(getResources().getString(R.string.xiapo));  //("下坡"

		// y轴的数据
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		yValues.add(new Entry(upper, 0));
		yValues.add(new Entry(flat, 1));
		yValues.add(new Entry(low, 2));

		// y轴数据集
		PieDataSet pieDataSet = new PieDataSet(yValues, "");
		pieDataSet.setSliceSpace(0f); // 设置个饼状图之间的距离

		ArrayList<Integer> colors = new ArrayList<Integer>();

		// 饼图颜色
		colors.add(getResources().getColor(R.color.fragment_icon_red));
		colors.add(getResources().getColor(R.color.fragment_icon_yellow));
		colors.add(getResources().getColor(R.color.fragment_icon_green));
		pieDataSet.setColors(colors);

		// Converts 5 dp to pixels; at 480 dpi this is 5 × 3 = 15 px of outward shift for a
		// selected slice.
		float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
		pieDataSet.setSelectionShift(px); // 选中态多出的长度

		// 最终数据
		PieData pieData = new PieData(xValues, pieDataSet);

		return pieData;
	}

	/**
	 * 初始化曲线
	 */
	private void showLineChart(LineChart lineChart, LineData lineData, int color) {
		// Turns off borders and the description, enables touch, drag and scale but not pinch zoom,
		// then sets the data and styles the legend.
		lineChart.setDrawBorders(false);
		lineChart.setDescription("");
		lineChart.setNoDataTextDescription("无数据");
		lineChart.setDrawGridBackground(false);
		lineChart.setGridBackgroundColor(0x70FFFFFF);
		// 设置是否可以触摸
		lineChart.setTouchEnabled(true);
		// 设置是否可以拖拽
		lineChart.setDragEnabled(true);
		// 设置是否可以缩放
		lineChart.setScaleEnabled(true);
		lineChart.setVerticalScrollBarEnabled(false);

		lineChart.setPinchZoom(false);
		// 设置背景色
		lineChart.setBackgroundColor(color);
		lineChart.setData(lineData);

		Legend mLegend = lineChart.getLegend(); // 设置比例图标示
		mLegend.setForm(Legend.LegendForm.LINE);// 样式
		mLegend.setFormSize(6f);// 图例形状大小
		mLegend.setTextColor(getResources().getColor(R.color.fragment_icon_white));// 颜色

		// Draws the line from left to right over 2500 ms.
		lineChart.animateX(2500);
	}

	/**
	 * Builds one blank x label per point, so the x axis carries no text, and places value i at x
	 * index i; count must not exceed arr.size(), and here it always equals it.
	 */
	private LineData getLineData(int count, ArrayList<Float> arr) {

		ArrayList<String> xValues = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			xValues.add("");
		}
		// y轴的数据
		ArrayList<Entry> yValues = new ArrayList<Entry>();

		for (int i = 0; i < count; i++) {
			yValues.add(new Entry(arr.get(i), i));
		}
		// y轴的数据集合
		LineDataSet lineDataSet = new LineDataSet(yValues, "");
		// 用y轴的集合来设置参数
		lineDataSet.setLineWidth(1.75f); // 线宽
		lineDataSet.setCircleSize(1f);// 显示的圆形大小

		lineDataSet.setColor(getResources().getColor(R.color.fragment_icon_blue));// 显示颜色
		lineDataSet.setCircleColor(getResources().getColor(R.color.fragment_icon_blue));// 圆形的颜色
		lineDataSet.setHighLightColor(getResources().getColor(R.color.fragment_icon_blue));
		ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
		lineDataSets.add(lineDataSet);
		// Wraps the single data set in a list because LineData takes a list of data sets.
		LineData lineData = new LineData(xValues, lineDataSets);
		return lineData;
	}
}
