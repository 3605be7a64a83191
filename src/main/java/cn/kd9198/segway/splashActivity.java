/*
 * Runs the launch screen. On first launch it goes to a guide screen; otherwise a three-second
 * countdown, or a tap on the image, leads on to the next screen. When the network is up and a
 * login state is stored, that next step is a UDP version check, then an HTTP version comparison,
 * then an automatic login. The countdown Timer posts ticks to handler on the UI thread. The
 * version check's background thread reports through loginhanHandler with what 0x6f (newer build
 * available) or 0xde (carry on), and 0xde calls login(), which stores the server's reply in shared
 * preferences. Choosing to update runs DownloadTask, which saves the package to external storage,
 * checks that its signer matches the installed app and then opens the installer.
 */
package cn.kd9198.segway;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.NetWorksUtils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.MyDialog_single;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class splashActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "splashActivity";
	private ImageView iv_splash;
	private RelativeLayout rl_splash;
	private TextView tv_splash_timer;
	/**
	 * Countdown seconds, lowered by one per timer tick. Starting at 3, the ticks arrive about 1 s,
	 * 2 s and 3 s after scheduling and give 2, 1 and 0, and the handler acts on the tick that
	 * reaches 0.
	 */
	private int entertime = 3;
	/**
	 * Created in onCreate and cancelled at zero or on a tap. A cancelled java.util.Timer throws
	 * IllegalStateException on schedule, so setTimerTask only works before that point.
	 */
	private Timer timer;
	private MyDialog_single single_dialog;
	/**
	 * Created lazily by whichever path first sends a UDP request, then reused by every later
	 * request from this activity.
	 */
	private UdpParamsUtil udpparamsutil;
	private String Updateinfo;// 更新说明
	/**
	 * Filled by the login callbacks and read by SaveData, so it must be assigned before SaveData
	 * runs. The update-check callbacks use their own local list of the same name.
	 */
	private ArrayList<String> DataList;
	/**
	 * Decoder created lazily and shared by all UDP callbacks.
	 */
	private KDunpack unpack;
	private String phone;
	private String password;
	/**
	 * Concatenated with phoneType and sent as the device description in both kinds of login
	 * request.
	 */
	private String brand;
	private String phoneType;
	/**
	 * Set in initViews to 2 when the system language code is "en" and 1 otherwise. It selects the
	 * splash image and whether the countdown text is Chinese or English.
	 */
	private int lanType;// 语言类型

	/**
	 * Shows a delivered bitmap as the splash background, reveals the layout and starts the
	 * countdown, so every delivery schedules another tick series on the shared timer.
	 */
	private SimpleTarget target = new SimpleTarget<Bitmap>() {
		@Override
		public void onResourceReady(final Bitmap resource,
				GlideAnimation<? super Bitmap> glideAnimation) {
			Drawable drawable = new BitmapDrawable(resource);
			iv_splash.setBackgroundDrawable(drawable);
			rl_splash.setVisibility(View.VISIBLE);
			setTimerTask();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_activity);
		AppManager.getAppManager().addActivity(this);
		initViews();
		timer = new Timer();
		// Gotologin stays true until "first_login" is stored, and only a successful login stores
		// it. A fresh install therefore goes to the guide and never starts the countdown here.
		if (Gotologin()) {
			startActivity(new Intent().setClass(getApplicationContext(),
					GuideActivity.class));
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_right_out);
			AppManager.getAppManager().finishActivity(this);
		} else {
			// Picks the same language-based image that initViews already chose.
			if (lanType == 2) {
				iv_splash.setBackgroundResource(R.drawable.splash_en);
			} else {
				iv_splash.setBackgroundResource(R.drawable.dt1080_in);
			}
			rl_splash.setVisibility(View.VISIBLE);
			setTimerTask();

		}

	}

	/**
	 * 展示对话框
	 */
	static void ShowUpdateDialog(Context context) {
		// The dialog must exist before execute, because AsyncTask.execute runs onPreExecute on the
		// calling thread, and onPreExecute shows this static dialog.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(
				R.string.zhengzaixiazai));
		// Stays indeterminate until the first progress update, and for the whole download if the
		// server sends no length.
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
		final DownloadTask downloadTask = new DownloadTask(context);
		// The download URL is the fixed update folder joined with the ApkName string resource.
		downloadTask.execute("http://www.vendor.example/m/AndroidUpdate/"
				+ context.getResources().getString(R.string.ApkName));
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				downloadTask.cancel(true);
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initViews() {
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		rl_splash = (RelativeLayout) findViewById(R.id.rl_splash);
		tv_splash_timer = (TextView) findViewById(R.id.tv_splash_timer);
		iv_splash.setOnClickListener(this);
		// Only the exact code "en" counts as English; any other language, for example "de", gets
		// type 1 and the Chinese image.
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		Log.i(TAG, "当前系统的语言类型:" + language);
		if (language.equals("en")) {
			lanType = 2;
			iv_splash.setBackgroundResource(R.drawable.splash_en);
		} else {
			lanType = 1;
			iv_splash.setBackgroundResource(R.drawable.dt1080_in);
		}
		brand = android.os.Build.BRAND;
		phoneType = android.os.Build.MODEL;

	}

	/**
	 * 倒计时
	 */
	Handler handler = new Handler() {
		// A Handler built without a Looper binds to the constructing thread. For an activity field
		// that is the main thread, which is why the ticks can update tv_splash_timer here.
		@Override
		public void handleMessage(Message msg) {
			entertime -= 1;
			// Shows 0 instead of a negative count if a tick that was already queued arrives after
			// zero.
			if (entertime < 0) {
				if (lanType == 1) {
					tv_splash_timer.setText(String.valueOf(0) + "秒跳过");
				} else {
					tv_splash_timer.setText(String.valueOf(0) + "seconds");
				}
			} else {
				if (lanType == 1) {
					tv_splash_timer.setText(String.valueOf(entertime) + "秒跳过");
				} else {
					tv_splash_timer
							.setText(String.valueOf(entertime) + "seconds");
				}
			}

			// After the timer is cancelled no new ticks are scheduled, so this block runs once per
			// countdown.
			if (entertime == 0) {
				timer.cancel();
				// Without a network, both checks and the login are skipped and the app goes
				// straight to the search screen with "reconnect" false.
				if (NetWorksUtils
						.isNetworkConnected(getApplicationContext()) == false) {
					Log.i(TAG, "当前无网络");
					Intent intent=new Intent();
					intent.putExtra("reconnect", false);
					startActivity(intent.setClass(getApplicationContext(),
							searchActivity.class));
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
					AppManager.getAppManager().finishActivity(
							splashActivity.this);
				} else {
					// Only a stored "loginstate" of "1" leads to the update check and automatic
					// login; any other value, including the default, goes to the search screen.
					if (SharePrefUtil.getString(getApplicationContext(),
							"loginstate", "").equals("1")) {// 检测当前登录状态
						if (udpparamsutil == null) {
							udpparamsutil = new UdpParamsUtil();
						}
						// Each of the three callbacks ends by leaving this screen or showing a
						// dialog, so the splash screen stays only while a dialog is up.
						udpparamsutil.UdpRequest(KDparams.CheckUpdate("1", "0"),
								new UdpParamsUtil.UdpCallback() {
									@Override
									public void Onsucess(final byte[] result) {
										if (null == unpack)
											unpack = new KDunpack();
										final ArrayList<String> DataList = unpack
												.KDunPack(
														result,
														KDparams.CheckUpdateOk());
										Log.i(TAG, "强制更新检查:"
												+ DataList.toString());
										if (DataList.get(0).equals("0")) {// 表示已经是最新，不需要更新
											// The HTTP request runs on its own thread because
											// Android throws NetworkOnMainThreadException for
											// network I/O on the main thread. Results return
											// through loginhanHandler.
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														URL url = new URL(
																"http://www.vendor.example/m/AndroidUpdate/kingkongboard_update.json");
														HttpURLConnection conn = (HttpURLConnection) url
																.openConnection();
														conn.setRequestMethod("GET");
														conn.connect();
														int code = conn
																.getResponseCode();
														// Only HTTP 200 is parsed; any other status is
														// treated the same as no update needed.
														if (code == 200) {
															InputStream ins = conn
																	.getInputStream();
															String result = xUtil
																	.isString(ins);
															Log.d("kwwl",
																	"result============="
																			+ result);
															try {
																JSONObject j = new JSONObject(
																		result);
																int codeRemote = j
																		.getInt("code");
																Log.i("MainActivity",
																		"本地版本号:"
																				+ segway_application.localVersionCode);
																// For example, a remote code of 12 against a
																// localVersionCode of 11 sends 0x6f and shows the
																// update prompt, while 11 or lower sends 0xde and
																// logs in.
																if (codeRemote > segway_application.localVersionCode) {
																	Message msgMessage = Message
																			.obtain();
																	msgMessage.what = 0x6f;
																	loginhanHandler
																			.sendMessage(msgMessage);
																	// 提示更新
																} else {
																	Message msg = Message.obtain();
																	msg.what = 0xde;
																	loginhanHandler
																			.sendMessage(msg);
																}
															} catch (JSONException e) {
																e.printStackTrace();
																// Also reached when the JSON has no integer "code"
																// field.
																loginhanHandler.sendEmptyMessage(0xde);// 检查失败时同无需更新
															}
														} else {
															loginhanHandler.sendEmptyMessage(0xde);
														}
													} catch (Exception e) {
														e.printStackTrace();
														// Any I/O failure also sends 0xde, so an unreachable
														// update server never blocks the login.
														loginhanHandler.sendEmptyMessage(0xde);
													}

												}
											}).start(); // 检查远程更新信息
										} else {
											// 说明需要更新
											single_dialog = new MyDialog_single(
													splashActivity.this);
											// This forced-update dialog cannot be cancelled, and
											// its OK button only opens the download page in a
											// browser without dismissing it, so the user cannot go
											// on from this screen.
											single_dialog
													.setMessage(getResources()
															.getString(
																	R.string.qinggengxinzuixinbanben));
											single_dialog
													.setYesOnclickListener(
															getResources()
																	.getString(
																			R.string.ok),
															new MyDialog_single.onYesOnclickListener() {
																@Override
																public void onYesClick() {
																	Intent intent = new Intent();
																	intent.setAction("android.intent.action.VIEW");
																	Uri content_url = Uri
																			.parse("http://www.vendor.example/m/app.html");
																	intent.setData(content_url);
																	startActivity(intent);
																}
															});
											single_dialog.show();
											single_dialog.setCancelable(false);
										}
									}

									@Override
									public void OnFail(byte[] result) {
										// On a UDP failure the user sees an error toast and lands
										// on the search screen.
										Toast.makeText(
												getApplicationContext(),
												getResources()
														.getString(
																R.string.connect_error),
												Toast.LENGTH_SHORT).show();
										Intent intent=new Intent();
										intent.putExtra("reconnect", false);
										startActivity(intent.setClass(
												getApplicationContext(),
												searchActivity.class));
										overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_right_out);
										AppManager.getAppManager()
												.finishActivity(
														splashActivity.this);
									}

									@Override
									public void TimeOut() {
										// A timeout sends the user to the login screen, whereas
										// OnFail goes to the search screen.
										Toast.makeText(
												getApplicationContext(),
												getResources().getString(
														R.string.timeout),
												Toast.LENGTH_SHORT).show();
										startActivity(new Intent()
												.setClass(
														getApplicationContext(),
														loginActivity.class));
										overridePendingTransition(
												R.anim.push_left_in,
												R.anim.push_right_out);
										AppManager.getAppManager()
												.finishActivity(
														splashActivity.this);

									}

								});
					} else {
						// 跳转到搜索界面
						Intent intent=new Intent();
						intent.putExtra("reconnect", false);
						startActivity(intent.setClass(
								getApplicationContext(),
								searchActivity.class));
						overridePendingTransition(
								R.anim.push_left_in,
								R.anim.push_right_out);
						AppManager.getAppManager()
								.finishActivity(
										splashActivity.this);
					}
				}
			}
		}
	};
	Handler loginhanHandler = new Handler() {
		// Receives results from the background version check: 0x6f shows the update prompt and
		// 0xde continues with login(); other codes are ignored.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x6f:
				// 提示更新
				Log.i("MainActivity", "准备更新");
				single_dialog = new MyDialog_single(splashActivity.this);
				single_dialog
						.setMessage("智能电动滑板app当前有新版本,请立即下载更新!");
				single_dialog.setYesOnclickListener(getResources()
						.getString(R.string.ok),
						new MyDialog_single.onYesOnclickListener() {

							@Override
							public void onYesClick() {
								// Dismisses the prompt and starts the download. login() is not
								// called on this path, so the splash screen stays behind the
								// progress dialog.
								single_dialog.dismiss();
								// 去下载更新
								ShowUpdateDialog(splashActivity.this);
							}
						});
				single_dialog.show();
				single_dialog.setCancelable(false);
				break;
			case 0xde:
				// 无需更新
				login();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 启动计时器
	 */
	private void setTimerTask() {
		// The first tick comes 1000 ms after scheduling and then one every 1000 ms. run() executes
		// on the Timer's own thread, so it only posts a message for handler to process on the UI
		// thread.
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

	/**
	 * Logs in with the stored "phone" and "password". Every outcome moves to another screen,
	 * except the "-20" error, which shows a dialog.
	 */
	private void login() {// 登录
		if (udpparamsutil == null) {
			udpparamsutil = new UdpParamsUtil();
		}
		phone = SharePrefUtil.getString(getApplicationContext(),
				"phone", "");
		password = SharePrefUtil.getString(getApplicationContext(),
				"password", "");
		// A value of 10 or 11 characters, or one that xUtil.isEmail accepts, goes through
		// getLoginParams with type 1; anything else is sent as a user name through UsernameLogin
		// with type 6.
		if (phone.length() == 11 || phone.length() == 10
				|| xUtil.isEmail(phone)) {
			udpparamsutil.UdpRequest(KDparams.getLoginParams(1, phone,
					password, 1, segway_application.localVersionCode, brand + phoneType),
					new UdpParamsUtil.UdpCallback() {
						@Override
						public void Onsucess(byte[] result) {
							Log.i(TAG, "登录数据返回正确");
							if (null == unpack)
								unpack = new KDunpack();
							// SaveData reads this field, so it must be set first.
							DataList = unpack.KDunPack(result,
									KDparams.getLoginOK());
							Log.i(TAG, "登录返回的数据:" + String.valueOf(DataList));
							SaveData();
							// Writes back the stored password. SaveData has already replaced
							// "phone" with the value from the server reply.
							SharePrefUtil.saveString(getApplicationContext(),
									"password", password);
							SharePrefUtil.saveString(getApplicationContext(),
									"first_login", "1");
							SharePrefUtil
									.saveString(getApplicationContext(),
											"loginstate", "1");
							// 跳转到搜索界面
							Intent intent=new Intent();
							intent.putExtra("reconnect", false);
							startActivity(intent.setClass(
									getApplicationContext(),
									searchActivity.class));
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_right_out);
							AppManager.getAppManager().finishActivity(
									splashActivity.this);
						}

						@Override
						public void OnFail(byte[] result) {
							Log.i(TAG, "登录数据返回错误");
							if (null == unpack)
								unpack = new KDunpack();
							DataList = unpack.KDunPack(result,
									KDparams.getRegisterERR());
							Log.i(TAG, "登录返回的数据:" + String.valueOf(DataList));
							// Error "-20" shows the server-supplied second field in a dialog that
							// cannot be cancelled and whose OK opens the download page. Any other
							// error code goes to the login screen.
							if (DataList.get(0).equals("-20")) {
								single_dialog = new MyDialog_single(splashActivity.this);
								single_dialog.setMessage(DataList.get(1));
								single_dialog.setYesOnclickListener(
										getResources().getString(R.string.ok),
										new MyDialog_single.onYesOnclickListener() {
											@Override
											public void onYesClick() {
												Intent intent = new Intent();
												intent.setAction("android.intent.action.VIEW");
												Uri content_url = Uri
														.parse("http://www.vendor.example/m/app.html");
												intent.setData(content_url);
												startActivity(intent);
											}
										});
								single_dialog.show();
								single_dialog.setCancelable(false);
							} else {
								startActivity(new Intent().setClass(
										getApplicationContext(), loginActivity.class));
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_right_out);
								AppManager.getAppManager().finishActivity(
										splashActivity.this);
								// The toast uses the application context, so it still appears
								// after this activity is finished.
								Toast.makeText(
										getApplicationContext(),
										getResources()
												.getString(R.string.denglucuowu),
										Toast.LENGTH_SHORT).show();
							}

						}

						// A timeout on phone login goes to the search screen and leaves the stored
						// login state unchanged, unlike the user-name branch, which goes to the
						// login screen.
						@Override
						public void TimeOut() {
							// 跳转到搜索界面
							Intent intent=new Intent();
							intent.putExtra("reconnect", false);
							startActivity(intent.setClass(
									getApplicationContext(), searchActivity.class));
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_right_out);
							AppManager.getAppManager().finishActivity(
									splashActivity.this);

						}

					});
		} else {
			Log.i(TAG, "phone:" + phone);
			udpparamsutil.UdpRequest(KDparams.UsernameLogin(6,
					phone, password, 1, segway_application.localVersionCode, brand
							+ phoneType), new UdpParamsUtil.UdpCallback() {
				@Override
				public void Onsucess(byte[] result) {
					Log.i(TAG, "登录数据返回正确");
					if (null == unpack)
						unpack = new KDunpack();
					DataList = unpack.KDunPack(result,
							KDparams.getLoginOK());
					Log.i(TAG, "登录返回的数据:" + DataList.toString());
					// User-name login stores only the first field as user_id along with the
					// entered credentials. SaveData is not called, so the profile keys keep their
					// earlier values.
					SharePrefUtil
							.saveString(getApplicationContext(), "user_id", DataList.get(0));	
					SharePrefUtil.saveString(getApplicationContext(),
							"phone", phone);
					SharePrefUtil.saveString(getApplicationContext(),
							"password", password);
					SharePrefUtil.saveString(getApplicationContext(),
							"first_login", "1");
					SharePrefUtil.saveString(getApplicationContext(),
							"loginstate", "1");
					// 跳转到搜索界面
					Intent intent=new Intent();
					intent.putExtra("reconnect", false);
					startActivity(intent.setClass(
							getApplicationContext(), searchActivity.class));
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
					AppManager.getAppManager().finishActivity(
							splashActivity.this);
				}

				@Override
				public void OnFail(byte[] result) {
					Log.i(TAG, "登录数据返回错误");
					if (null == unpack)
						unpack = new KDunpack();
					// Failures here are decoded with KDunPack2 into a list of maps, and the toast
					// shows the first entry's "err_msg".
					ArrayList<HashMap<String, String>> DataList = unpack.KDunPack2(
							result, KDparams.getRegisterERR());
					Toast.makeText(getApplicationContext(),
							DataList.get(0).get("err_msg"), Toast.LENGTH_SHORT)
							.show();
					startActivity(new Intent().setClass(
							getApplicationContext(), loginActivity.class));
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
					AppManager.getAppManager().finishActivity(
							splashActivity.this);
				}

				@Override
				public void TimeOut() {
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.timeout),
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent().setClass(
							getApplicationContext(), loginActivity.class));
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_right_out);
					AppManager.getAppManager().finishActivity(
							splashActivity.this);

				}

			});
		}
	}

	/**
	 * 判断是否为首次启动
	 * 
	 * @return
	 */
	private boolean Gotologin() {
		// True only while "first_login" holds its empty default, that is, before any successful
		// login has saved "1".
		return SharePrefUtil
				.getString(getApplicationContext(), "first_login", "").equals(
						"");// 第一次登录为空
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_splash:
			// Cancelling first keeps the countdown from reaching zero and starting a second check
			// alongside this one. Turning off clickability blocks repeated taps.
			timer.cancel();
			iv_splash.setClickable(false);
			if (NetWorksUtils.isNetworkConnected(getApplicationContext()) == false) {
				Intent intent = new Intent();
				intent.putExtra("reconnect", false);
				startActivity(intent.setClass(getApplicationContext(),
						searchActivity.class));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_right_out);
				AppManager.getAppManager().finishActivity(splashActivity.this);
				return;
			}
			if (udpparamsutil == null) {
				udpparamsutil = new UdpParamsUtil();
			}
			// Unlike the countdown path, this does not check "loginstate", so a tap runs the
			// update check and, on 0xde, login() with whatever credentials are stored.
			udpparamsutil.UdpRequest(KDparams.CheckUpdate("1", "0"),
					new UdpParamsUtil.UdpCallback() {
						@Override
						public void Onsucess(final byte[] result) {
							if (null == unpack)
								unpack = new KDunpack();
							final ArrayList<String> DataList = unpack.KDunPack(
									result, KDparams.CheckUpdateOk());
							Log.i(TAG, "强制更新检查:" + DataList.toString());
							if (DataList.get(0).equals("0")) {// 表示已经是最新，不需要更新
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											URL url = new URL(
													"http://www.vendor.example/m/AndroidUpdate/kingkongboard_update.json");
											HttpURLConnection conn = (HttpURLConnection) url
													.openConnection();
											conn.setRequestMethod("GET");
											conn.connect();
											int code = conn.getResponseCode();
											if (code == 200) {
												InputStream ins = conn
														.getInputStream();
												String result = xUtil
														.isString(ins);
												Log.d("kwwl", "result============="
														+ result);
												try {
													JSONObject j = new JSONObject(
															result);
													int codeRemote = j
															.getInt("code");
													Log.i("MainActivity", "本地版本号:"
															+ segway_application.localVersionCode);
													if (codeRemote > segway_application.localVersionCode) {
														Message msgMessage = Message
																.obtain();
														msgMessage.what = 0x6f;
														loginhanHandler
																.sendMessage(msgMessage);
														// 提示更新
													} else {
														Message msg = Message
																.obtain();
														msg.what = 0xde;
														loginhanHandler
																.sendMessage(msg);
													}
												} catch (JSONException e) {
													e.printStackTrace();
													loginhanHandler.sendEmptyMessage(0xde);// 检查失败时同无需更新
												}

											} else {
												loginhanHandler.sendEmptyMessage(0xde);
											}
										} catch (Exception e) {
											e.printStackTrace();
											loginhanHandler.sendEmptyMessage(0xde);
										}

									}
								}).start(); // 检查远程更新信息

							} else {
								// 说明需要更新
								single_dialog = new MyDialog_single(
										splashActivity.this);
								single_dialog.setMessage(getResources()
										.getString(
												R.string.qinggengxinzuixinbanben));
								single_dialog
										.setYesOnclickListener(
												getResources().getString(
														R.string.ok),
												new MyDialog_single.onYesOnclickListener() {
													@Override
													public void onYesClick() {
														Intent intent = new Intent();
														intent.setAction("android.intent.action.VIEW");
														Uri content_url = Uri
																.parse("http://www.vendor.example/m/app.html");
														intent.setData(content_url);
														startActivity(intent);
													}
												});
								single_dialog.show();
								single_dialog.setCancelable(false);
							}
						}

						@Override
						public void OnFail(byte[] result) {
							// On failure this path goes to the search screen without showing a
							// toast.
							Intent intent = new Intent();
							intent.putExtra("reconnect", false);
							startActivity(intent.setClass(
									getApplicationContext(),
									searchActivity.class));
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_right_out);
							AppManager.getAppManager().finishActivity(
									splashActivity.this);
						}

						@Override
						public void TimeOut() {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(R.string.timeout),
									Toast.LENGTH_SHORT).show();
							startActivity(new Intent().setClass(
									getApplicationContext(), loginActivity.class));
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_right_out);
							AppManager.getAppManager().finishActivity(
									splashActivity.this);

						}

					});
		}
	}

	/**
	 * 从Udp包里解析的内容存储到全局变量里
	 */
	protected void SaveData() {
		// 保存登录信息

		SharePrefUtil
				.saveString(getApplicationContext(), "user_id", DataList.get(0));
		// Expects at least 13 fields, in the order user_id, name, signature, photo URL, gender,
		// birthday, address, phone, email, three social IDs and last login time. A shorter list
		// throws IndexOutOfBoundsException at the first missing index, after the earlier keys have
		// already been written.
		SharePrefUtil
				.saveString(getApplicationContext(), "usename", DataList.get(1));
		SharePrefUtil.saveString(getApplicationContext(), "signature",
				DataList.get(2));
		SharePrefUtil.saveString(getApplicationContext(), "photo_url",
				DataList.get(3));
		// "1" stores the male label; any other value, including an empty one, stores the female
		// label.
		if (DataList.get(4).equals("1")) {
			SharePrefUtil.saveString(getApplicationContext(), "gender",
					"男");
		} else {
			SharePrefUtil.saveString(getApplicationContext(), "gender",
					"女");
		}
		SharePrefUtil.saveString(getApplicationContext(), "birthday",
				DataList.get(5));
		SharePrefUtil.saveString(getApplicationContext(),
				"address", DataList.get(6));
		SharePrefUtil.saveString(getApplicationContext(),
				"phone", DataList.get(7));
		SharePrefUtil.saveString(getApplicationContext(), "email",
				DataList.get(8));
		SharePrefUtil.saveString(getApplicationContext(),
				"qq_openid", DataList.get(9));
		SharePrefUtil.saveString(getApplicationContext(),
				"wx_openid", DataList.get(10));
		SharePrefUtil.saveString(getApplicationContext(),
				"wb_openid", DataList.get(11));
		SharePrefUtil.saveString(getApplicationContext(),
				"last_login_time", DataList.get(12));
	}

	/**
	 * Shared between ShowUpdateDialog, which creates it, and DownloadTask, which shows, updates
	 * and dismisses it. It always holds the dialog created most recently.
	 */
	private static ProgressDialog progressDialog;

	// AsyncTask异步下载网络资源文件
	private static class DownloadTask extends AsyncTask<String, Integer, String> {

		/**
		 * The activity passed in by ShowUpdateDialog. It supplies the wake lock, the toasts, the
		 * package checks and the installer launch.
		 */
		private Context context;
		private PowerManager.WakeLock mWakeLock;

		public DownloadTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// take CPU lock to prevent CPU from going off if the user
			// presses the power button during download
			PowerManager powerManager = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// A partial wake lock keeps the CPU running while the screen is off. It is tagged with
			// the class name and released in onPostExecute.
			mWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					getClass().getName());
			mWakeLock.acquire();
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... url) {
			// A fixed file name at the root of external storage, so each download overwrites the
			// previous one.
			String path = Environment.getExternalStorageDirectory() + "/KingKongboard.apk";// 下载APK
			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			try {
				// Only the first URL passed to execute is used.
				URL url1 = new URL(url[0]);
				Log.d("upgrade", "url1:" + url1 + "////url:" + url);
				connection = (HttpURLConnection) url1.openConnection();
				connection.connect();
				int fileLength;
				// expect HTTP 200 OK, so we don't mistakenly save error report
				// instead of the file
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// Any status other than 200 returns a description instead of writing a file,
					// and onPostExecute treats any non-null result as failure.
					return "Server returned HTTP "
							+ connection.getResponseCode() + " "
							+ connection.getResponseMessage();
				} else {
					// this will be useful to display download percentage
					// might be -1: server did not report the length
					fileLength = connection.getContentLength();
				}

				// download the file
				input = connection.getInputStream();
				output = new FileOutputStream(path);

				// Copies in chunks of 4 KB; read returns -1 at end of stream, which ends the loop.
				byte data[] = new byte[4096];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					// allow canceling with back button
					if (isCancelled()) {
						input.close();
						return null;
					}
					// For example, 2,048,000 of 8,192,000 bytes gives 25. Because total is a long,
					// total * 100 cannot overflow an int before the division. When the length is
					// -1 (unknown), no progress is published.
					total += count;
					// publishing the progress....
					if (fileLength > 0) // only if total length is known
						publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}
			} catch (Exception e) {
				// The exception text serves as the failure result.
				return e.toString();
			} finally {
				// The output is closed before the input; an IOException from either is ignored so
				// the disconnect still runs.
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}
				if (connection != null)
					connection.disconnect();
			}
			// Null means the file was written completely.
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			// if we get here, length is known, now set indeterminate to false
			progressDialog.setIndeterminate(false);
			// A maximum of 100 matches the percentages published from doInBackground.
			progressDialog.setMax(100);
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			// The wake lock is released and the dialog dismissed before any other outcome
			// handling.
			mWakeLock.release();
			progressDialog.dismiss();
			if (result != null) {
				Toast.makeText(
						context,
						context.getResources().getString(R.string.xiazaishibai),
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(
						context,
						context.getResources().getString(R.string.xiazaichenggong),
						Toast.LENGTH_SHORT).show();
			}
			// The signer check runs even after a failed download, against whatever file is at that
			// path, possibly one from an earlier download.
			File file=new File(Environment.getExternalStorageDirectory(), "KingKongboard.apk");
			// On a mismatch nothing is installed. A download that succeeded then gets a failure
			// toast after its success toast; a failed download has already shown one.
			if (!hasSameSigner(file)) {
				if (result == null) {
					Toast.makeText(
							context,
							context.getResources().getString(R.string.xiazaishibai),
							Toast.LENGTH_LONG).show();
				}
				return;
			}
			Intent intentApk = new Intent(Intent.ACTION_VIEW);
			//判断是否是AndroidN以及更高的版本
			if (Build.VERSION.SDK_INT >= 24) {
				Uri contentUri = FileProvider.getUriForFile(context, "cn.kd9198.segway.fileProvider", file);
				intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentApk.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intentApk.setDataAndType(contentUri, "application/vnd.android.package-archive");
			} else {
				intentApk.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Below API 24 the installer can read a plain file URI.
				intentApk.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			}
			context.startActivity(intentApk);
		}

		private boolean hasSameSigner(File file) {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo archive = pm.getPackageArchiveInfo(
						file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
				// Returns false when the archive cannot be parsed, has no signatures, or belongs
				// to a different package name.
				if (archive == null || archive.signatures == null
						|| archive.signatures.length == 0
						|| !context.getPackageName().equals(archive.packageName)) {
					return false;
				}
				PackageInfo installed = pm.getPackageInfo(
						context.getPackageName(), PackageManager.GET_SIGNATURES);
				if (installed.signatures == null) {
					return false;
				}
				// The signatures are compared as sets, so order and duplicates are ignored: {A, B}
				// matches {B, A}, but {A} does not match {A, B}.
				return new HashSet<Signature>(Arrays.asList(archive.signatures))
						.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
			} catch (Exception e) {
				// Any exception, including the installed package not being found, counts as a
				// mismatch.
				return false;
			}
		}
	}

}
