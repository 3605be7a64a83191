/*
 * Shows one trail's summary figures in the fragment_data layout. onCreate loads a typeface from
 * the app assets. onCreateView inflates the layout, looks up the TextViews, applies the typeface
 * and then calls initData. initData reads the values from the fragment's arguments Bundle under
 * TrailConstants keys and writes them into the views. The arguments must therefore be set before
 * the view is created, and the values it parses or measures must be present.
 */
package cn.kd9198.segway.fragment;

import android.app.Fragment;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.kd9198.segway.R;
import cn.kd9198.segway.constans.TrailConstants;

/**
 * 历史数据
 */
public class TrailDetail_DataFragment extends Fragment {

	private TextView tv_fragmentdata_yundongjunsu;
	private TextView tv_fragmentdata_quanchengjunsu;
	private TextView tv_fragmentdata_fastspeed;
	private TextView tv_fragmentdata_leijishangsheng;
	private TextView tv_fragmentdata_leijixiajiang;
	private TextView tv_fragmentdata_haibafanwei;
	private TextView tv_fragmentdata_podufanwei;
	private TextView tv_fragmentdata_sporttime;
	private TextView tv_fragmentdata_totaltime;
	private TextView tv_fragmentdata_starttime;
	private TextView tv_fragmentdata_endtime;
	private Typeface tf;
	
	private String average_speed;
	private String fast_speed;
	private String high_altitude;
	private String low_altitude;
	private String total_time;
	private String start_time;
	private String end_time;
	private String total_rise;
	private String total_decline;
	public static final String TAG="TrailDetail_DataFragment";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so tf is ready when the views apply it. getActivity()
		// is non-null here because the fragment is attached by this point.
		AssetManager mgr = getActivity().getAssets();
		// The asset path is the text of the R.string.textype resource, and
		// Typeface.createFromAsset throws if no such asset exists.
		tf = Typeface.createFromAsset(mgr, getResources().getString(
				R.string.textype));
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root view is not attached to container
		// by this call and its layout_ attributes are not resolved against a parent.
		View view = inflater.inflate(R.layout.fragment_data, null);
		tv_fragmentdata_yundongjunsu = (TextView) view
				.findViewById(R.id.tv_fragmentdata_yundongjunsu);
		tv_fragmentdata_quanchengjunsu = (TextView) view
				.findViewById(R.id.tv_fragmentdata_quanchengjunsu);
		tv_fragmentdata_fastspeed = (TextView) view
				.findViewById(R.id.tv_fragmentdata_fastspeed);
		tv_fragmentdata_leijishangsheng = (TextView) view
				.findViewById(R.id.tv_fragmentdata_leijishangsheng);
		tv_fragmentdata_leijixiajiang = (TextView) view
				.findViewById(R.id.tv_fragmentdata_leijixiajiang);
		tv_fragmentdata_haibafanwei = (TextView) view
				.findViewById(R.id.tv_fragmentdata_haibafanwei);
		tv_fragmentdata_podufanwei = (TextView) view
				.findViewById(R.id.tv_fragmentdata_podufanwei);
		tv_fragmentdata_sporttime = (TextView) view
				.findViewById(R.id.tv_fragmentdata_sporttime);
		tv_fragmentdata_totaltime = (TextView) view
				.findViewById(R.id.tv_fragmentdata_totaltime);
		tv_fragmentdata_starttime = (TextView) view
				.findViewById(R.id.tv_fragmentdata_starttime);
		tv_fragmentdata_endtime = (TextView) view
				.findViewById(R.id.tv_fragmentdata_endtime);

		// findViewById returns null for an id absent from fragment_data, and setTypeface on that
		// null throws, so every id looked up above must exist in the layout.
		tv_fragmentdata_yundongjunsu.setTypeface(tf);
		tv_fragmentdata_quanchengjunsu.setTypeface(tf);
		tv_fragmentdata_fastspeed.setTypeface(tf);
		tv_fragmentdata_leijishangsheng.setTypeface(tf);
		tv_fragmentdata_leijixiajiang.setTypeface(tf);
		tv_fragmentdata_haibafanwei.setTypeface(tf);
		tv_fragmentdata_podufanwei.setTypeface(tf);
		tv_fragmentdata_sporttime.setTypeface(tf);
		tv_fragmentdata_totaltime.setTypeface(tf);
		tv_fragmentdata_starttime.setTypeface(tf);
		tv_fragmentdata_endtime.setTypeface(tf);
		// initData must run after the lookups above because it writes into the fields they just
		// assigned.
		initData();
		return view;
	}
/**
 * 初始化所有参数
 */
	private void initData()
	{
		// getArguments returns the Bundle given to setArguments. If none was given, bun is null
		// and the next line throws. A missing key yields a null String.
		Bundle bun=getArguments();
		average_speed = bun.getString(TrailConstants.AVERAGE_SPEED);
		fast_speed = bun.getString(TrailConstants.FAST_SPEED);
		high_altitude = bun.getString(TrailConstants.HIGH_ALTITUDE);
		low_altitude = bun.getString(TrailConstants.LOW_ALTITUDE);
		total_time =bun.getString(TrailConstants.TOTAL_TIME);
		start_time = bun.getString(TrailConstants.START_TIME);
		end_time=bun.getString(TrailConstants.END_TIME);
		total_rise =bun.getString(TrailConstants.TOTAL_RISE);
		total_decline =bun.getString(TrailConstants.TOTAL_DECLINE);
		// The average speed is parsed and floored, and String.valueOf of a double keeps the
		// fraction, so "12.7" is shown as "12.0". A null value throws NullPointerException, and a
		// non-numeric value throws NumberFormatException.
		tv_fragmentdata_yundongjunsu.setText(String.valueOf(Math.floor(Double.parseDouble(average_speed))));
		// The whole-trip average view shows the same floored average_speed as the line above.
		tv_fragmentdata_quanchengjunsu.setText(String.valueOf(Math.floor(Double.parseDouble(average_speed))));
		tv_fragmentdata_fastspeed.setText(fast_speed);
		// The altitude range is shown high first, for example "120-80"; a missing key appears as
		// the text "null".
		tv_fragmentdata_haibafanwei.setText(high_altitude+"-"+low_altitude);
		tv_fragmentdata_totaltime.setText(total_time);
		// The sport-time view also shows total_time, the same value as the total-time view.
		tv_fragmentdata_sporttime.setText(total_time);
		// A six-character value is read as HHmmss and split into pairs, so "093015" becomes
		// "09:30:15". Any other length is shown as given, and a null start_time throws on
		// length().
		if(start_time.length()==6)
		{
			tv_fragmentdata_starttime.setText(start_time.subSequence(0, 2)+":"+start_time.subSequence(2, 4)+":"+start_time.subSequence(4,6));
		}else
		{
			tv_fragmentdata_starttime.setText(start_time);
		}

		// End time follows the same rule: "171502" shows as "17:15:02", and other lengths are
		// shown unchanged.
		if(end_time.length()==6)
		{
			tv_fragmentdata_endtime.setText(end_time.subSequence(0, 2)+":"+end_time.subSequence(2, 4)+":"+end_time.subSequence(4,6));
		}else
		{
			tv_fragmentdata_endtime.setText(end_time);
		}


		// Total rise and decline are shown exactly as passed; a missing key shows an empty view.
		tv_fragmentdata_leijishangsheng.setText(total_rise);
		tv_fragmentdata_leijixiajiang.setText(total_decline);
	}

}
