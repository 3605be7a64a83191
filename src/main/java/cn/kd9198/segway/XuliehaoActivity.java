/*
 * Displays the machine's serial number. onCreate calls ReadBlueTooth on MainActivity to request
 * it. While the screen is resumed, a receiver for the action "duquxuliehao" writes the IDdata
 * string extra into tv_xuliehao.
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
import android.widget.TextView;

import cn.kd9198.segway.manager.AppManager;

/**
 * 机器的序列号
 * 
 */
public class XuliehaoActivity extends Activity implements OnClickListener {
	public static final String TAG = "XuliehaoActivity";
	private ImageView iv_xuliehao_back;
	private TextView tv_xuliehao;
	// 定义广播
	private IDdataBroadcast iddata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.lin_xuliehao);
		initViews();
		// 请求读取蓝牙返回的数据
		MainActivity.getMainActivity().ReadBlueTooth();
	}

	private void initViews() {
		iv_xuliehao_back = (ImageView) findViewById(R.id.iv_xuliehao_back);
		tv_xuliehao = (TextView) findViewById(R.id.tv_xuliehao);

		iv_xuliehao_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// No id check is needed, because iv_xuliehao_back is the only view given this listener.
		AppManager.getAppManager().finishActivity(this);
	}

	/* 定义一个BroadcastReceiver监听 */
	class IDdataBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The text is replaced on each broadcast, so a later reply overwrites an earlier one.
			String IDdata = intent.getExtras().getString("IDdata");
			Log.i(TAG, "读取返回的东西:" + IDdata);
			tv_xuliehao.setText(IDdata);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册广播
		iddata = new IDdataBroadcast();
		// A new receiver is built on each resume, matching its removal in onPause.
		IntentFilter id = new IntentFilter();
		id.addAction("duquxuliehao");
		// Registered in onResume and removed in onPause, so a reply arriving outside that span is
		// not shown.
		registerReceiver(iddata, id);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(iddata);
	}
}
