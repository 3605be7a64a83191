/*
 * Shows a battery percentage taken from EventBean events. The activity subscribes to the default
 * EventBus in onStart and leaves it in onStop, so readings arrive only while it is started. miss
 * and TotalBattry live on the instance and keep counting across stop and start. The first reading
 * is shown as it is; after that, readings are summed and a block average is shown every 150
 * events.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.manager.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BatteryActivity extends Activity implements OnClickListener {
	public static final String TAG = "BatteryActivity";
	private ImageView iv_battery_back;
	private TextView tv_battery_shengyubaifenbi;
	private TextView tv_battery_shengyudianliang;
	private TextView tv_battery_chongdiancishu;
	private TextView tv_battery_xunhuanzhouqi;
	private TextView tv_battery_gonglv;
	private TextView tv_battery_shengchanshang;
	private TextView tv_battery_shengchanriqi;
	private TextView tv_battery_dianchizhuangtai;
	private TextView tv_battery_dianchiwendu;
	private TextView tv_battery_dianya;
	private TextView tv_battery_dianliu;
	private TextView tv_battery_dianchixuliehao;
	/**
	 * Count of events received since creation. It is never reset, so the modulo check fires on
	 * every 150th event.
	 */
	private int miss=0;
	/**
	 * Running sum for the current block of 150; the first reading is included in the first block.
	 */
	private int TotalBattry=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_battery);
		AppManager.getAppManager().addActivity(this);
		iv_battery_back = (ImageView) findViewById(R.id.iv_battery_back);
		iv_battery_back.setOnClickListener(this);
		tv_battery_shengyubaifenbi = (TextView) findViewById(R.id.tv_battery_shengyubaifenbi);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_battery_back) {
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventMainThread(EventBean e) {
		int battery=e.getBattery();
		TotalBattry=TotalBattry+battery;
		miss++;
		// show the first reading, then the average over every 150 readings
		if(miss==1){
			
			tv_battery_shengyubaifenbi.setText(String.valueOf(Math.abs(battery))+"%");
		}
		else if(miss%150==0){
			// Integer division truncates: 150 readings summing to 12074 show 80%.
			int intbattery=TotalBattry/150;
			tv_battery_shengyubaifenbi.setText(String.valueOf(Math.abs(intbattery))+"%");
			// Reset so the next block averages only its own 150 readings.
			TotalBattry=0;
		}

	}
}
