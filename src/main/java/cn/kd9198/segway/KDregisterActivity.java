/*
 * Handles new-account sign-up by validating the form locally, then making two UDP requests in
 * sequence: first an availability check for the account name, then, only if that reply's flag is
 * "0", the registration itself. The progress dialog opened in onClick stays up across both
 * requests, so each callback that ends the flow dismisses it. The udp and unpack helpers are
 * created lazily and shared by onClick, RegisterKD and their callbacks. mHandler offers a
 * message-driven path: what=1 starts registration and what=2 reports a message error.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.UdpParamsUtil;

import java.net.DatagramSocket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;

public class KDregisterActivity extends Activity implements
		View.OnClickListener,AdapterView.OnItemSelectedListener{

	private static final String TAG = "KDregisterActivity";
	private EditText edt_kdregister_uesrname;
	private EditText edt_kdregister_password;
	private EditText edt_kdregister_password_ok;;

	private RelativeLayout rl_kdregister;
	private RelativeLayout rl_kdregister_account;
	private EditText edt_kdregister_account;
	private ImageView iv_kdregister_account;
	private RelativeLayout rl_kdregister_password_ok;
	private ImageView iv_kdregister_mima_ok;
	private ImageView iv_kdregister_cancel;
	private Timer timer;
	private DatagramSocket socket;
	private int entertime=60;
	private byte[] packs;
	private String returnPhone;
	private String returnEmail;
	private String usename;
	private String password;
	private String yonghuming;
	private String password_ok;
	/**
	 * Holds the unpacked registration reply; on failure, element 1 is shown to the user as the
	 * error text.
	 */
	private ArrayList<String> registerPack;
	private KDunpack unpack;
	private ArrayList<String> loginPack;
	private String user_id;
	/**
	 * Starts as "86" and is replaced by onItemSelected with the entry of the languages array at
	 * the selected position.
	 */
	private String language="86";
	private ProgressDialog loginPro;
	private ProgressDialog registerPro;
	private UdpParamsUtil udp;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kd_register);
		// Registering with AppManager lets the cancel icon and a successful registration close
		// this screen through AppManager.finishActivity.
		AppManager.getAppManager().addActivity(this);
		initViews();
	}

	/**
	 * Only the cancel icon and the confirm layout get click listeners; the text fields are just
	 * read when confirm is pressed.
	 */
	private void initViews() {
		edt_kdregister_uesrname = (EditText) findViewById(R.id.edt_kdregister_uesrname);
		edt_kdregister_password = (EditText) findViewById(R.id.edt_kdregister_password);
		iv_kdregister_cancel = (ImageView) findViewById(R.id.iv_kdregister_cancel);
		rl_kdregister = (RelativeLayout) findViewById(R.id.rl_kdregister);

		rl_kdregister_account = (RelativeLayout) findViewById(R.id.rl_kdregister_account);
		iv_kdregister_account = (ImageView) findViewById(R.id.iv_kdregister_account);
		edt_kdregister_account = (EditText) findViewById(R.id.edt_kdregister_account);

		iv_kdregister_cancel.setOnClickListener(this);
		rl_kdregister.setOnClickListener(this);

		rl_kdregister_password_ok = (RelativeLayout) findViewById(R.id.rl_kdregister_password_ok);
		iv_kdregister_mima_ok = (ImageView) findViewById(R.id.iv_kdregister_mima_ok);
		edt_kdregister_password_ok = (EditText) findViewById(R.id.edt_kdregister_password_ok);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_kdregister_cancel) {
			AppManager.getAppManager().finishActivity(this);
		
		}else if (v.getId() == R.id.rl_kdregister) {// 确认注册
			usename=edt_kdregister_uesrname.getText().toString();
			password=edt_kdregister_password.getText().toString();
			yonghuming=edt_kdregister_account.getText().toString();
			password_ok=edt_kdregister_password_ok.getText().toString();
			// Checks run in order and the first failure shows a toast and sends nothing. Lengths
			// of 20 or more are rejected, so a 19-character account passes and a 20-character one
			// fails.
			if (yonghuming.equals("")||yonghuming.length()>=20) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.username_error),
						Toast.LENGTH_SHORT).show();
			} else if (usename.equals("")||usename.length()>=20) {
				Toast.makeText(getApplicationContext(), "昵称不符合规范",
						Toast.LENGTH_SHORT).show();
			} else if (!password.equals(password_ok)) {
				Toast.makeText(getApplicationContext(), "请输入正确的密码",
						Toast.LENGTH_SHORT).show();
			} else if (password.length()<6) {
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.pass_soshort),
						Toast.LENGTH_SHORT).show();
			} else {
				// The dialog is dismissed by whichever callback ends the flow; the hand-off to
				// RegisterKD leaves it open for the second request.
				registerPro = ProgressDialog.show(KDregisterActivity.this,
						getResources().getString(R.string.app_name), getResources()
								.getString(R.string.registering));
				// Created once and reused by RegisterKD, so both requests go through the same
				// helper.
				if(udp==null){
					udp=new UdpParamsUtil();
				}
				// Check whether the account name is still available before registering
				udp.UdpRequest(KDparams.CheckUsername(yonghuming), new UdpParamsUtil.UdpCallback() {
					@Override
					public void TimeOut() {
						registerPro.dismiss();
						Toast.makeText(getApplicationContext(),
								getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void Onsucess(byte[] result) {
						Log.i(TAG, "检查可用性返回正确");
						if (unpack==null) {
							unpack=new KDunpack();
						}
						 // KDunPack2 yields a list of maps; the first map's "flag" decides
						 // availability, with "0" meaning the name is free.
						 ArrayList<HashMap<String, String>> check=	unpack.KDunPack2(result,KDparams.CheckUpdateOk());
						 Log.i(TAG, "检查可用性返回的数据:"+check);
						 if(check.get(0).get("flag").equals("0")){
									try {
										// Registration is started from inside the availability
										// callback, so the second request only ever follows a
										// confirmed-free name.
										RegisterKD();
									} catch (UnknownHostException e) {
										e.printStackTrace();
									}
						    }else{
						    	registerPro.dismiss();
						    	Toast.makeText(getApplicationContext(),"账户名已被注册",Toast.LENGTH_SHORT).show();
						    }
					}
					
					@Override
					public void OnFail(byte[] result) {
						Log.i(TAG, "检查可用性返回错误");
						// Unlike the success path, a fresh unpacker replaces any existing one
						// here.
						unpack=new KDunpack();
						registerPro.dismiss();
						ArrayList<HashMap<String, String>> check=		unpack.KDunPack2(result,KDparams.getRegisterERR());
						 Log.i(TAG, "检查可用性返回的数据:"+check);
						 Toast.makeText(getApplicationContext(),getResources().getString(R.string.register_error),
									Toast.LENGTH_SHORT).show();
						
					}
				});
				
	
		}
	}
	}

		
		
	
	/**
	 * 注册请求
	 *
	 * @throws UnknownHostException
	 */
	private void RegisterKD() throws UnknownHostException {
		// Can also be reached from mHandler without going through onClick, which is why it repeats
		// the account-name check.
		if(udp==null){
			udp=new UdpParamsUtil();
		}
		// Same rule as in onClick: empty or 20+ characters stops here, closing the dialog before
		// returning.
		if (yonghuming.equals("")||yonghuming.length()>=20) {
			Toast.makeText(getApplicationContext(), "请输入正确的用户名",
					Toast.LENGTH_SHORT).show();
			registerPro.dismiss();
			return;
		}
		Log.i(TAG, "用户名:"+yonghuming+"昵称:"+usename);
		// Sends account name, nickname and password together in one registration request.
		udp.UdpRequest(KDparams.getUserNameRegisterParams(yonghuming, usename, password), new UdpParamsUtil.UdpCallback() {
			
			@Override
			public void TimeOut() {
				registerPro.dismiss();
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void Onsucess(byte[] result) {
				registerPro.dismiss();
				if (unpack==null) {
					unpack=new KDunpack();
				}
				// The unpacked reply is only logged; reaching this callback is enough to treat
				// registration as done.
				registerPack=	unpack.KDunPack(result,KDparams.getRegisterOK());
				Log.i(TAG, "注册返回的数据:"+String.valueOf(registerPack));
				// The screen is finished before the toast; the toast uses the application context,
				// so it still appears after the activity closes.
				AppManager.getAppManager().finishActivity(KDregisterActivity.this);
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.zhucechenggong), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void OnFail(byte[] result) {
				unpack=new KDunpack();
				registerPro.dismiss();
				registerPack=	unpack.KDunPack(result,KDparams.getRegisterERR());
                Log.i(TAG, "注册返回的数据:"+String.valueOf(registerPack));
				// Expects the error reply to unpack into at least two entries, taking the second
				// as the message.
				Toast.makeText(getApplicationContext(),registerPack.get(1),Toast.LENGTH_SHORT).show();
			}
		});


	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// The spinner position indexes the languages array directly, so the spinner entries must
		// follow that array's order.
		String[] lanStrings=getResources().getStringArray(R.array.languages);
		language=lanStrings[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	/**
	 * Message 1 starts registration and message 2 closes the dialog, if one exists, and reports a
	 * message error; any other code is ignored.
	 */
	Handler mHandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					RegisterKD();
				} catch (UnknownHostException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.register_error), Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if (registerPro!=null) {
					registerPro.dismiss();
				}
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.message_error), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};
}
