/*
 * Shows account and board details read from shared preferences, asks MainActivity for a fresh
 * serial over Bluetooth, and lets the user rewrite part of the device id. A long press on
 * rl_xuliehao opens a full-screen keypad dialog. Three confirmed digits replace characters 2 to 4
 * of the cached dev_id, and the result goes to MainActivity.WriteBlueTooth and onto the screen.
 * Four receivers registered in onStart take the serial reply and the connect, disconnect and
 * re_disconnect broadcasts, swapping between a spinner and a blocking dialog. Update sends an id
 * change over UDP and stores the id the server sends back.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.config.gongjulei_AES;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.Keyboard;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.PayEditText2;
import cn.kd9198.segway.widget.ZProgressHUD;
import cn.kd9198.sharesdk.onekeyshare.OnekeyShare;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows the stored account and board details, and lets a long press on the serial row change three
 * characters of the device id. The serial and connection receivers are live only between onStart
 * and onStop.
 */
public class AboutSkateboardActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "AboutSkateboardActivity";
	private ImageView iv_guanyuhuaban_back;

	private TextView tv_about_yonghunicheng_value, tv_jixing_value,
			tv_mac_value, tv_xuliehao_value, tv_app_value,
			tv_huabanmingcheng_value, tv_gujianbanben_value;

	private RelativeLayout rl_yijianfasong, rl_app, rl_xuliehao;
	private MyDialog mydialog;
	/**
	 * Read once from preferences in initViews; the keypad edit builds on this cached value, not on
	 * whatever serial IDdataBroadcast later displays.
	 */
	private String dev_id;
	/**
	 * Set only by the confirm button of the edit dialog; Update sends it together with dev_id.
	 */
	private String new_dev_id;
	private String date;

	/**
	 * Both are created lazily on first use in Update and reused afterwards.
	 */
	private KDunpack unpack;
	private UdpParamsUtil udpParamsUtil;

	/**
	 * 联网请求
	 */
	private ZProgressHUD progressHUD;
	private PayEditText2 payEditText2;
	private Keyboard keyboard;
	/**
	 * The keypad listener depends on these indexes: 0 to 8 hold digits 1 to 9, 9 is the delete
	 * key, 10 is digit 0 and 11 is the finish key.
	 */
	private static final String[] KEY = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "<<", "0", "完成" };

	/**
	 * Rebuilt on every long press of rl_xuliehao; the field keeps the latest one so the inner
	 * listeners can dismiss it.
	 */
	private Dialog bluepassDialog;

	/**
	 * 蓝牙断开
	 */
	private disconnectReceiver disconnect;
	private connectReceiver conReceiver;
	/**
	 * Spinner shown while reconnecting; disconnectReceiver creates it and the other two connection
	 * receivers dismiss it.
	 */
	private ZProgressHUD reconnect_progressHUD;
	private re_disconnectReceiver re_dDisconnectReceiver;
	/**
	 * Blocking dialog from re_disconnectReceiver; connectReceiver dismisses it if a connect
	 * broadcast arrives while it is up.
	 */
	private MyDialog_single single_mydialog;

	/**
	 * Registered in onStart and unregistered in onStop, like the three connection receivers.
	 */
	private IDdataBroadcast iddata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about_guanyuhuaban);

		AppManager.getAppManager().addActivity(this);
		initViews();
	}

	// 此方法用于改变背景透明度，从0-1，0表示完全透明，1表示完全不透明

	public void setBackgroundAlpha(float bgAlpha) {

		// Writes alpha into the activity window's attributes, so it affects the whole window
		// rather than one view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();

		lp.alpha = bgAlpha;

		getWindow().setAttributes(lp);

	}

	/**
	 * Fills the rows from shared preferences, requests the serial from the board and wires the
	 * clicks; any key never saved shows as an empty string.
	 */
	private void initViews() {
		iv_guanyuhuaban_back = (ImageView) findViewById(R.id.iv_guanyuhuaban_back);
		tv_about_yonghunicheng_value = (TextView) findViewById(R.id.tv_about_yonghunicheng_value);
		tv_jixing_value = (TextView) findViewById(R.id.tv_jixing_value);
		tv_mac_value = (TextView) findViewById(R.id.tv_mac_value);
		tv_xuliehao_value = (TextView) findViewById(R.id.tv_xuliehao_value);
		tv_app_value = (TextView) findViewById(R.id.tv_app_value);
		rl_yijianfasong = (RelativeLayout) findViewById(R.id.rl_yijianfasong);
		tv_huabanmingcheng_value = (TextView) findViewById(R.id.tv_huabanmingcheng_value);
		tv_gujianbanben_value = (TextView) findViewById(R.id.tv_gujianbanben_value);
		rl_app = (RelativeLayout) findViewById(R.id.rl_app);
		rl_xuliehao = (RelativeLayout) findViewById(R.id.rl_xuliehao);

		tv_about_yonghunicheng_value.setText(SharePrefUtil.getString(
				getApplicationContext(), "usename", ""));

		// Only cartype 1 or 2 changes tv_jixing_value; any other value, including the default 0,
		// leaves the layout's own text.
		if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 1)
			tv_jixing_value.setText(getResources().getString(R.string.danqu));
		else if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 2)
			tv_jixing_value.setText(getResources().getString(R.string.shuangqu));

		dev_id = SharePrefUtil.getString(getApplicationContext(), "dev_id", "");
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyMMdd");
		date = sDateFormat.format(new Date());
		tv_mac_value.setText(SharePrefUtil.getString(getApplicationContext(),
				"BlueAddress", ""));
		// IDdataBroadcast handles the reply to this read and overwrites the serial text set just
		// below. That receiver is registered only from onStart on.
		MainActivity.getMainActivity().ReadBlueTooth();
		tv_app_value.setText(xUtil.getVersion(this));
		tv_xuliehao_value.setText(SharePrefUtil.getString(
				getApplicationContext(), "dev_id", ""));
		tv_huabanmingcheng_value.setText(SharePrefUtil.getString(
				getApplicationContext(), "BlueName", ""));
		tv_gujianbanben_value.setText(SharePrefUtil.getString(
				getApplicationContext(), "blueVersion", ""));

		iv_guanyuhuaban_back.setOnClickListener(this);
		rl_yijianfasong.setOnClickListener(this);
		rl_app.setOnClickListener(this);// 应用升级
		rl_xuliehao.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				bluepassDialog = new Dialog(AboutSkateboardActivity.this);

				bluepassDialog.setContentView(R.layout.dialog_bluetooth_password2);

				TextView view = (TextView) bluepassDialog
						.findViewById(R.id.tv_keyboard_xiugailanyamima2);

				final TextView tv_default2 = (TextView) bluepassDialog.findViewById(R.id.tv_default2);

				TextView tv_clear2 = (TextView) bluepassDialog.findViewById(R.id.tv_clear2);
				// This button only closes the dialog, discarding any digits typed.
				tv_clear2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						bluepassDialog.dismiss();
					}
				});
				tv_default2.setText("");

				payEditText2 = (PayEditText2) bluepassDialog
						.findViewById(R.id.PayEditText_pay2);
				keyboard = (Keyboard) bluepassDialog
						.findViewById(R.id.KeyboardView_pay2);

				// 添加按键内容
				keyboard.setKeyboardKeys(KEY);

				keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
					@Override
					public void onKeyClick(int position, String value) {
						// With KEY, position 0 adds "1" and position 10 adds "0"; position 9
						// deletes the last digit, and 11 matches neither branch, so it does
						// nothing.
						if (position < 11 && position != 9) {
							payEditText2.add(value);
						} else if (position == 9) {
							payEditText2.remove();
						}
					}
				});
				// 密码输入完毕, 回调此方法
				payEditText2
						.setOnInputFinishedListener(new PayEditText2.OnInputFinishedListener() {
							@Override
							public void onInputFinished(final String password) {
								// The length is counted in bytes; each key adds one ASCII digit,
								// so an entry of at most three digits passes, and a longer one
								// only shows the error toast while the keypad stays open.
								if (password.getBytes().length > 3) {
									Toast.makeText(
											getApplicationContext(),
											getResources().getString(
													R.string.mimacuowu),
											Toast.LENGTH_SHORT).show();
								} else {
									// The keypad closes first; the confirmation below decides
									// whether anything is written.
									bluepassDialog.dismiss();

									new AlertDialog.Builder(
											AboutSkateboardActivity.this)
											.setTitle("是否修改设备编号")
											.setIcon(
													getResources()
															.getDrawable(
																	R.drawable.app_logo_16))
											.setPositiveButton(
													getResources().getString(
															R.string.ok),
													new DialogInterface.OnClickListener() {

														public void onClick(
																DialogInterface dialog,
																int which) {

															// The three digits replace the characters at indexes
															// 2, 3 and 4 of dev_id and the rest is kept: dev_id
															// "AB12345" with input "789" gives "AB78945".
															StringBuilder sb = new StringBuilder(
																	dev_id);
															sb.replace(2, 3,
																	password
																			.substring(
																					0,
																					1));
															sb.replace(3, 4,
																	password
																			.substring(
																					1,
																					2));
															sb.replace(4, 5,
																	password
																			.substring(
																					2,
																					3));
															new_dev_id = sb
																	.toString();

															// The new id goes to the board through MainActivity
															// and onto the screen, but the dev_id field and the
															// stored preference keep the old value here.
															MainActivity
																	.getMainActivity()
																	.WriteBlueTooth(
																			new_dev_id);
															Log.i(TAG, "新id:"
																	+ new_dev_id);

															tv_xuliehao_value
																	.setText(new_dev_id);
														}
													})
											.setNegativeButton(
													getResources().getString(
															R.string.cancel),
													new DialogInterface.OnClickListener() {

														// AlertDialog closes itself on this button; nothing
														// is written.
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {

														}
													}).show();

								}
							}
						});

				// After show(), the window is stretched to fill the screen and given a white
				// background.
				bluepassDialog.show();

				Window window = bluepassDialog.getWindow();

				WindowManager.LayoutParams lp = window.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				window.setAttributes(lp);

				window.setBackgroundDrawableResource(R.color.white);

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

	}

	/**
	 * 修改设备ID
	 */
	private void Update() {

		// The check string is the stored user_id followed by today's date as yyyyMMdd,
		// AES-encrypted, so each call recomputes it for the current day.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
		String dateString = sDateFormat.format(new Date());
		String useridString = SharePrefUtil.getString(getApplicationContext(),
				"user_id", "");

		if (udpParamsUtil == null)
			udpParamsUtil = new UdpParamsUtil();

		try {

			// KDparams.UpdateDev_id packs the user id, old id, new id and encrypted check into one
			// UDP request; the callback reports a timeout, a success or a failure.
			udpParamsUtil.UdpRequest(KDparams.UpdateDev_id(useridString,
					dev_id, new_dev_id, gongjulei_AES.encrypt(useridString
							+ dateString)), new UdpParamsUtil.UdpCallback() {

				@Override
				public void TimeOut() {
					Log.i(TAG, "修改参数超时");

					// A timeout calls Update again, which rebuilds the check string and resends
					// the same two ids.
					Update();

					return;
				}

				@SuppressWarnings("null")
				@Override
				public void Onsucess(byte[] result) {
					Log.i(TAG, "修改参数成功");
					progressHUD.dismiss();
					if (unpack == null)
						unpack = new KDunpack();

					ArrayList<HashMap<String, String>> list;
					// The reply is unpacked with the updateOk layout; only the first row's dev_id
					// is read, and it becomes both the shown serial and the stored dev_id
					// preference.
					list = unpack.KDunPack2(result, KDparams.updateOk());

					Log.i(TAG, "新id:" + list.get(0).get("dev_id"));

					tv_xuliehao_value.setText(list.get(0).get("dev_id"));
					// 记录设备编号
					SharePrefUtil.saveString(getApplicationContext(), "dev_id",
							list.get(0).get("dev_id"));
					Toast.makeText(getApplicationContext(), "修改设备编号成功",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void OnFail(byte[] result) {
					Log.i(TAG, "修改参数错误");
					progressHUD.dismiss();
					if (unpack == null)
						unpack = new KDunpack();

					ArrayList<HashMap<String, String>> list;
					// Failures are unpacked with the register error layout, and only the first
					// row's err_msg is logged; the screen keeps its current serial.
					list = unpack.KDunPack2(result, KDparams.getRegisterERR());
					Log.i(TAG, list.get(0).get("err_msg"));
					Toast.makeText(getApplicationContext(), "修改设备编号错误",
							Toast.LENGTH_SHORT).show();
				}
			});
		} catch (Exception e) {
			// An exception from encryption or from sending is only printed; no callback follows,
			// so nothing on screen changes.
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Each start makes fresh receiver objects; onStop must unregister the same four, since
		// unregistering a receiver that is not registered throws IllegalArgumentException.
		iddata = new IDdataBroadcast();
		IntentFilter id = new IntentFilter();
		// Plain custom action strings; a broadcast reaches these receivers only if it uses these
		// exact names.
		id.addAction("duquxuliehao");
		registerReceiver(iddata, id);
		
		/**
		 * 蓝牙断开
		 */
		disconnect = new disconnectReceiver();// 断开重连
		IntentFilter dIntentFilter = new IntentFilter();
		dIntentFilter.addAction("disconnect");
		registerReceiver(disconnect, dIntentFilter);

		conReceiver = new connectReceiver();// 连接设备
		IntentFilter cIntentFilter = new IntentFilter();
		cIntentFilter.addAction("connect");
		registerReceiver(conReceiver, cIntentFilter);

		re_dDisconnectReceiver = new re_disconnectReceiver();// 断开连接
		IntentFilter rIntentFilter = new IntentFilter();
		rIntentFilter.addAction("re_disconnect");
		registerReceiver(re_dDisconnectReceiver, rIntentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// From here on, broadcasts are not received, so while the activity is stopped the serial,
		// spinner and dialog are not updated.
		unregisterReceiver(iddata);

		unregisterReceiver(disconnect); // 断开重连
		unregisterReceiver(conReceiver); // 连接设备
		unregisterReceiver(re_dDisconnectReceiver); // 断开连接
	}

	@Override
	public void onClick(View v) {
		// Back finishes through AppManager, which also received this activity in onCreate.
		if (v.getId() == R.id.iv_guanyuhuaban_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.rl_yijianfasong) {
			// Shares the current screen: the window's decor view is handed to OnekeyShare as the
			// view to share.
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// 启动分享GUI
			oks.setViewToShare(getWindow().getDecorView());
			oks.show(this);

		} else if (v.getId() == R.id.rl_app) {
			// Opens VersionUpdateActivity with a slide-in animation pair; this screen stays
			// underneath.
			startActivity(new Intent(getApplicationContext(),
					VersionUpdateActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}
	
    /**********************************************************************************************
	 * ********************************************************************************************
	 * ********************************************************************************************
	 * *********************************广播接收器（连接设备）
	 * *****************************************
	 * ********************************************************
	 * ********************************************************************************************
	 * *******************************************************************************************
	 */

	class connectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Both are null until their first broadcast, hence the checks; a connect broadcast
			// clears the spinner and any disconnect dialog.
			if (reconnect_progressHUD != null
					&& reconnect_progressHUD.isShowing())
				reconnect_progressHUD.dismiss();

			if (single_mydialog != null && single_mydialog.isShowing())
				single_mydialog.dismiss();
		}
	}

	/**********************************************************************************************
	 * ********************************************************************************************
	 * ********************************************************************************************
	 * *********************************广播接收器（断开设备）
	 * *****************************************
	 * ********************************************************
	 * ********************************************************************************************
	 * *******************************************************************************************
	 */
	// 断开重连的接收器
	class disconnectReceiver extends BroadcastReceiver {
		/**
		 * Each disconnect broadcast creates and shows a new spinner, after dismissing one still
		 * showing. The connect or re_disconnect broadcast dismisses it.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (reconnect_progressHUD != null
					&& reconnect_progressHUD.isShowing())
				reconnect_progressHUD.dismiss();

			// 创建ProgressHUD
			reconnect_progressHUD = new ZProgressHUD(
					AboutSkateboardActivity.this);
			reconnect_progressHUD.setMessage(getResources().getString(
					R.string.zhengzailianjie));
			reconnect_progressHUD.setSpinnerType(2);
			reconnect_progressHUD.show();
		}
	}

	// 连接失败
	class re_disconnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// The spinner gives way to a dialog the user must answer.
			if (reconnect_progressHUD != null
					&& reconnect_progressHUD.isShowing())
				reconnect_progressHUD.dismiss();

			// A new dialog is made each time; single_mydialog points at the latest one, which
			// connectReceiver and the yes button dismiss.
			single_mydialog = new MyDialog_single(AboutSkateboardActivity.this);
			single_mydialog.setMessage(getResources().getString(
					R.string.duankailianjie));
			single_mydialog.setYesOnclickListener(getResources().getString(
					R.string.wozhidaole), new MyDialog_single.onYesOnclickListener() {

				@Override
				public void onYesClick() {

					single_mydialog.dismiss();

					// 断开重连
					MainActivity.getMainActivity().reSearch();

					Intent intent = new Intent();
					intent.putExtra("reconnect", true);

					startActivity(intent.setClass(getApplicationContext(),
							searchActivity.class));

				}
			});
			// Not cancelable, so the back key cannot close it; only the button or a connect
			// broadcast does.
			single_mydialog.setCancelable(false);
			single_mydialog.show();
		}
	}
	
	/**********************************************************************************************
	 * ********************************************************************************************
	 * ********************************************************************************************
	 * *********************************广播接收器（读取序列号）
	 * *****************************************
	 * ********************************************************
	 * ********************************************************************************************
	 * *******************************************************************************************
	 */
	class IDdataBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Shows the IDdata string extra as it arrives; the dev_id field and the stored
			// preference are not changed, so a later keypad edit still starts from the cached
			// dev_id.
			String str = intent.getExtras().getString("IDdata");
			Log.i(TAG, "读取返回的东西:" + str);


			tv_xuliehao_value.setText(str);
		}

	}
}
