/*
 * A firmware upgrade screen. The start button shows an in-progress label and asks the shared
 * MainActivity to enable notifications on the OAD characteristic, which begins the upgrade. The
 * "success" receiver later switches the label to the finished text. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it is active for as long as the screen exists.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import cn.kd9198.segway.manager.AppManager;

/**
 * 固件升级: 开始MainActivity的OAD流程(OAD服务f000ffc0), 收到"success"广播时显示升级成功
 */
public class GujianshengjiActivity extends Activity implements OnClickListener{
	private TextView tv_gujianshengji_state;
	// MainActivity在ffc2回复ff ff时发"success"
	private BroadcastReceiver successReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			tv_gujianshengji_state.setText("升级成功");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gujianshengji);
		AppManager.getAppManager().addActivity(this);
		tv_gujianshengji_state = (TextView) findViewById(R.id.tv_gujianshengji_state);
		findViewById(R.id.tv_gujianshengji_back).setOnClickListener(this);
		findViewById(R.id.but_gujianshengji_start).setOnClickListener(this);
		// RECEIVER_NOT_EXPORTED means only broadcasts sent from this app reach the receiver, and
		// the action string carries no package prefix.
		registerReceiver(successReceiver, new IntentFilter("success"), Context.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate; a receiver left registered would keep this
		// Activity referenced.
		unregisterReceiver(successReceiver);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_gujianshengji_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.but_gujianshengji_start) {
			// OAD的开头: 打开ffc1通知, 1秒后MainActivity写0x00查询镜像, 之后按回复发送ImageA.bin/ImageB.bin
			tv_gujianshengji_state.setText("正在升级…");
			// Needs getMainActivity() to return a live instance, so the upgrade can start only
			// while MainActivity exists.
			MainActivity.getMainActivity().setOADNotifycation("f000ffc1-0451-4000-b000-000000000000");
		}
	}
}
