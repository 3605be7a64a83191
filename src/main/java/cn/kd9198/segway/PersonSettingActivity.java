/*
 * Shows a personal settings menu. It has a header with the user's nickname and round avatar, and
 * clickable rows and icons that open other screens. The header is filled in from shared
 * preferences each time the screen starts. Two rows only open their screen when the application
 * reports a Bluetooth connection; otherwise they show a confirm dialog. While the activity is
 * resumed, three inner broadcast receivers react to "connect", "disconnect" and "re_disconnect"
 * actions. They share the progress HUD and dialog fields, so one receiver can dismiss what another
 * showed.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.BitmapUtils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.ZProgressHUD;

public class PersonSettingActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "PersonsettingActivity";
	private ImageView iv_personsetting_back;
	private RelativeLayout rl_personsetting_mainlist;
	private RelativeLayout  rl_guiji;
	private RelativeLayout  rl_fuwu;
	private RelativeLayout rl_yijianfankui;
	private TextView tv_personsetting_paihangbang;
	private TextView tv_personsetting_fujincheyou;
	private TextView tv_personsetting_wodeguiji;
	private TextView tv_personsetting_fuwu;
	private TextView tv_personsetting_shezhi;
	private ImageView iv_personsetting_head;
	private TextView tv_personsetting_nickname;
	private ImageView iv_personsetting_xiugai;
	private RelativeLayout rl_yijianfankui2;
	private RelativeLayout rl_guanyuhuaban;
	private ImageView quanzi;
	private ImageView  weixin;
	private ImageView weibo;
	private ImageView qq;
	private PopupWindow sharepop;
	/**
	 * The three receivers are created in onResume and released in onPause. These fields are how
	 * onPause reaches the exact instances that were registered.
	 */
	private disconnectReceiver disconnect;
	private connectReceiver conReceiver;
	private re_disconnectReceiver re_dDisconnectReceiver;
	/**
	 * Shared by the receivers: re_disconnectReceiver creates this dialog and connectReceiver
	 * dismisses it. It stays null until the first "re_disconnect" broadcast, so readers check for
	 * null first.
	 */
	private MyDialog_single single_mydialog;
	/**
	 * Created by disconnectReceiver and dismissed by both connectReceiver and
	 * re_disconnectReceiver. It is null until the first "disconnect" broadcast arrives.
	 */
	private ZProgressHUD reconnect_progressHUD;
	/**
	 * Holds the most recently built "connect first" dialog. Its button listeners read this field
	 * when tapped, so they act on whichever dialog was assigned last.
	 */
	private MyDialog mydialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personsetting);
		
		// Registering with AppManager lets the back button and the dialog's OK handler close this
		// screen through AppManager.finishActivity.
		AppManager.getAppManager().addActivity(PersonSettingActivity.this);
		
		iv_personsetting_back=(ImageView) findViewById(R.id.iv_personsetting_back);
		
		rl_personsetting_mainlist=(RelativeLayout) findViewById(R.id.rl_personsetting_mainlist);
		rl_guiji=(RelativeLayout) findViewById(R.id.rl_guiji);
		rl_fuwu=(RelativeLayout) findViewById(R.id.rl_fuwu);
		rl_yijianfankui=(RelativeLayout) findViewById(R.id.rl_yijianfankui);
		
		iv_personsetting_head=(ImageView) findViewById(R.id.iv_personsetting_head);
		tv_personsetting_nickname=(TextView) findViewById(R.id.tv_personsetting_nickname);
		iv_personsetting_xiugai=(ImageView) findViewById(R.id.iv_personsetting_xiugai);
		rl_yijianfankui2=(RelativeLayout) findViewById(R.id.rl_yijianfankui2);
		rl_guanyuhuaban=(RelativeLayout) findViewById(R.id.rl_guanyuhuaban);
		
		//为各按钮及各层级布局绑定点击事件
		iv_personsetting_back.setOnClickListener(PersonSettingActivity.this);
		
		rl_personsetting_mainlist.setOnClickListener(PersonSettingActivity.this);
		rl_guiji.setOnClickListener(PersonSettingActivity.this);
		rl_fuwu.setOnClickListener(PersonSettingActivity.this);
		rl_yijianfankui.setOnClickListener(PersonSettingActivity.this);
	
		iv_personsetting_head.setOnClickListener(PersonSettingActivity.this);
		iv_personsetting_xiugai.setOnClickListener(PersonSettingActivity.this);
		rl_yijianfankui2.setOnClickListener(PersonSettingActivity.this);
		rl_guanyuhuaban.setOnClickListener(PersonSettingActivity.this);
		
		//各文字描述
		tv_personsetting_paihangbang=(TextView) findViewById(R.id.tv_personsetting_paihangbang);
		tv_personsetting_wodeguiji=(TextView) findViewById(R.id.tv_personsetting_wodeguiji);
		tv_personsetting_fuwu=(TextView) findViewById(R.id.tv_personsetting_fuwu);
		tv_personsetting_shezhi=(TextView) findViewById(R.id.tv_personsetting_shezhi);
		
	}
	 	
	@Override
	protected void onStart() {
		super.onStart();
		
		// This runs on every onStart rather than once in onCreate, so values saved while this
		// screen was hidden show up when it returns. A missing or empty "usename" falls back to
		// the noname string resource.
		String nickname=SharePrefUtil.getString(getApplicationContext(), "usename", "");
		if(nickname.equals("")){			
			tv_personsetting_nickname.setText(getResources().getString(R.string.noname));
		}else{			
			tv_personsetting_nickname.setText(nickname);
		}
		
		String head=SharePrefUtil.getString(getApplicationContext(), "photo_url", "");
		// The prefix "SYSTEM_HEAD_PICTURE:" is exactly 20 characters, so substring(20) leaves the
		// drawable name. For example, "SYSTEM_HEAD_PICTURE:head_07" yields "head_07", and
		// "SYSTEM_HEAD_PICTURE:head_3" yields "head_3". Numbers from 00 to 59, or a single digit,
		// match the patterns.
		if(head.matches("SYSTEM_HEAD_PICTURE:head_[0-5][0-9]")||head.matches("SYSTEM_HEAD_PICTURE:head_[0-9]")){
			int res=getResources().getIdentifier(head.substring(20), "drawable", getApplicationInfo().packageName);
			Bitmap bt=BitmapFactory.decodeResource(getResources(), res);
			iv_personsetting_head.setImageBitmap(BitmapUtils.toRoundBitmap(bt));
		}else{		
			// Any other value, including the empty default, shows the head_1 drawable. It is
			// rounded the same way as a chosen head.
			int res=getResources().getIdentifier("head_1", "drawable", getApplicationInfo().packageName);
			Bitmap bt=BitmapFactory.decodeResource(getResources(), res);
			iv_personsetting_head.setImageBitmap(BitmapUtils.toRoundBitmap(bt));
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// New receiver instances are made on each resume and replace the fields. onPause
		// unregisters whichever instances the fields hold at that time.
		disconnect = new disconnectReceiver();
		// Each filter holds one custom action string. Broadcasts with these actions reach this
		// screen only between onResume and onPause.
		IntentFilter dIntentFilter = new IntentFilter();
		dIntentFilter.addAction("disconnect");
		this.registerReceiver(disconnect, dIntentFilter);
		
		conReceiver = new connectReceiver();
		IntentFilter cIntentFilter = new IntentFilter();
		cIntentFilter.addAction("connect");
		this.registerReceiver(conReceiver, cIntentFilter);
		
		re_dDisconnectReceiver=new re_disconnectReceiver();
		IntentFilter rIntentFilter=new IntentFilter();
		rIntentFilter.addAction("re_disconnect");
		this.registerReceiver(re_dDisconnectReceiver, rIntentFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering balances the registrations made in onResume. Android throws
		// IllegalArgumentException if a receiver that is not registered is unregistered, so the
		// two methods must stay paired.
		unregisterReceiver(disconnect);
		unregisterReceiver(conReceiver);
		unregisterReceiver(re_dDisconnectReceiver);
	}
	
	@Override
	public void onClick(View v) {
		// Every clickable view bound in onCreate shares this one listener. The view id decides
		// which branch runs, and most branches start another activity with the same slide
		// animation.
		if(v.getId()==R.id.iv_personsetting_back){
			AppManager.getAppManager().finishActivity(PersonSettingActivity.this);
		}else if(v.getId()==R.id.rl_personsetting_mainlist){
			
			Intent intent_mainmist=new Intent();
			startActivity(intent_mainmist.setClass(getApplicationContext(), MainListActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

		}else if(v.getId()==R.id.rl_guiji){
		
			Intent intent_guiji=new Intent();
			startActivity(intent_guiji.setClass(getApplicationContext(), MyTrailDetailActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

		}else if(v.getId()==R.id.rl_fuwu){
			
			Intent intent_fuwu=new Intent();
			startActivity(intent_fuwu.setClass(getApplicationContext(), FuWuActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

		}else if (v.getId()==R.id.rl_yijianfankui) {
			
			
			// SettingActivity is reachable only while the application reports a Bluetooth
			// connection. Without one, a dialog explains why: OK finishes this screen, and Cancel
			// only closes the dialog.
			if(!segway_application.getInstance().isBlueConnectState()){
				mydialog = new MyDialog(PersonSettingActivity.this);
				mydialog.setMessage(getResources().getString(R.string.qinglianjieshebeihouzaishezhi));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						mydialog.dismiss();
						AppManager.getAppManager().finishActivity(PersonSettingActivity.this);
					}
				});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						mydialog.dismiss();
					}
				});
				mydialog.show();
				
			}else {
				Intent intent_fankui = new Intent();
				startActivity(intent_fankui.setClass(getApplicationContext(), SettingActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
			
		}else if(v.getId()==R.id.iv_personsetting_head){
		
			// The avatar and the iv_personsetting_xiugai icon both lead to UpdateDataActivity.
			Intent intent_dateupdate=new Intent();
			startActivity(intent_dateupdate.setClass(getApplicationContext(), UpdateDataActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		
		}else if(v.getId()==R.id.iv_personsetting_xiugai){
			
			Intent intent_dateupdate=new Intent();
			startActivity(intent_dateupdate.setClass(getApplicationContext(), UpdateDataActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			
		}else if(v.getId()==R.id.rl_yijianfankui2){
			
			Intent intent_fankui = new Intent();
			startActivity(intent_fankui.setClass(getApplicationContext(), DeviceActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if(v.getId()==R.id.rl_guanyuhuaban){
			
			// This is the same connection gate as the rl_yijianfankui branch, with the same OK and
			// Cancel behaviour. Here the message is a literal string rather than a string
			// resource.
			if(!segway_application.getInstance().isBlueConnectState()){

				mydialog = new MyDialog(PersonSettingActivity.this);
				mydialog.setMessage("请先连接设备");
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
					@Override
					public void onYesClick() {
						mydialog.dismiss();
						AppManager.getAppManager().finishActivity(PersonSettingActivity.this);
					}
				});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
					@Override
					public void onNoClick() {
						mydialog.dismiss();
					}
				});
				mydialog.show();
				
			}else {
				Intent intent_about = new Intent();
				startActivity(intent_about.setClass(getApplicationContext(), AboutSkateboardActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			}
		}
	}
	
	//监听蓝牙连接成功的广播
	class connectReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {	
			// A successful connection clears whatever the other receivers left on screen: the
			// reconnecting HUD and the disconnect dialog. Both are checked for null because either
			// may never have been created.
			if (reconnect_progressHUD != null
					&& reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			if(single_mydialog != null && single_mydialog.isShowing()){
				single_mydialog.dismiss();
			}
		}
	}
	
	class disconnectReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each "disconnect" broadcast builds a new HUD and replaces the field's reference.
			// Later dismissals reach only the HUD this field holds at that time.
			reconnect_progressHUD = new ZProgressHUD(PersonSettingActivity.this);
			reconnect_progressHUD.setMessage(getResources().getString(R.string.zhengzailianjie));
			reconnect_progressHUD.setSpinnerType(2);
			reconnect_progressHUD.show();

		}

	}
	
	//断开连接后弹出提示，确认后跳转到搜索页面重新连接
	class re_disconnectReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {	
			// A final disconnect ends the reconnect attempt, so any spinner still showing is
			// dismissed before the dialog appears.
			if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			
			single_mydialog = new MyDialog_single(PersonSettingActivity.this);
			single_mydialog.setMessage(getResources().getString(R.string.duankailianjie));
			single_mydialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole), new MyDialog_single.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					single_mydialog.dismiss();
					// On acknowledgement, MainActivity's reSearch runs first. Then searchActivity
					// starts with the boolean extra "reconnect" set to true.
					MainActivity.getMainActivity().reSearch();
					Intent intent=new Intent();
					intent.putExtra("reconnect", true);
					startActivity(intent.setClass(getApplicationContext(),searchActivity.class));
				}
			});
			// The dialog cannot be cancelled with Back, so the only ways it closes are its button
			// or a later "connect" broadcast.
			single_mydialog.setCancelable(false);
			single_mydialog.show();
		}
	}
}
