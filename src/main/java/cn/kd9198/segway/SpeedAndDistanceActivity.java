/*
 * Shows live ride figures taken from EventBean events posted on the default EventBus. The activity
 * subscribes in onStart and unsubscribes in onStop, so events arrive only while it is started, and
 * each event rewrites the speed, trip distance and estimated range texts.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.manager.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpeedAndDistanceActivity extends Activity implements View.OnClickListener{
	public static final String TAG = "SpeedAndDistanceActivity";
	private ImageView iv_speedanddistance_back;
	private TextView tv_speedanddistance_speed;
	private TextView tv_speedanddistance_totaldistance;
	private TextView tv_speedanddistance_distance;
	private TextView tv_speedanddistance_yuji;
	private TextView tv_shangcichongdian_distance;
	private TextView tv_bencikaiji_distance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_speedanddistance);
		AppManager.getAppManager().addActivity(this);
		iv_speedanddistance_back = (ImageView) findViewById(R.id.iv_speedanddistance_back);
		tv_speedanddistance_speed = (TextView) findViewById(R.id.tv_speedanddistance_speed);
		tv_speedanddistance_totaldistance = (TextView) findViewById(R.id.tv_speedanddistance_totaldistance);
		tv_speedanddistance_distance = (TextView) findViewById(R.id.tv_speedanddistance_distance);
		tv_speedanddistance_yuji = (TextView) findViewById(R.id.tv_speedanddistance_yuji);
		tv_shangcichongdian_distance = (TextView) findViewById(R.id.tv_shangcichongdian_distance);
		tv_bencikaiji_distance = (TextView) findViewById(R.id.tv_bencikaiji_distance);
		iv_speedanddistance_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.iv_speedanddistance_back){
			AppManager.getAppManager().finishActivity(this);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * ThreadMode.POSTING runs this on whatever thread posts the event, whatever the method's name
	 * suggests; nothing here switches threads before setText.
	 */
	@Subscribe(threadMode=ThreadMode.POSTING)
	public void onEventMainThread(EventBean event){
		float speed = event.getSpeed();
		// The float is printed as is, so 12.5 shows as "12.5km/h" with no rounding.
		tv_speedanddistance_speed.setText(String.valueOf(speed)+"km/h");
		Double distance = event.getDistance();
		// Math.floor drops the fraction but keeps a double, so 3.7 is shown as "3.0km".
		double floor=Math.floor(distance);
		tv_speedanddistance_distance.setText(String.valueOf(floor)+"km");
		int battery = event.getBattery();
		// Estimated remaining range from the battery level
		double estimate=battery*0.2;
		// A battery value of 57 gives 57 × 0.2 = 11.4, floored to 11.0 and shown as "11.0km".
		double yuji=Math.floor(estimate);
		tv_speedanddistance_yuji.setText(String.valueOf(yuji)+"km");
	}
}
