/*
 * Login screen that reads an account name (phone, email or nickname) and a password, picks one of
 * three UDP login requests, and on a success reply unpacks the returned fields into DataList,
 * saves them through SharePrefUtil, opens searchActivity and finishes itself. QQ login reaches
 * BaseUiListener through onActivityResult, and WeChat login reaches mmmHandler; both set open_id
 * and then run otherlogin followed by bingding, which also ends at searchActivity. The callbacks
 * share DataList, unpack and udpparamsutil, and each reply overwrites DataList before it is read.
 * Pressing back twice within two seconds exits the app.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.MD5utils;
import cn.kd9198.segway.util.NetWorksUtils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.UdpParamsUtil.UdpCallback;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.MyDialog_single.onYesOnclickListener;
import cn.kd9198.segway.widget.ZProgressHUD;
import cn.sharesdk.framework.ShareSDK;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**登陆界面
 */
public class loginActivity extends Activity implements OnClickListener {
	/**
	 * Log tag for every log line in this screen, built from the "other_" prefix and the class's
	 * simple name.
	 */
	public static String TAG = "other_"+loginActivity.class.getSimpleName();
	/**
	 * Static handle to the live screen, set in onCreate and cleared in onDestroy only when it
	 * still points at the instance being destroyed, so an older instance's destroy cannot clear a
	 * newer one.
	 */
	public static loginActivity instance=null;
	private TextView tv_forget_password,tv_KDregister;//忘记密码，佳登注册
	private RelativeLayout rl_login;//登陆
	private RelativeLayout rl_username;//填写用户名
	private RelativeLayout rl_password;//填写密码
	private EditText edt_password;
	private EditText edt_usename;
	private ZProgressHUD progressHUD;
	/**
	 * phone holds whatever was typed in the account field, which may be an email or nickname; all
	 * three login paths send it, and usernameLogin saves it under "phone".
	 */
	private String phone,password;
	private String brand;
	private String phoneType;
	private KDunpack unpack;
	/**
	 * Fields of the most recent server reply; the meaning of each index depends on the KDparams
	 * template used to unpack it, and SaveData needs at least 13 entries.
	 */
	private ArrayList<String> DataList;
	private UdpParamsUtil udpparamsutil;
	private ProgressDialog otherPro;
	private HashMap<String, Object> hashMap;
	private byte[] packs;
	Tencent mTencent;
	BaseUiListener listener;

	private String updateinfo;
	/**
	 * Third-party account id, set by the QQ callback or by mmmHandler and read by otherlogin when
	 * it builds its request.
	 */
	private String open_id;


 	Bitmap bitmap=null;
 	
	/**
	 * Message what 1 toasts the "error" string from the Bundle, and what 2 toasts the "success"
	 * string with a prefix; case 2 falls into the empty default branch, so the two paths end the
	 * same way.
	 */
	Handler wexinHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String errString=msg.getData().getString("error");
				Toast.makeText(getApplicationContext(), errString,Toast.LENGTH_SHORT   ).show();
				break;
			case 2:
				String success=msg.getData().getString("success");
				Toast.makeText(getApplicationContext(), "回调成功:"+success,Toast.LENGTH_SHORT   ).show();
			default:
				break;
			}

		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_activity);
		// Registering with AppManager is what lets finishActivity and finishAllActivity close this
		// screen later.
		AppManager.getAppManager().addActivity(this);
		//注册shareSDK
		ShareSDK.initSDK(this.getApplicationContext());
		rl_username=(RelativeLayout) findViewById(R.id.rl_username);
		rl_password=(RelativeLayout) findViewById(R.id.rl_password);
		edt_usename=(EditText) findViewById(R.id.edt_usename);
		edt_password=(EditText) findViewById(R.id.edt_password);
		tv_forget_password=(TextView) findViewById(R.id.tv_forget_password);
		tv_KDregister=(TextView) findViewById(R.id.tv_KDregister);
		rl_login=(RelativeLayout) findViewById(R.id.rl_login);
		
		tv_forget_password.setOnClickListener(this);
		tv_KDregister.setOnClickListener(this);
		rl_login.setOnClickListener(this);

		instance=this;
		tv_forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		tv_KDregister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		// The same listener instance is handed to the Tencent SDK in onActivityResult.
		listener = new BaseUiListener();



        //获取手机品牌
        brand=Build.BRAND;
        // Brand and model are concatenated and sent as the device description in the password and
        // nickname login requests.
        phoneType = Build.MODEL; // 手机型号
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.tv_forget_password) {
			startActivity(new Intent().setClass(getApplicationContext(), ForgetPassActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if (v.getId()==R.id.tv_KDregister) {
			startActivity(new Intent().setClass(getApplicationContext(), KDregisterActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
		}else if (v.getId()==R.id.rl_login) {
			// Without a connection only a one-button dialog is shown and no request is sent.
			if (!NetWorksUtils.isNetworkConnected(getApplicationContext())) {
				Log.i(TAG, "当前无网络");
				final MyDialog_single single=new MyDialog_single(this);
				single.setMessage(getResources().getString(R.string.weidakaiwangluo));
				single.setYesOnclickListener(getResources().getString(R.string.ok), new onYesOnclickListener() {
					@Override
					public void onYesClick() {
						single.dismiss();
					}
				});
				single.show();
			}else {
				phone=edt_usename.getText().toString();
				password=edt_password.getText().toString();
				// The path is chosen by length first: a 10- or 11-character entry is treated as a
				// phone number (identify 1), even if it is an email address; another valid email
				// uses identify 2; anything else goes to nickname login, which runs without the
				// progress HUD.
				if (phone.length()==11||phone.length()==10||xUtil.isEmail(phone)) {
					progressHUD=new ZProgressHUD(loginActivity.this);
					progressHUD.setMessage(getResources().getString(R.string.logining));
					progressHUD.setSpinnerType(2);
					progressHUD.show();
					if (phone.length()==11||phone.length()==10) {
						//如果是手机号
						Log.i(TAG, "手机登录");
						Udplogin(1);
					}else if (xUtil.isEmail(phone)) {
						//如果是邮箱
						Log.i(TAG, "邮箱登录");
						Udplogin(2);
					}
				}else {
					//昵称登录
					usernameLogin();

				}


			}
		}
	}

	/**
	 *注意： QQ登录要在这个activity中调用此回调函数，否则无何反应
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance==this) {
			instance=null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the activity result to the Tencent SDK, which reports the QQ outcome through the
		// BaseUiListener methods.
		Tencent.onActivityResultData(requestCode, resultCode, data, listener);
		
	}
/**
 * UDP登录
 * @param identify 1手机登陆，2邮箱登陆
 */
	
	private void Udplogin(final int identify) {
		// One UdpParamsUtil is created lazily and then reused by every request on this screen.
		if (udpparamsutil==null) {
			udpparamsutil=new UdpParamsUtil();
		}
		Log.i(TAG, "MD5加密");
		// The password is sent only as its MD5 hash; identify selects phone or email, and the app
		// version code and device description travel with it.
		udpparamsutil.UdpRequest(KDparams.getLoginParams(identify, phone,	MD5utils.MD5(password), 1,
				segway_application.localVersionCode, brand+phoneType), new UdpCallback() {
			
			
			private MyDialog_single single_dialog;

			@Override
			public void Onsucess(byte[] result) {
				Log.i(TAG, "登录数据返回正确");
				if (unpack==null) {
					unpack=new KDunpack();
				}
				// A success reply is unpacked with the getLoginOK template, giving the field order
				// that SaveData expects.
				DataList=unpack.KDunPack(result, KDparams.getLoginOK());
				Log.i(TAG, "登录返回的数据:"+String.valueOf(DataList));
				SaveData();//存储数据
				if (progressHUD!=null) {
					progressHUD.dismiss();
				}
				
				//保存密码MD5加密
				SharePrefUtil.saveString(getApplicationContext(), "password", MD5utils.MD5(password));
				// first_login and loginstate are set to "1" together with the hashed password, so
				// later screens can tell that a password login succeeded.
				SharePrefUtil.saveString(getApplicationContext(), "first_login", "1");
				//将登录状态 保存到sp中
				SharePrefUtil.saveString(getApplicationContext(), "loginstate", "1");
				startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

				// Finished through AppManager only after searchActivity has been started.
				AppManager.getAppManager().finishActivity(loginActivity.this);
			}
			
			@Override
			public void OnFail(byte[] result) {
				Log.i(TAG, "登录数据返回错误");
				if (unpack==null) {
					unpack=new KDunpack();
				}
				// Failure replies use the getRegisterERR template: index 0 is a result code and
				// index 1 is the message shown in the toast.
				DataList=unpack.KDunPack(result, KDparams.getRegisterERR());
				Log.i(TAG, "登录返回的数据:"+String.valueOf(DataList));

				Toast.makeText(getApplicationContext(),DataList.get(1), Toast.LENGTH_SHORT).show();


				// Code "-20" additionally shows a dialog that cannot be cancelled with back; its
				// OK button opens the download page in a browser.
				if (DataList.get(0).equals("-20")) {//返回-20时提示并打开下载页面
					single_dialog=new MyDialog_single(loginActivity.this);
					single_dialog.setMessage(DataList.get(1));
					single_dialog.setYesOnclickListener(getResources().getString(R.string.ok), new onYesOnclickListener() {
						
						@Override
						public void onYesClick() {
							//跳转到下载页面
							Intent intent = new Intent();
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse("http://www.app-vendor.example/m/app.html");
							intent.setData(content_url);
							startActivity(intent);
						}
					});
					single_dialog.show();
					single_dialog.setCancelable(false);
				}
				if (progressHUD!=null) {
					progressHUD.dismiss();
				}
			}
			@Override
			public void TimeOut() {
				// A timeout only informs the user and removes the spinner; the fields keep their
				// input for a retry.
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_error),
                        Toast.LENGTH_SHORT) .show();
				if (progressHUD!=null) {
					progressHUD.dismiss();
				}
			}
		});
	}



	/**
	 *保存数据
	 */
	protected void SaveData() {
		// Reads DataList positions 0 through 12, so it runs only right after a success reply from
		// Udplogin or otherlogin; a shorter list would throw IndexOutOfBoundsException from
		// ArrayList.get.
		SharePrefUtil.saveString(getApplicationContext(), "user_id", DataList.get(0));
		SharePrefUtil.saveString(getApplicationContext(), "usename", DataList.get(1));
		SharePrefUtil.saveString(getApplicationContext(), "signature", DataList.get(2));
		SharePrefUtil.saveString(getApplicationContext(), "photo_url", DataList.get(3));
		//保存性别 1为男 其他为女
		if (DataList.get(4).equals("1")) {
			SharePrefUtil.saveString(getApplicationContext(), "gender", "男");
		}else {
			SharePrefUtil.saveString(getApplicationContext(), "gender", "女");
		}
		SharePrefUtil.saveString(getApplicationContext(), "birthday", DataList.get(5));
		SharePrefUtil.saveString(getApplicationContext(), "address", DataList.get(6));
		SharePrefUtil.saveString(getApplicationContext(), "phone", DataList.get(7));
		SharePrefUtil.saveString(getApplicationContext(), "email", DataList.get(8));

		// Indices 9, 10 and 11 hold the QQ, WeChat and Weibo open ids, and bingding later reads
		// the same positions.
		SharePrefUtil.saveString(getApplicationContext(), "qq_openid", DataList.get(9));
		SharePrefUtil.saveString(getApplicationContext(), "wx_openid", DataList.get(10));
		SharePrefUtil.saveString(getApplicationContext(), "wb_openid", DataList.get(11));
		SharePrefUtil.saveString(getApplicationContext(), "last_login_time", DataList.get(12));
	}
	
	
	
	/**
	 * Starts the given activity with the same slide animation as the other screens but leaves this
	 * screen open.
	 */
	private void goNext(Class cls) {
		Intent intent=new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
		loginActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);

	}
	
	

	
		
	/**QQ登录回调*/
	class BaseUiListener implements IUiListener{

		/**
		 * Only logs; no progress dialog exists yet at this point, so there is nothing to dismiss.
		 */
		@Override
		public void onError(UiError e) {
			//登录失败
			Log.i(TAG, "登录失败");

		}

		@Override
		public void onCancel() {
			//取消登录
			Log.i(TAG, "取消登录");

		}

		@Override
		public void onComplete(Object response) {
			//登陆成功
			Log.i(TAG, response.toString());


			JSONObject jsonObject = null;
			try {
				// If the response is not JSON or has no "openid" key, open_id keeps its earlier
				// value (possibly null) and otherlogin still runs with it.
				jsonObject = new JSONObject(String.valueOf(response));
				open_id=jsonObject.getString("openid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Log.i(TAG, "open_id:"+open_id);
			// This dialog stays up through otherlogin's success and is dismissed by bingding's
			// callbacks or by otherlogin's failure and timeout.
			otherPro=ProgressDialog.show(loginActivity.this, getResources().getString(R.string.app_name),getResources().getString(R.string.QQlogin));
			otherlogin(3);


		}

	}

	/**
	 *第三方登录
	 * @param type  3qq登录 4微信登录 5微博登录
	 */
	protected void otherlogin(final int type) {
		if (udpparamsutil==null) {
			udpparamsutil=new UdpParamsUtil();
		}
		// The request carries only the login type and open_id; no password is involved.
		udpparamsutil.UdpRequest(KDparams.getOtherLoginParams(type, open_id), new UdpCallback() {
			@Override
			public void TimeOut() {
				otherPro.dismiss();
				Toast.makeText(getApplicationContext(), "网络连接出错，请重试！", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void Onsucess(byte[] result) {
				// The reply is unpacked with getOtherloginOK, and SaveData stores the same 13
				// fields as a password login.
				unpack=new KDunpack();
				DataList=unpack.KDunPack(result, KDparams.getOtherloginOK());
				Log.i(TAG, "第三方登录返回的数据:"+String.valueOf(DataList));
				//1.保存数据到sp中
				SaveData();
				//2.第三方登录没有密码，置为空
				SharePrefUtil.saveString(getApplicationContext(), "password","");
				SharePrefUtil.saveString(getApplicationContext(), "first_login", "1");

				// Binding uses the same type code as the login, so a QQ login (3) binds the QQ id
				// at DataList index 9.
				if (type==3) {
					//qq第三方登录成功后，绑定返回的qq号
					bingding(3);
				}else if (type==4) {
					bingding(4);
					
				}else if (type==5) {
					bingding(5);
				}
			}
			
			@Override
			public void OnFail(byte[] result) {
				unpack=new KDunpack();
				DataList=unpack.KDunPack(result, KDparams.getRegisterERR());
				// first_login is set even when third-party login fails.
				SharePrefUtil.saveString(getApplicationContext(), "first_login", "1");
				Log.i(TAG, "第三方登录返回的数据:"+String.valueOf(DataList));
				otherPro.dismiss();
				Toast.makeText(getApplicationContext(), DataList.get(1), 2000).show();
			}
		});
	}
	/**
	 * Request payload built by bingding; it keeps its previous value when type is not 3, 4 or 5.
	 */
	private byte[] registerBytes;
	/**
	 *绑定qq，微信
	 * @param type  3qq绑定 4微信绑定 5微博绑定
	 */
	
	
	protected void bingding(final int type) {
		if (udpparamsutil==null) {
			udpparamsutil=new UdpParamsUtil();
		}
		// Builds the bind request from DataList index 0 (user id) and the open id at 9, 10 or 11;
		// this works only because bingding is called directly from otherlogin's success callback,
		// before DataList is overwritten.
		if (type==3) {
			registerBytes = KDparams.getBindingOther(type, DataList.get(0), DataList.get(9));
			
		}else if (type==4) {
			registerBytes = KDparams.getBindingOther(type, DataList.get(0), DataList.get(10));
			
		}else if (type==5) {
			registerBytes = KDparams.getBindingOther(type, DataList.get(0), DataList.get(11));
			
		}
		udpparamsutil.UdpRequest(registerBytes, new UdpCallback() {
			
			@Override
			public void TimeOut() {
				otherPro.dismiss();
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void Onsucess(byte[] result) {
				// Reuses the KDunpack created in otherlogin; index 0 of the bind reply is stored
				// as the open id for this account type.
				DataList=unpack.KDunPack(result, KDparams.getLoginOK());
				Log.i(TAG, "第三方绑定返回的数据:"+String.valueOf(DataList));
				if (type==3) {
					//保存qq_openid
					Log.i(TAG, "QQ绑定");
					SharePrefUtil.saveString(getApplicationContext(), "qq_openid", DataList.get(0));
				}else if (type==4) {
					//保存wx_openid
					Log.i(TAG, "微信绑定");
					SharePrefUtil.saveString(getApplicationContext(), "wx_openid", DataList.get(0));
				}else if (type==5) {
					Log.i(TAG, "微博绑定");
					SharePrefUtil.saveString(getApplicationContext(), "wb_openid", DataList.get(0));
				}

				otherPro.dismiss();
				//登录成功跳转到搜索
				startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
				overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
				AppManager.getAppManager().finishActivity(loginActivity.this);
			}
			
			@Override
			public void OnFail(byte[] result) {
				DataList=unpack.KDunPack(result, KDparams.getRegisterERR());
				Log.i(TAG, "第三方绑定返回的数据:"+String.valueOf(DataList));
				otherPro.dismiss();
				//绑定没有成功也要进去，
				startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
				overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
				AppManager.getAppManager().finishActivity(loginActivity.this);
			}
		});
	}
	/**
	 * Static flag that stays true for two seconds after the first back press; the timer thread
	 * resets it.
	 */
	private static boolean isExit=false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is skipped for back, so the default handling does not finish the screen
		// and exit() decides what happens.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	private DatagramSocket socket;

	private void exit(){
		// The first press arms the flag and shows a hint, and the Timer clears it after 2000 ms
		// and cancels itself; a second press within that window closes every registered activity
		// and exits the app.
		if (!isExit) {
			isExit=true;
			Toast.makeText(this, getResources().getString(R.string.zaianyici), Toast.LENGTH_SHORT).show();
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit=false;
					timer.cancel();
				}
			}, 2000);
		}else {

			//全部关掉 然后退出程序
			AppManager.getAppManager().finishAllActivity();
			AppManager.getAppManager().AppExit(getApplicationContext());
		}
	}

	/**
	 * Nickname login sends fixed codes 6 and 5 with the hashed password and unpacks the reply with
	 * getuserLoginOK; unlike Udplogin, it saves only user_id and the typed name rather than
	 * calling SaveData.
	 */
	private void usernameLogin() {
		if (udpparamsutil==null) {
			udpparamsutil=new UdpParamsUtil();
		}
		Log.i(TAG, "账户名:"+phone);
		udpparamsutil.UdpRequest(KDparams.UsernameLogin(6, phone,	MD5utils.MD5(password), 5,
				segway_application.localVersionCode, brand+phoneType), new UdpCallback() {
			


			@Override
			public void Onsucess(byte[] result) {
				Log.i(TAG, "登录数据返回正确");
				if (unpack==null) {
					unpack=new KDunpack();
				}

				DataList=unpack.KDunPack(result, KDparams.getuserLoginOK());
				Log.i(TAG, "登录返回的数据:"+DataList.toString());
				// The user id is the only field taken from this reply, and the typed account name
				// is stored under "phone".
				SharePrefUtil.saveString(getApplicationContext(), "user_id", DataList.get(0));
				SharePrefUtil.saveString(getApplicationContext(), "phone", phone);

				if (progressHUD!=null) {
					progressHUD.dismiss();
				}

				//保存密码MD5加密
				SharePrefUtil.saveString(getApplicationContext(), "password", MD5utils.MD5(password));
				SharePrefUtil.saveString(getApplicationContext(), "first_login", "1");
				//将登录状态 保存到sp中
				SharePrefUtil.saveString(getApplicationContext(), "loginstate", "1");
				startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
				overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

				AppManager.getAppManager().finishActivity(loginActivity.this);
			}
			
			@Override
			public void OnFail(byte[] result) {
				Log.i(TAG, "登录数据返回错误");
				if (unpack==null) {
					unpack=new KDunpack();
				}
				DataList=unpack.KDunPack(result, KDparams.getRegisterERR());
				Log.i(TAG, "登录返回的数据:"+DataList.toString());

				Toast.makeText(getApplicationContext(),DataList.get(1), Toast.LENGTH_SHORT).show();

				if (progressHUD!=null) {
					progressHUD.dismiss();
				}
			}
			@Override
			public void TimeOut() {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.connect_error),
                        Toast.LENGTH_SHORT) .show();
				if (progressHUD!=null) {
					progressHUD.dismiss();
				}
			}
		});
	}
	
	
	Handler mmmHandler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Expects the WeChat open id in the Bundle under "openid", then shows the WeChat
			// progress dialog and runs otherlogin with type 4.
			open_id=msg.getData().getString("openid");
			Log.i("openid", open_id);
			//微信第三方登录成功，保存openid到服务器
			otherPro=ProgressDialog.show(loginActivity.this, getResources().getString(R.string.app_name),getResources().getString(R.string.Weixinlogin));
			otherlogin(4);
		};
	};
	
	
}
