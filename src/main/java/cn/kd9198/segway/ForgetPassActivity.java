/*
 * Resets a forgotten password in three stages: the user requests an SMS code for a phone number,
 * submits that code back through SMSSDK, and on success the MD5 of the new password is sent over
 * UDP and saved locally. The country code sent with each SMS call comes from the spinner selection
 * and starts at 86. A Timer ticks into handler once a second to count down the wait before the
 * code button is clickable again. SMSSDK results arrive in eh, which is registered only while the
 * screen is resumed. eh forwards them as what 1 (success) or 2 (failure) to mHandler, so UI work
 * and the UDP request start on the main thread.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.MD5utils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机短信验证
 * 忘记密码
 */
public class ForgetPassActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener{
	private static final String TAG = "ForgetPassActivity";
	private ImageView iv_forgetpassword_back;
	private EditText edt_forget_password;//设置的新密码
	private EditText edt_forget_yanzhengma;//输入的验证码
	private RelativeLayout rl_forget_yanzhengma_time;//发送验证码或者重新发送按钮
	private RelativeLayout rl_forgetpassword_ok;//修改密码按钮
	private TextView tv_forget_yanzhengma_time;//发送验证码的提示信息
	private EditText edt_phone;//手机号
	private ArrayList<String> dataList;
	private Spinner sp_forget_state;
	/**
	 * Seconds left in the resend countdown; it is set back to 60 once it drops below zero.
	 */
	private int entertime = 60;
	private KDunpack unpack;
	private byte[] packs;
	private Timer timer;
	private UdpParamsUtil udp;
	private String phone;
	private String password;
	private String passwordOK;
	/**
	 * Country code passed to SMSSDK, overwritten by onItemSelected from R.array.languages.
	 */
	private String language = "86";
	private ProgressDialog updatePro;
	private DatagramSocket socket;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forgetpassword);
		AppManager.getAppManager().addActivity(this);
		iv_forgetpassword_back = (ImageView) findViewById(R.id.iv_forgetpassword_back);
		edt_forget_password = (EditText)findViewById(R.id.edt_forget_password);
		edt_forget_yanzhengma = (EditText)findViewById(R.id.edt_forget_yanzhengma);
		rl_forget_yanzhengma_time = (RelativeLayout)findViewById(R.id.rl_forget_yanzhengma_time);
		rl_forgetpassword_ok = (RelativeLayout)findViewById(R.id.rl_forgetpassword_ok);
		tv_forget_yanzhengma_time = (TextView) findViewById(R.id.tv_forget_yanzhengma_time);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		sp_forget_state = (Spinner) findViewById(R.id.sp_forget_state);
		iv_forgetpassword_back.setOnClickListener(this);
		rl_forgetpassword_ok.setOnClickListener(this);
		rl_forget_yanzhengma_time.setOnClickListener(this);
		sp_forget_state.setOnItemSelectedListener(this);
		sp_forget_state.setSelection(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//短信SDK的注册
		SMSSDK.registerEventHandler(eh);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//短信SDK的反注册
		SMSSDK.unregisterEventHandler(eh);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(timer != null){
			timer.cancel();//离开界面时取消Timer
		}
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.rl_forget_yanzhengma_time){
			phone = edt_phone.getText().toString();
			// Only the length is checked: 10 or 11 characters pass.
			if(phone.length() != 11&& phone.length() != 10){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.qingjianchashoujihao), Toast.LENGTH_SHORT).show();
			}else{
				// The button stays disabled until the countdown in handler runs out, which blocks
				// a second request and a second Timer during the wait.
				rl_forget_yanzhengma_time.setClickable(false);
				Log.i(TAG, "发送验证的手机号:"+phone);
				//请求向手机号phone发送验证码
				SMSSDK.getVerificationCode(language, phone);
				timer = new Timer();
				// First tick after 1 s, then one every second, each sent as an empty message to
				// handler.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						handler.sendMessage(msg);
					}
				}, 1000, 1000);
			}
		}else if(v.getId() == R.id.iv_forgetpassword_back){
			AppManager.getAppManager().finishActivity(this);
		}else if(v.getId() == R.id.rl_forgetpassword_ok){
			phone = edt_phone.getText().toString();
			password = edt_forget_password.getText().toString();
			String yanzhengma = edt_forget_yanzhengma.getText().toString();
			// The password needs at least 6 characters and the code at least 4.
			if(password.length() < 6){
				Toast.makeText(getApplicationContext(),getResources().getString(R.string.mimaguoyujiandan), Toast.LENGTH_SHORT).show();
			}else if(yanzhengma.length() < 4){
				Toast.makeText(getApplicationContext(),	getResources().getString(R.string.qingshuruzhengquedeyanzhengma),Toast.LENGTH_SHORT).show();;
			}else{
				// This progress dialog stays up until mHandler reports failure or a UDP callback
				// dismisses it.
				updatePro = ProgressDialog.show(ForgetPassActivity.this,getResources().getString(R.string.app_name), getResources().getString(R.string.qingqiuxiugaimima));
				//验证电话和收到的验证码是否匹配
				SMSSDK.submitVerificationCode(language, phone, yanzhengma);
			}
		}
	}
	/**
	 * 计时，显示60秒
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Example: starting at 60, the ticks show 59 down to 0. The 61st tick makes it -1,
			// which cancels the timer, resets it to 60 and re-enables the button.
			entertime-=1;
			if(entertime < 0){
				timer.cancel();//取消Timer
				entertime = 60;//设置再次发送的时间60秒
				rl_forget_yanzhengma_time.setClickable(true);
				tv_forget_yanzhengma_time.setText(getResources().getString(R.string.getcode));
			}else{
				tv_forget_yanzhengma_time.setText(String.valueOf(entertime)+getResources().getString(R.string.seconds));
			}
		};
	};
	/**
	 * 短信SDK的回调，接收调用api返回的结果
	 */
	EventHandler eh = new EventHandler() {
		@Override
		public void afterEvent(int event, int result, Object data) {
			// Any result other than RESULT_COMPLETE is handled as failure, with data cast to
			// Throwable.
			if (result == SMSSDK.RESULT_COMPLETE) {
				Log.i(TAG, "回调完成" + data.toString());
				if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
					// 提交验证码成功
					Log.i(TAG, "提交验证码成功"+data.toString());
					// Only a completed code submission triggers the password update; a completed
					// code request is just logged.
					new Thread(){
						public void run() {
							Message msg = Message.obtain();
							msg.what = 1;
							mHandler.sendMessage(msg);
						};
					}.start();
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					// 获取验证码成功
					Log.i(TAG, "获取验证码成功"+data.toString());
				} else if(event == 1){
					//返回支持发送验证码的国家列表
					Log.i(TAG, "返回支持的国家列表"+data.toString());
				}
			}else { // other code meaning failed
				((Throwable) data).printStackTrace();
				new Thread(){
					public void run() {
						Message msg = Message.obtain();
						msg.what = 2;
						mHandler.sendMessage(msg);
					};
				}.start();
			}
		}
	};
	
	/**
	 * Case 1 starts UpdatePassword. Case 2 dismisses the progress dialog if one exists and shows
	 * an error. A failed code request also lands in case 2, since every failure from eh posts 2.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what){
			case 1://验证码验证成功
				UpdatePassword();
				break;
			case 2://验证码验证失败
				if(updatePro!=null){
					updatePro.dismiss();
				}
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_error), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * @Function:更新密码
	 *
	 */
	private void UpdatePassword() {
		// udp is created on first use and reused on later attempts. The password is MD5-hashed
		// before KDparams builds the request.
		if(udp == null){
			udp = new UdpParamsUtil();
		}
		udp.UdpRequest(KDparams.getUpdatePassParams(phone,MD5utils.MD5(password)), new UdpParamsUtil.UdpCallback() {
			@Override
			public void TimeOut() {
				updatePro.dismiss();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
			}
			@Override
			public void Onsucess(byte[] result) {
				updatePro.dismiss();
				if(unpack == null){
					unpack = new KDunpack();
				}
				// The same MD5 string sent in the request is stored under the "password" key.
				SharePrefUtil.saveString(getApplicationContext(), "password", MD5utils.MD5(password));
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.mimaxiugaichenggong), Toast.LENGTH_SHORT).show();
				//修改完成以后，finish
				AppManager.getAppManager().finishActivity(ForgetPassActivity.this);
			}
			@Override
			public void OnFail(byte[] result) {
				updatePro.dismiss();
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.mimaxiugaishibai), Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// The position indexes R.array.languages directly, so that array must line up with the
		// spinner's entries.
		String languages[] = getResources().getStringArray(R.array.languages);
		language = languages[position];
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
