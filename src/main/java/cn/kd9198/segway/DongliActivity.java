/*
 * Lets the user set the vehicle's power level with three preset buttons or by dragging a SeekBar.
 * Each choice is sent through MainActivity.SetDongli, and the vehicle's reply is read back through
 * GetDongli. Replies arrive as EventBean events, and the isGetDongli flag lets only the first
 * event after a query or send update the SeekBar and button images. EventBus is registered in
 * onStart and released in onStop, while three connection broadcast receivers are registered in
 * onResume and released in onPause, so each pair must stay matched. The receivers show a reconnect
 * spinner, close it on reconnection, or after repeated failure show a dialog that leads to the
 * search screen.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.ZProgressHUD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @explain:动力的界面
 * 
 */
public class DongliActivity extends Activity implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{
	private static final String TAG = "DongliActivity";
	private ImageView iv_dongli_back;
	private SeekBar seekbar_dongli;
	private ImageView iv_dongli_base;
	private ImageView iv_dongli_middle;
	private ImageView iv_dongli_high;
	/**
	 * Also the value the SeekBar is put back to when the adjust dialog is cancelled.
	 */
	private int Dongli;//车端返回的动力值
	/**
	 * Updated on every progress change, including programmatic setProgress calls, and read when
	 * the confirm dialog sends the value.
	 */
	private int Bprogressbar;//SeekBar的进度
	/**动力是否接收到车返回的值*/
	private boolean isGetDongli = true;
	private MyDialog mydialog;
	private connectReceiver conReceiver;//连接成功监听
	private disconnectReceiver disconnect;//断开连接监听
	private re_disconnectReceiver re_dDisconnectReceiver;//多次重复连接失败监听
	private MyDialog re_mydialog;//重新连接弹窗
	private ZProgressHUD reconnect_progressHUD;//重新连接进度条
	private MyDialog_single single_mydialog;//重连之后的弹出框
	
	
	/**
	 * isGetDongli starts true, so the reply to the GetDongli query at the end of onCreate is the
	 * one that first sets the SeekBar and buttons.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dongli);
		// Registered with AppManager, which the back button also uses to finish this screen.
		AppManager.getAppManager().addActivity(this);
		iv_dongli_back = (ImageView) findViewById(R.id.iv_dongli_back);
		seekbar_dongli = (SeekBar) findViewById(R.id.seekbar_dongli);
		iv_dongli_base = (ImageView) findViewById(R.id.iv_dongli_base);
		iv_dongli_middle = (ImageView) findViewById(R.id.iv_dongli_middle);
		iv_dongli_high = (ImageView) findViewById(R.id.iv_dongli_high);
		//OnClickListener
		iv_dongli_back.setOnClickListener(this);
		iv_dongli_base.setOnClickListener(this);
		iv_dongli_middle.setOnClickListener(this);
		iv_dongli_high.setOnClickListener(this);
		//SeekBar的ProgressListener
		seekbar_dongli.setOnSeekBarChangeListener(this);
		//设置完成监听后，主动获取一次动力设置值，显示在SeekBar上
		MainActivity.getMainActivity().GetDongli();
	}
	
	/**
	 * @explain:点击事件
	 */
	@Override
	public void onClick(View v) {
		// Each preset highlights its own image, clears the other two and sends a fixed level: base
		// 1, middle 3, high 5. These fall in the ranges onEventMainThread maps back to the same
		// buttons (1 to at most 2, 3 to 3–4, 5 to above 4), so the vehicle's reply keeps the same
		// button lit.
		if(v.getId() == R.id.iv_dongli_back){
			AppManager.getAppManager().finishActivity(this);
		}else if(v.getId() == R.id.iv_dongli_base){
			iv_dongli_base.setImageResource(R.drawable.lmd_on_01_base_press);
			iv_dongli_middle.setImageResource(R.drawable.lmd_off_02_middle_normal);
			iv_dongli_high.setImageResource(R.drawable.lmd_off_03_high_normal);
			byte speed = 1;
			//每次点击后都需要重新主动获取动力值显示在SeekBar上（车端发送过来）
			isGetDongli = true;
			//发送动力值给车端
			MainActivity.getMainActivity().SetDongli(speed);
		}else if(v.getId() == R.id.iv_dongli_middle){
			iv_dongli_base.setImageResource(R.drawable.lmd_off_01_base_normal);
			iv_dongli_middle.setImageResource(R.drawable.lmd_on_02_middle_press);
			iv_dongli_high.setImageResource(R.drawable.lmd_off_03_high_normal);
			byte speed = 3;
			isGetDongli = true;
			//发送动力值给车端
			MainActivity.getMainActivity().SetDongli(speed);
		}else if(v.getId() == R.id.iv_dongli_high){
			iv_dongli_base.setImageResource(R.drawable.lmd_off_01_base_normal);
			iv_dongli_middle.setImageResource(R.drawable.lmd_off_02_middle_normal);
			iv_dongli_high.setImageResource(R.drawable.lmd_on_03_high_press);
			byte speed = 5;
			isGetDongli = true;
			//发送动力值给车端
			MainActivity.getMainActivity().SetDongli(speed);
		}
	}
	
	/**
	 * Pairs with the unregister in onStop, so events reach this screen only while it is started.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		//注册eventbus
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// New receiver instances are created on every resume and unregistered in onPause, so only
		// the visible screen reacts to the "disconnect", "connect" and "re_disconnect" broadcasts.
		disconnect = new disconnectReceiver();
		IntentFilter dIntentFilter = new IntentFilter();
		dIntentFilter.addAction("disconnect");
		registerReceiver(disconnect, dIntentFilter);
		
		conReceiver = new connectReceiver();
		IntentFilter cIntentFilter = new IntentFilter();
		cIntentFilter.addAction("connect");
		registerReceiver(conReceiver, cIntentFilter);
		
		re_dDisconnectReceiver = new re_disconnectReceiver();
		IntentFilter rIntentFilter = new IntentFilter();
		rIntentFilter.addAction("re_disconnect");
		registerReceiver(re_dDisconnectReceiver, rIntentFilter);
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		//注销onResume注册的广播
		unregisterReceiver(disconnect);
		unregisterReceiver(conReceiver);
		unregisterReceiver(re_dDisconnectReceiver);
	}
	@Override 
	protected void onStop() {
		super.onStop();
		//注销eventbus
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * @Function:接收返回的动力值消息
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventMainThread(EventBean event) {		
		//收到主动查询动力后，欲更新SeekBar上的显示动力值
		if (isGetDongli) {
			Log.i(TAG, "Eventbus传递的消息:动力强度"+event.getDongli());
			Dongli = event.getDongli();
			// setProgress also fires onProgressChanged, so Bprogressbar follows the reported value
			// as well.
			seekbar_dongli.setProgress(Dongli);
			//收到更新消息以后，置否
			isGetDongli = false;
			// Maps the reported level to a button: 2 or less lights base, 3 to 4 lights middle,
			// anything above 4 lights high. For example, a reply of 4 lights middle.
			if(Dongli <=2){
				iv_dongli_base.setImageResource(R.drawable.lmd_on_01_base_press);
				iv_dongli_middle.setImageResource(R.drawable.lmd_off_02_middle_normal);
				iv_dongli_high.setImageResource(R.drawable.lmd_off_03_high_normal);
			}else if(Dongli <=4&& Dongli>2){
				iv_dongli_base.setImageResource(R.drawable.lmd_off_01_base_normal);
				iv_dongli_middle.setImageResource(R.drawable.lmd_on_02_middle_press);
				iv_dongli_high.setImageResource(R.drawable.lmd_off_03_high_normal);
			}else{
				iv_dongli_base.setImageResource(R.drawable.lmd_off_01_base_normal);
				iv_dongli_middle.setImageResource(R.drawable.lmd_off_02_middle_normal);
				iv_dongli_high.setImageResource(R.drawable.lmd_on_03_high_press);
			}
		}
		
	}
	
	/**
	 * @explain:此次的动力有2部分的设置，一部分点击三个按钮设置动力，一部分手动拉动SeekBar
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		//记录本次进度
		Bprogressbar = progress;
		Log.i(TAG, "Bprogressbar:"+Bprogressbar);
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}
	
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// A new confirmation dialog is built each time the user lets go of the bar, and nothing is
		// sent until they confirm.
		mydialog = new MyDialog(this);
		mydialog.setMessage(getResources().getString(R.string.tiaozhengdongli));
		mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
			@Override
			public void onYesClick() {
				mydialog.dismiss();
				// Uses the last drag position; releasing at 4 sends byte 4.
				final byte speed = (byte)Bprogressbar;
				//每次点击后都需要重新主动获取动力值显示在SeekBar上（车端发送过来）
				isGetDongli = true;
				Log.i(TAG, "Bprogressbar:"+Bprogressbar);
				//发送动力值给车端
				MainActivity.getMainActivity().SetDongli(speed);
				
				//延时500毫秒后重新查询一次动力值
				new Thread(){
					// Waits 500 ms off the main thread, then posts to handler so the follow-up
					// GetDongli query runs on the main thread. Because isGetDongli was set true
					// above, that reply updates the bar.
					public void run() {
						try {
							sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						Message msgMessage = Message.obtain();
						handler.sendMessage(msgMessage);
					};
				}.start();
			}
		});
		mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
			@Override
			public void onNoClick() {
				// Putting the bar back to Dongli also resets Bprogressbar through
				// onProgressChanged.
				mydialog.dismiss();
				// 取消后需要将seekbar的progress还原
				seekbar_dongli.setProgress(Dongli);
			}
		});
		mydialog.show();
	}
	
	/**
	 * 主线程中查询动力值
	 */
	Handler handler = new Handler(){
		// Posted only by the delayed thread in the confirm path, and the message content is
		// ignored.
		public void handleMessage(android.os.Message msg) {
			MainActivity.getMainActivity().GetDongli();
		};
	};
	
	/**
	 * @Function:重新连接广播
	 *
	 */
	class connectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A successful reconnect closes the reconnect spinner or the failure dialog if either
			// is showing. Both may be null if no disconnect happened on this screen.
			if(reconnect_progressHUD!=null&&reconnect_progressHUD.isShowing()){
				reconnect_progressHUD.dismiss();
			}
			if(single_mydialog!=null){
				if(single_mydialog.isShowing()){
					single_mydialog.dismiss();
				}
			}
		}
		
	}
	
	/**
	 * @Function:断开连接广播
	 *
	 */
	class disconnectReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			//先关闭还在显示的进度条,再显示正在连接的进度条
			if(reconnect_progressHUD!=null&&reconnect_progressHUD.isShowing()){
				reconnect_progressHUD.dismiss();
			}
			// The old spinner is dismissed first and then replaced, so repeated disconnect
			// broadcasts don't stack spinners.
			reconnect_progressHUD = new ZProgressHUD(DongliActivity.this);
			reconnect_progressHUD.setMessage(getResources().getString(R.string.zhengzailianjie));
			reconnect_progressHUD.setSpinnerType(2);
			reconnect_progressHUD.show();
		}
	}
	
	/**
	 * @Function:多次重复搜索后依然失败
	 *
	 */
	class re_disconnectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			//关闭进度条
			if(reconnect_progressHUD!=null&&reconnect_progressHUD.isShowing()){
				reconnect_progressHUD.dismiss();
			}
			//多次重连失败后弹出此对话框
			single_mydialog = new MyDialog_single(DongliActivity.this);
			single_mydialog.setMessage(getResources().getString(R.string.duankailianjie));
			single_mydialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole), new MyDialog_single.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					single_mydialog.dismiss();
					//重新开始搜索
					MainActivity.getMainActivity().reSearch();
					Intent intent = new Intent();
					intent.putExtra("reconnect", true);
					startActivity(intent.setClass(getApplicationContext(), searchActivity.class));
				}
			});
			single_mydialog.setCancelable(false);
			single_mydialog.show();
			
		}
		
	}
}
