/*
 * Settings screen that sends changes to the connected device through MainActivity and reacts to
 * broadcasts about their outcome and about the link. Row clicks either open other setting
 * activities with a slide animation or open dialogs: a renaming dialog calls UpdateBlueName and a
 * numeric keypad dialog calls UpdateBluePassword, and each then shows a progress indicator held in
 * the shared progressHUD field. The "update" and "updatepass" receivers close that indicator and,
 * for the password, save the value kept in passString. Three more receivers drive a reconnect
 * indicator and a blocking dialog from the "disconnect", "connect" and "re_disconnect" actions,
 * and all five are registered only between onResume and onPause.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.setting.Skateboard_jiasu_Activity;
import cn.kd9198.segway.setting.Skateboard_shache_Activity;
import cn.kd9198.segway.setting.Skateboard_xiansu_Activity;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.widget.Keyboard;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.PayEditText;
import cn.kd9198.segway.widget.ZProgressHUD;

import java.util.Locale;

public class SettingActivity extends Activity implements View.OnClickListener {

	public static final String TAG = "SettingActivity";
	private ImageView iv_setting_activity_back;
	private RelativeLayout rl_zidingyicheliang, rl_gengduo, rl_xiansu,
			rl_shache, rl_jiasu, rl_dianjileixing, rl_update_password,
			rl_wuxianpinlv;
	private TextView tv_zuigaoxiansu, tv_shachelidu, tv_jiasudongli,
			tv_dianjileixing, tv_lunzichicun;
	/**
	 * These fields hold the receiver instances created in the latest onResume, so onPause can
	 * unregister exactly those objects.
	 */
	private UpdateBroadcast setting;
	private UpdatePassBroadcast setBroadcast;
	private disconnectReceiver disconnect;
	private connectReceiver conReceiver;
	private ProgressDialog pro;
	private re_disconnectReceiver re_dDisconnectReceiver;
	private View view_dianjileixing;
	private Keyboard keyboard;

	private PayEditText payEditText;
	private Dialog bluepassDialog;
	/**
	 * progressHUD is shared by the rename and password flows, so a confirmation broadcast closes
	 * whichever of them was created last; reconnect_progressHUD is only touched by the connection
	 * receivers.
	 */
	private ZProgressHUD progressHUD, reconnect_progressHUD;
	private MyDialog_single single_mydialog;
	/**
	 * Labels for the twelve keypad keys; the key listener maps them by index, not by their text.
	 */
	private static final String[] KEY = { "1", "2", "3", "4", "5", "6", "7",
			"8", "9", "<<", "0", "完成", };
	/**
	 * Password last sent to the device from this instance; it stays null until a send happens and
	 * is only persisted when the "updatepass" broadcast arrives.
	 */
	private String passString;
	private EditText edittext ;
	private MyDialog mydialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_setting);
		// Registers this activity with AppManager, which the back button later uses to finish it.
		AppManager.getAppManager().addActivity(this);
		initViews();
	}

	private void initViews() {
		iv_setting_activity_back = (ImageView) findViewById(R.id.iv_setting_activity_back);
		rl_zidingyicheliang = (RelativeLayout) findViewById(R.id.rl_zidingyicheliang);
		rl_gengduo = (RelativeLayout) findViewById(R.id.rl_gengduo);
		rl_xiansu = (RelativeLayout) findViewById(R.id.rl_xiansu);
		rl_shache = (RelativeLayout) findViewById(R.id.rl_shache);
		rl_jiasu = (RelativeLayout) findViewById(R.id.rl_jiasu);
		rl_update_password = (RelativeLayout) findViewById(R.id.rl_update_password);
		tv_zuigaoxiansu = (TextView) findViewById(R.id.tv_zuigaoxiansu);
		tv_shachelidu = (TextView) findViewById(R.id.tv_shachelidu);
		tv_jiasudongli = (TextView) findViewById(R.id.tv_jiasudongli);
		rl_wuxianpinlv = (RelativeLayout) findViewById(R.id.rl_wuxianpinlv);
		tv_lunzichicun = (TextView) findViewById(R.id.tv_lunzichicun);
		iv_setting_activity_back.setOnClickListener(this);
		rl_zidingyicheliang.setOnClickListener(this);
		rl_gengduo.setOnClickListener(this);
		rl_xiansu.setOnClickListener(this);
		rl_shache.setOnClickListener(this);
		rl_jiasu.setOnClickListener(this);
		rl_update_password.setOnClickListener(this);
		rl_wuxianpinlv.setOnClickListener(this);
		Locale l = Locale.getDefault();
		// getLanguage gives only the language code, so en_US and en_GB both match "en"; for other
		// languages these views are never made visible and the three fields stay null.
		String language = l.getLanguage();
		// The motor type entry is only shown for English
		if (language.equals("en")) {
			rl_dianjileixing = (RelativeLayout) findViewById(R.id.rl_dianjileixing);
			tv_dianjileixing = (TextView) findViewById(R.id.tv_dianjileixing);
			view_dianjileixing = findViewById(R.id.view_dianjileixing);
			view_dianjileixing.setVisibility(View.VISIBLE);
			rl_dianjileixing.setVisibility(View.VISIBLE);
			rl_dianjileixing.setOnClickListener(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the five receivers created in onResume; Android throws
		// IllegalArgumentException for a receiver that is not registered, so this list must match
		// the registrations one for one.
		unregisterReceiver(setting);
		unregisterReceiver(setBroadcast);
		unregisterReceiver(disconnect);
		unregisterReceiver(conReceiver);
		unregisterReceiver(re_dDisconnectReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new receiver is created on every resume, and onPause unregisters it before the next
		// one.
		setting = new UpdateBroadcast();
		// Actions are plain strings with no package prefix, so senders must use exactly "update",
		// "updatepass", "disconnect", "connect" and "re_disconnect".
		IntentFilter setcar = new IntentFilter();
		setcar.addAction("update");
		this.registerReceiver(setting, setcar);

		setBroadcast = new UpdatePassBroadcast();
		IntentFilter set = new IntentFilter();
		set.addAction("updatepass");
		this.registerReceiver(setBroadcast, set);

		disconnect = new disconnectReceiver();
		IntentFilter dIntentFilter = new IntentFilter();
		dIntentFilter.addAction("disconnect");
		this.registerReceiver(disconnect, dIntentFilter);

		conReceiver = new connectReceiver();
		IntentFilter cIntentFilter = new IntentFilter();
		cIntentFilter.addAction("connect");
		this.registerReceiver(conReceiver, cIntentFilter);

		re_dDisconnectReceiver = new re_disconnectReceiver();
		IntentFilter rIntentFilter = new IntentFilter();
		rIntentFilter.addAction("re_disconnect");
		this.registerReceiver(re_dDisconnectReceiver, rIntentFilter);
	}

	@Override
	public void onClick(View v) {

		// Each branch compares the clicked view's id; rl_dianjileixing only has this listener in
		// the English case, so its branch is reached only then.
		if (v.getId() == R.id.iv_setting_activity_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.rl_zidingyicheliang) {
			Intent thirdIntent = new Intent();
			startActivity(thirdIntent.setClass(getApplicationContext(),
					WheelsActivity.class));
			// Calling overridePendingTransition right after startActivity applies the slide
			// animations to this transition; every sub-screen uses the same pair.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.rl_gengduo) {
			edittext = new EditText(this);
			edittext.setHint(getResources().getString(R.string.mingchengchangdu));
			AlertDialog show = new AlertDialog.Builder(SettingActivity.this).setTitle(
					getResources().getString(R.string.qingshuru)).setIcon(
							R.drawable.logo).setView(edittext).setPositiveButton(
								getResources().getString(R.string.ok),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// The limit is on encoded bytes, not characters: with
										// Android's default UTF-8, 15 ASCII letters pass while 6
										// three-byte CJK characters make 18 and are rejected. An
										// empty name is 0 bytes and is sent.
										int mingchengchangdu = edittext.getText().toString()
												.getBytes().length;
										if (mingchengchangdu > 15) {
											Toast.makeText(
													getApplicationContext(),
													getResources().getString(
															R.string.mingchengguochang),
													Toast.LENGTH_SHORT).show();
										} else {
											// The same default-charset bytes that passed the check
											// are sent, and the indicator shown next stays up
											// until the "update" broadcast dismisses it.
											MainActivity
													.getMainActivity()
													.UpdateBlueName(edittext
															.getText().toString()
															.getBytes());
											progressHUD = new ZProgressHUD(SettingActivity.this);
											progressHUD.setMessage(getResources().
													getString(R.string.zhengzaixiugai));
											progressHUD.setSpinnerType(2);
											progressHUD.show();
										}
									}
								}).setNegativeButton(
												getResources().getString(R.string.cancel), null).show();
		} else if (v.getId() == R.id.rl_xiansu) {
			Intent third = new Intent();
			startActivity(third.setClass(getApplicationContext(),
					Skateboard_xiansu_Activity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.rl_shache) {
			Intent intent = new Intent();
			startActivity(intent.setClass(getApplicationContext(),
					Skateboard_shache_Activity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.rl_jiasu) {
			Intent intent = new Intent();
			startActivity(intent.setClass(getApplicationContext(),
					Skateboard_jiasu_Activity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.rl_dianjileixing) {
			Intent intent = new Intent();
			startActivity(intent.setClass(getApplicationContext(),
					Activity_dianji.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		} else if (v.getId() == R.id.rl_update_password) {
			// A new dialog and keypad are built on every click, and payEditText is reassigned, so
			// the listeners below always act on the freshly inflated field.
			bluepassDialog = new Dialog(this);
			bluepassDialog.setContentView(R.layout.dialog_bluetooth_password);
			TextView tv_keyboard_xiugailanyamima = (TextView) bluepassDialog
					.findViewById(R.id.tv_keyboard_xiugailanyamima);
			TextView tv_clear = (TextView) bluepassDialog
					.findViewById(R.id.tv_clear);
			tv_clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					bluepassDialog.dismiss();
				}
			});
			tv_keyboard_xiugailanyamima.setText(getResources().getString(
					R.string.xiugailanyamima));
			payEditText = (PayEditText) bluepassDialog
					.findViewById(R.id.PayEditText_pay);
			keyboard = (Keyboard) bluepassDialog.findViewById(R.id.KeyboardView_pay);
			keyboard.setKeyboardKeys(KEY); 
			keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener() {
				@Override
				public void onKeyClick(int position, String value) {
					// Positions 0 to 8 and 10 append their digit, 9 deletes the last one, and 11
					// fails both tests and does nothing here.
					if (position < 11 && position != 9) {
						payEditText.add(value);
					} else if (position == 9) {
						payEditText.remove();
					}
				}
			});
			payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
				@Override
				public void onInputFinished(String password) {
					// A password over 6 bytes only shows an error toast; either way the dialog is
					// dismissed below, so a rejected entry has to be typed again in a new dialog.
					if (password.getBytes().length > 6) {
						Toast.makeText(
								getApplicationContext(),
								getResources().getString(R.string.mimacuowu),
								Toast.LENGTH_SHORT).show();
					} else {
						// Kept before sending so UpdatePassBroadcast can save it once the device
						// confirms.
						passString = password;
						MainActivity.getMainActivity().UpdateBluePassword(
								password.getBytes());
						progressHUD = new ZProgressHUD(SettingActivity.this);
						progressHUD.setMessage(getResources().getString(
								R.string.zhengzaixiugai));
						progressHUD.setSpinnerType(2);
						progressHUD.show();
					} 
					bluepassDialog.dismiss();
				}
			});
			Context context = bluepassDialog.getContext();
			// The title divider id is looked up by name at runtime because it is not in the public
			// R class. A theme whose dialog layout has no divider gives null, and then nothing is
			// coloured.
			int divierId = context.getResources().getIdentifier(
					"android:id/titleDivider", null, null);
			if (bluepassDialog.findViewById(divierId) != null)
				bluepassDialog.findViewById(divierId).setBackgroundColor(
						Color.TRANSPARENT);
			bluepassDialog.show();
			// The window attributes are changed after show() to stretch the dialog over the whole
			// screen with a white background.
			Window win = bluepassDialog.getWindow();
			WindowManager.LayoutParams lp = win.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			win.setAttributes(lp);
			win.setBackgroundDrawableResource(R.color.white);
		} else if (v.getId() == R.id.rl_wuxianpinlv) {
			Intent intent = new Intent().setClass(getApplicationContext(),
					WuxianPinlvActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}
	}

	/**
	 * Confirms a rename: dismisses the shared progressHUD if one exists and shows a success toast.
	 */
	class UpdateBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (progressHUD != null) {
				progressHUD.dismiss();
			}
			Toast.makeText(
					getApplicationContext(),
					getResources().getString(R.string.xiugaichenggong),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Confirms a password change and saves passString under the "BluePassword" key; if no password
	 * was sent from this instance, the value saved is null.
	 */
	class UpdatePassBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (progressHUD != null) {
				progressHUD.dismiss();
			}
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.xiugaipass),
					Toast.LENGTH_SHORT).show();
			Log.i(TAG, "新修改的密码已保存");
			SharePrefUtil.saveString(getApplicationContext(), "BluePassword",
					passString);
		}
	}

	/**
	 * Link restored: closes the reconnect indicator and the disconnected dialog when they are
	 * showing, so the screen is no longer blocked.
	 */
	class connectReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			if (single_mydialog != null && single_mydialog.isShowing()) {
				single_mydialog.dismiss();
			}
		}
	}

	class disconnectReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each "disconnect" broadcast builds a new indicator and replaces the field, so one
			// still showing is dismissed first.
			if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			reconnect_progressHUD = new ZProgressHUD(SettingActivity.this);
			reconnect_progressHUD.setMessage(getResources().getString(
					R.string.zhengzailianjie));
			reconnect_progressHUD.setSpinnerType(2);
			reconnect_progressHUD.show();
		}

	}

	/**
	 * Link lost: replaces the reconnect indicator with a dialog that stays until its button is
	 * pressed or a "connect" broadcast arrives.
	 */
	class re_disconnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			single_mydialog = new MyDialog_single(SettingActivity.this);
			single_mydialog.setMessage(getResources().getString(R.string.duankailianjie));
			single_mydialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole), 
					new MyDialog_single.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// The button restarts scanning through MainActivity and opens searchActivity
					// with the boolean extra "reconnect" set to true.
					single_mydialog.dismiss();
					MainActivity.getMainActivity().reSearch();
					Intent intent = new Intent();
					intent.putExtra("reconnect", true);
					startActivity(intent.setClass(getApplicationContext(),
							searchActivity.class));
				}
			});
			// Not cancelable, so the back key and outside taps leave it showing.
			single_mydialog.setCancelable(false);
			single_mydialog.show();
		}

	}
}
