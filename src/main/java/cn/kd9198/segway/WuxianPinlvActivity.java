/*
 * Shows five wireless frequency choices and exchanges them with the device through MainActivity.
 * Opening the screen asks for the current value with getwuxian. Tapping a choice shows a spinner
 * and sends its index, 0x00 to 0x04, with setwuxian. Replies come back as broadcasts with the
 * actions "getwuxian" and "setwuxian". Two receivers handle them: each hides the spinner and
 * checks the button matching the returned byte, so the shown selection follows what the device
 * reports.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.widget.ZProgressHUD;

/**
 * 无限频率之后的设置
 */
public class WuxianPinlvActivity extends Activity implements OnClickListener {
	public static final String TAG = "WuxianPinlvActivity";
	private ImageView iv_wuxianpinlv_back;
	private RadioGroup rg_wuxianpinlv;
	private RadioButton rb_01, rb_02, rb_03, rb_04, rb_05;
	/**
	 * Spinner shown while a set request waits for its reply. The receivers dismiss only the
	 * instance this field holds last.
	 */
	private ZProgressHUD progressHUD;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wuxianpinlv);
		AppManager.getAppManager().addActivity(this);
		initViews();
	}

	private void initViews() {
		iv_wuxianpinlv_back = (ImageView) findViewById(R.id.iv_wuxianpinlv_back);
		rg_wuxianpinlv = (RadioGroup) findViewById(R.id.rg_wuxianpinlv);
		rb_01 = (RadioButton) findViewById(R.id.rb_01);
		rb_02 = (RadioButton) findViewById(R.id.rb_02);
		rb_03 = (RadioButton) findViewById(R.id.rb_03);
		rb_04 = (RadioButton) findViewById(R.id.rb_04);
		rb_05 = (RadioButton) findViewById(R.id.rb_05);
		iv_wuxianpinlv_back.setOnClickListener(this);
		rb_01.setOnClickListener(this);
		rb_02.setOnClickListener(this);
		rb_03.setOnClickListener(this);
		rb_04.setOnClickListener(this);
		rb_05.setOnClickListener(this);
		//获取蓝牙模块返回的数据
		MainActivity.getMainActivity().getwuxian();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_wuxianpinlv_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.rb_01) {
			progressHUD=new ZProgressHUD(this);
			progressHUD.setMessage(getResources().getString(R.string.setting));
			progressHUD.setSpinnerType(2);
			progressHUD.show();
			// Button rb_0N sends byte N minus 1, so rb_01 sends 0x00 and rb_05 sends 0x04. Both
			// receivers use the same mapping in reverse.
			MainActivity.getMainActivity().setwuxian((byte)0x00);
		} else if (v.getId() == R.id.rb_02) {
			progressHUD=new ZProgressHUD(this);
			progressHUD.setMessage(getResources().getString(R.string.setting));
			progressHUD.setSpinnerType(2);
			progressHUD.show();
			MainActivity.getMainActivity().setwuxian((byte)0x01);
		} else if (v.getId() == R.id.rb_03) {
			progressHUD=new ZProgressHUD(this);
			progressHUD.setMessage(getResources().getString(R.string.setting));
			progressHUD.setSpinnerType(2);
			progressHUD.show();
			MainActivity.getMainActivity().setwuxian((byte)0x02);
		} else if (v.getId() == R.id.rb_04) {
			progressHUD=new ZProgressHUD(this);
			progressHUD.setMessage(getResources().getString(R.string.setting));
			progressHUD.setSpinnerType(2);
			progressHUD.show();
			MainActivity.getMainActivity().setwuxian((byte)0x03);
		} else if (v.getId() == R.id.rb_05) {
			progressHUD=new ZProgressHUD(this);
			progressHUD.setMessage(getResources().getString(R.string.setting));
			progressHUD.setSpinnerType(2);
			progressHUD.show();
			MainActivity.getMainActivity().setwuxian((byte)0x04);
		}
	}

	/* 定义一个BroadcastReceiver监听 */
	private getWuxianBroadcast get;
	/**
	 * Both receivers are built anew on each onResume, so these fields refer to the instances
	 * registered by the latest resume.
	 */
	private setWuxianBroad set;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册读取频率的广播
		get = new getWuxianBroadcast();
		// The receivers exist only between onResume and onPause. Replies that arrive outside that
		// window are not seen, and the HUD stays up.
		IntentFilter getFilter = new IntentFilter();
		getFilter.addAction("getwuxian");
		registerReceiver(get, getFilter);
		// 注册设置频率的广播
		set = new setWuxianBroad();
		IntentFilter dIntentFilter = new IntentFilter();
		dIntentFilter.addAction("setwuxian");
		registerReceiver(set, dIntentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here pairs with registration in onResume. unregisterReceiver throws for a
		// receiver that is not registered, so the two calls must stay in these matching lifecycle
		// methods.
		unregisterReceiver(get);
		unregisterReceiver(set);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



	/* 定义一个BroadcastReceiver监听 */
	class getWuxianBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0x00 and so checks rb_01. Any byte above 0x04 dismisses the
			// spinner but leaves the selection unchanged.
			byte b = intent.getByteExtra("读取无限频率", (byte) 0x00);
			Log.i(TAG, "读取返回:"+String.valueOf(b));
			// The null check covers a reply that arrives before any set was started, such as the
			// answer to getwuxian, when progressHUD has never been created.
			if(progressHUD!=null&&progressHUD.isShowing()){
				progressHUD.dismiss();
			}
			if(b==0x00){
				rb_01.setChecked(true);
			}else if(b==0x01){
				rb_02.setChecked(true);
			}else if(b==0x02){
				rb_03.setChecked(true);
			}else if(b==0x03){
				rb_04.setChecked(true);
			}else if(b==0x04){
				rb_05.setChecked(true);
			}
		}
	}

	/* 定义一个BroadcastReceiver监听 */
	class setWuxianBroad extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Handled like the read reply, but under the extra key for the set result. The checked
			// button therefore reflects the device's answer rather than the button that was
			// tapped.
			byte b = intent.getByteExtra("设置无限频率", (byte) 0x00);
			Log.i(TAG, "设置返回:"+String.valueOf(b));
			if(progressHUD!=null&&progressHUD.isShowing()){
				progressHUD.dismiss();
			}
			if(b==0x00){
				rb_01.setChecked(true);
			}else if(b==0x01){
				rb_02.setChecked(true);
			}else if(b==0x02){
				rb_03.setChecked(true);
			}else if(b==0x03){
				rb_04.setChecked(true);
			}else if(b==0x04){
				rb_05.setChecked(true);
			}

		}
	}
}
