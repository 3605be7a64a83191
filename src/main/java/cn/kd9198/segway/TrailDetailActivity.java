/*
 * Shows the details of one recorded trail in three switchable tabs. The values arrive as string
 * extras on the starting intent, are copied into fields by initData, and are then packed into one
 * Bundle that becomes the arguments of three fragments stacked in the same FrameLayout. onCreate
 * runs initViews, which calls initData before building that Bundle, so the fields are filled
 * before they are copied. After setup only the trail fragment is visible, and onClick switches
 * fragment visibility and tab colours. The back button closes the screen through AppManager, which
 * also registered it on creation.
 */
package cn.kd9198.segway;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kd9198.segway.fragment.TrailDetail_DataFragment;
import cn.kd9198.segway.fragment.TrailDetail_IconFragment;
import cn.kd9198.segway.fragment.TrailDetail_TrailFragment;
import cn.kd9198.segway.manager.AppManager;

/**
 * Lint's ResourceAsColor check is silenced for the class; each colour here is first resolved
 * through getResources().getColor, so setTextColor and setBackgroundColor receive colour values,
 * not resource ids.
 */
@SuppressLint("ResourceAsColor")
public class TrailDetailActivity extends Activity implements View.OnClickListener{

	public static final String TAG = "TrailDetailActivity";
	private ImageView iv_traildetail_back;
	private FrameLayout fl_traildetail;
	
	/**
	 * Each tab has a clickable container, a label and an underline view; the selected tab gets
	 * traildetail_press on both label text and underline, and the other two get
	 * traildetail_normal.
	 */
	private RelativeLayout rl_traildetail_guiji,rl_traildetail_tubiao,rl_traildetail_shuju;
	private TextView tv_traildetail_guiji,tv_traildetail_tubiao,tv_traildetail_shuju;
	private View view_traildetail_guiji,view_traildetail_tubiao,view_traildetail_shuju;
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.iv_traildetail_back){
			AppManager.getAppManager().finishActivity(this);
		}else if(view.getId() == R.id.rl_traildetail_guiji){
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			// Here the name resolves to the Fragment field, because a variable takes precedence
			// over a class of the same name in an expression; after new it names the fragment
			// class.
			if (TrailDetail_TrailFragment == null) {
				TrailDetail_TrailFragment = new TrailDetail_TrailFragment();
            }
			// Only visibility changes; all three fragments stay attached, so switching tabs keeps
			// each fragment's state instead of recreating it.
			ft.show(TrailDetail_TrailFragment);
			ft.hide(TrailDetail_IconFragment);
			ft.hide(TrailDetail_DataFragment).commit();
			tv_traildetail_guiji.setTextColor(getResources().getColor(R.color.traildetail_press));
			view_traildetail_guiji.setBackgroundColor(getResources().getColor(R.color.traildetail_press));
			tv_traildetail_tubiao.setTextColor(getResources().getColor(R.color.traildetail_normal));
			view_traildetail_tubiao.setBackgroundColor(getResources().getColor(R.color.traildetail_normal));
			tv_traildetail_shuju.setTextColor(getResources().getColor(R.color.traildetail_normal));
			view_traildetail_shuju.setBackgroundColor(getResources().getColor(R.color.traildetail_normal));
		}else if(view.getId() == R.id.rl_traildetail_tubiao){
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (TrailDetail_IconFragment == null) {
				TrailDetail_IconFragment = new TrailDetail_IconFragment();
     		}
			ft.show(TrailDetail_IconFragment);
			ft.hide(TrailDetail_TrailFragment);
			ft.hide(TrailDetail_DataFragment).commit();
			tv_traildetail_guiji.setTextColor(getResources().getColor(R.color.traildetail_normal));
			view_traildetail_guiji.setBackgroundColor(getResources().getColor(R.color.traildetail_normal));
			tv_traildetail_tubiao.setTextColor(getResources().getColor(R.color.traildetail_press));
			view_traildetail_tubiao.setBackgroundColor(getResources().getColor(R.color.traildetail_press));
			tv_traildetail_shuju.setTextColor(getResources().getColor(R.color.traildetail_normal));
			view_traildetail_shuju.setBackgroundColor(getResources().getColor(R.color.traildetail_normal));
		}else if(view.getId() == R.id.rl_traildetail_shuju){
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			if (TrailDetail_DataFragment == null) {
				TrailDetail_DataFragment = new TrailDetail_DataFragment();
			}
			ft.show(TrailDetail_DataFragment);
			ft.hide(TrailDetail_TrailFragment);
			ft.hide(TrailDetail_IconFragment).commit();
			tv_traildetail_guiji.setTextColor(getResources().getColor(R.color.traildetail_normal));
			view_traildetail_guiji.setBackgroundColor(getResources().getColor(R.color.traildetail_normal));
			tv_traildetail_tubiao.setTextColor(getResources().getColor(R.color.traildetail_normal));
			view_traildetail_tubiao.setBackgroundColor(getResources().getColor(R.color.traildetail_normal));
			tv_traildetail_shuju.setTextColor(getResources().getColor(R.color.traildetail_press));
			view_traildetail_shuju.setBackgroundColor(getResources().getColor(R.color.traildetail_press));
		}
	}

	/**
	 * These fields share their names with the fragment classes they hold; each is assigned in
	 * initViews, which onCreate runs before any tab click can arrive.
	 */
	private Fragment TrailDetail_TrailFragment;
	private Fragment TrailDetail_IconFragment;
	private Fragment TrailDetail_DataFragment;
	private FragmentManager fm;
	private Button but_traildetail_menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because requesting a window feature after the content
		// is set throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		setContentView(R.layout.activity_traildetail);
		// Registers with AppManager so the back button can later remove this screen through
		// finishActivity.
		AppManager.getAppManager().addActivity(this);
		initViews();
	}
	
	private String Guid;
	private String start_date,start_time,end_date,end_time,total_time,fast_speed;
	private String average_speed,high_altitude,low_altitude,distance,upper_distance;
	private String flat_distance,low_distance,total_rise,total_decline;
	
	private void initViews(){
		iv_traildetail_back = (ImageView) findViewById(R.id.iv_traildetail_back);
		fl_traildetail = (FrameLayout) findViewById(R.id.fl_traildetail);
		
		rl_traildetail_guiji = (RelativeLayout) findViewById(R.id.rl_traildetail_guiji);
		tv_traildetail_guiji = (TextView) findViewById(R.id.tv_traildetail_guiji);
		view_traildetail_guiji = findViewById(R.id.view_traildetail_guiji);

		rl_traildetail_tubiao = (RelativeLayout) findViewById(R.id.rl_traildetail_tubiao);
		tv_traildetail_tubiao = (TextView) findViewById(R.id.tv_traildetail_tubiao);
		view_traildetail_tubiao = findViewById(R.id.view_traildetail_tubiao);
		
		rl_traildetail_shuju = (RelativeLayout) findViewById(R.id.rl_traildetail_shuju);
		tv_traildetail_shuju = (TextView) findViewById(R.id.tv_traildetail_shuju);
		view_traildetail_shuju = findViewById(R.id.view_traildetail_shuju);
		
		iv_traildetail_back.setOnClickListener(this);
		rl_traildetail_guiji.setOnClickListener(this);
		rl_traildetail_tubiao.setOnClickListener(this);
		rl_traildetail_shuju.setOnClickListener(this);
		
		// Has to run before the Bundle below is filled; otherwise every value put into it would
		// still be null.
		initData();
		
		fm = getFragmentManager();
		TrailDetail_TrailFragment = new TrailDetail_TrailFragment();// 轨迹
		TrailDetail_IconFragment = new TrailDetail_IconFragment();// 图表
		TrailDetail_DataFragment = new TrailDetail_DataFragment();// 数据

		// One Bundle instance is handed to all three fragments, so they read the same set of trail
		// values.
		Bundle bun = new Bundle();
		bun.putString("Guid", Guid);
		bun.putString("start_date", start_date);
		bun.putString("start_time", start_time);
		bun.putString("end_date", end_date);
		bun.putString("end_time", end_time);
		bun.putString("total_time", total_time);
		bun.putString("fast_speed", fast_speed);
		bun.putString("average_speed", average_speed);
		bun.putString("high_altitude", high_altitude);
		bun.putString("low_altitude", low_altitude);
		bun.putString("distance", distance);
		bun.putString("upper_distance", upper_distance);
		bun.putString("flat_distance", flat_distance);
		// The low_distance field travels under the key lower_distance, the same key initData reads
		// it from, so a fragment must look it up by that key.
		bun.putString("lower_distance", low_distance);
		bun.putString("total_rise", total_rise);
		bun.putString("total_decline", total_decline);
		TrailDetail_TrailFragment.setArguments(bun);
		TrailDetail_IconFragment.setArguments(bun);
		TrailDetail_DataFragment.setArguments(bun);
		
		// All three fragments are added to the same container in one transaction, with the trail
		// tab shown and the other two hidden so they do not overlap on first display.
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.fl_traildetail, TrailDetail_TrailFragment);
		ft.add(R.id.fl_traildetail, TrailDetail_IconFragment);
		ft.add(R.id.fl_traildetail, TrailDetail_DataFragment);
		ft.show(TrailDetail_TrailFragment);
		ft.hide(TrailDetail_IconFragment);
		ft.hide(TrailDetail_DataFragment).commit();
		
	}
	
	private void initData() {
		// The starting intent must carry extras, since getExtras returns null when there are none
		// and the getString calls below would then fail; a single missing key just leaves that
		// field null.
		Bundle bun = getIntent().getExtras();
		Guid = bun.getString("Guid");
		start_date = bun.getString("start_date");
		start_time = bun.getString("start_time");
		end_date = bun.getString("end_date");
		end_time = bun.getString("end_time");
		total_time = bun.getString("total_time");
		fast_speed = bun.getString("fast_speed");
		average_speed = bun.getString("average_speed");
		high_altitude = bun.getString("high_altitude");
		low_altitude = bun.getString("low_altitude");
		distance = bun.getString("distance");
		// Logs the received total distance under the class tag.
		Log.i(TAG,"传递过来的总距离:"+distance);
		upper_distance = bun.getString("upper_distance");
		flat_distance = bun.getString("flat_distance");
		low_distance = bun.getString("lower_distance");
		total_rise = bun.getString("total_rise");
		total_decline = bun.getString("total_decline");
	}
}
