/*
 * Lets the user pick one of three low-speed and one of three high-speed acceleration steps for a
 * connected board, and writes the chosen value back through the MainActivity singleton. onStart
 * asks MainActivity to read the board parameters. The settingbroadcast receiver takes six values
 * from a "setting_kingkong" broadcast, fills the step tables for the stored car type and device
 * type, checks the matching radio buttons and runs IsCorrect, which can lead to a dialog that
 * offers to write default parameters. Each radio click opens a confirm dialog. On yes, a worker
 * thread waits one second, calls writeSkateParam with one acceleration replaced and the other five
 * values as held, then posts to mHandler to close the progress HUD. Three more receivers show and
 * clear reconnect UI; onResume registers all four receivers and onPause unregisters them.
 */
package cn.kd9198.segway.setting;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.kd9198.segway.MainActivity;
import cn.kd9198.segway.R;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.searchActivity;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.ZProgressHUD;

/**
 * Values shared between the receivers, the click handlers and the worker threads live in the
 * fields below; the step tables and current values stay zero until the first settings broadcast
 * arrives.
 */
public class Skateboard_jiasu_Activity extends Activity implements View.OnClickListener{
	public static final String TAG = "Skateboard_jiasu_Activity";
	private ImageView iv_jiasudongli_back;//后退按钮	
	private RadioGroup rg_jiasudongli;//加速动力选择
	private RadioButton rb_jiasudongli_jianruo,rb_jiasudongli_shizhong,rb_jiasudongli_jiaqiang;//加速动力--减弱，适中，加强
	private ImageView iv_mode_chuxuezhe,iv_mode_gaoshou;//新手模式图片，高手模式图片
	private RadioGroup rg_gaoshoumoshi_jiasudongli;//高手模式加速动力选择
	private RadioButton rb_jiasudongli_gaoshoumoshi_jianruo;//高手模式加速动力--减弱
	private RadioButton rb_jiasudongli_gaoshoumoshi_shizhong;//高手模式加速动力--适中
	private RadioButton rb_jiasudongli_gaoshoumoshi_jiaqiang;//高手模式加速动力--加强
	private ZProgressHUD progressHUD,reconnect_progressHUD;
	/**
	 * carType is 1 or 2 and dev_type is 1 to 6 when the stored preference matches, otherwise they
	 * stay 0. dianji_type is 2 only when the "wheels" preference equals 3.25, otherwise 1. level
	 * is the low-speed step (1 to 3) last detected or written, and iscorrect caches the last
	 * IsCorrect result.
	 */
	private int level,carType,dev_type,dianji_type,iscorrect;//车类型变量，设备型号变量
	/**
	 * Uses 4, 5 and 6 for the three high-speed steps, so its values never overlap with level's 1
	 * to 3.
	 */
	private int highlevel;//高手模式设置等级
	/**
	 * Set by the two mode images; it decides which of the two radio groups accepts taps.
	 */
	private int mode = 0;//模式0为新手模式，1为高手模式
	private settingbroadcast setting;//广播接受者
	private disconnectReceiver disconnect;//接受断开连接的广播
	private connectReceiver conReceiver;
	private re_disconnectReceiver re_dDisconnectReceiver;
	private MyDialog_single single_mydialog;
	private MyDialog mydialog;
	/**
	 * Current low-speed and high-speed acceleration, taken from the broadcast or from the last
	 * write. Each write passes the one it is not changing, so both must stay current.
	 */
	private short disudongli,gaosudongli;
	/**
	 * Filled by settingbroadcast from the carType/dev_type table. For dev_type 4 no table entry is
	 * set, so they keep their earlier values, which are 0 at start.
	 */
	private int disu_small,disu_normal,disu_big;//低速加速的值
	private int gaosu_small,gaosu_normal,gaosu_big;//高速加速的值
	/**
	 * Values passed through unchanged on every acceleration write, in the argument order used by
	 * writeSkateParam.
	 */
	private short huaxingjiasudu,shachelidu,disuxiansu,gaosuxiansu;
	/**
	 * Only ever set to true here, so at most one out-of-range dialog appears for each instance of
	 * this activity.
	 */
	private boolean isshow = false;//参数异常提示框是否已显示
	/**处理非UI线程消息*/
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressHUD.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; requesting a window feature after content is set
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jiasu);
		// Registers the activity with AppManager, whose finishActivity the back button uses to
		// close it.
		AppManager.getAppManager().addActivity(this);//添加一个activity活动
		// Must run first, because the lines below use the views it looks up.
		initView();//初始化控件
		// Opens in beginner mode, with the same image and clickable state as the mode-0 branch in
		// onClick.
		iv_mode_chuxuezhe.setImageResource(R.drawable.xiansu_dagou);//将其显示成点击的样式
		iv_mode_gaoshou.setImageResource(R.drawable.xiansu_dax);
		rb_jiasudongli_gaoshoumoshi_jianruo.setClickable(false);//高手模式的按钮不可点击
		rb_jiasudongli_gaoshoumoshi_shizhong.setClickable(false);
		rb_jiasudongli_gaoshoumoshi_jiaqiang.setClickable(false);
		rb_jiasudongli_jianruo.setClickable(true);
		rb_jiasudongli_shizhong.setClickable(true);
		rb_jiasudongli_jiaqiang.setClickable(true);
		
	}
	/**初始化界面控件*/
	private void initView() {
		//返回
		iv_jiasudongli_back = (ImageView) findViewById(R.id.iv_jiasudongli_back);
		//加速动力
		rg_jiasudongli = (RadioGroup) findViewById(R.id.rg_jiasudongli);
		rb_jiasudongli_jianruo = (RadioButton) findViewById(R.id.rb_jiasudongli_jianruo);
		rb_jiasudongli_shizhong = (RadioButton) findViewById(R.id.rb_jiasudongli_shizhong);
		rb_jiasudongli_jiaqiang = (RadioButton) findViewById(R.id.rb_jiasudongli_jiaqiang);
		//模式选择图片
		iv_mode_chuxuezhe = (ImageView) findViewById(R.id.iv_mode_chuxuezhe);
		iv_mode_gaoshou = (ImageView) findViewById(R.id.iv_mode_gaoshou);
		//高手模式加速动力
		rg_gaoshoumoshi_jiasudongli = (RadioGroup) findViewById(R.id.rg_gaoshoumoshi_jiasudongli);
		rb_jiasudongli_gaoshoumoshi_jianruo = (RadioButton) findViewById(R.id.rb_jiasudongli_gaoshoumoshi_jianruo);
		rb_jiasudongli_gaoshoumoshi_shizhong = (RadioButton) findViewById(R.id.rb_jiasudongli_gaoshoumoshi_shizhong);
		rb_jiasudongli_gaoshoumoshi_jiaqiang = (RadioButton) findViewById(R.id.rb_jiasudongli_gaoshoumoshi_jiaqiang);
		//给控件添加监听
		iv_mode_chuxuezhe.setOnClickListener(this);
		iv_mode_gaoshou.setOnClickListener(this);
		rb_jiasudongli_jianruo.setOnClickListener(this);
		rb_jiasudongli_shizhong.setOnClickListener(this);
		rb_jiasudongli_jiaqiang.setOnClickListener(this);
		rb_jiasudongli_gaoshoumoshi_jianruo.setOnClickListener(this);
		rb_jiasudongli_gaoshoumoshi_shizhong.setOnClickListener(this);
		rb_jiasudongli_gaoshoumoshi_jiaqiang.setOnClickListener(this);
		
		iv_jiasudongli_back.setOnClickListener(this);
		
		// The value sent to the board is chosen in onClick; this listener only reads the label of
		// the checked button and compares it.
		rg_jiasudongli.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int i = group.getCheckedRadioButtonId();//获取选中的按钮id
				RadioButton button = (RadioButton) findViewById(i);//通过id获得RadioButton
				String text = (String) button.getText();//获取radiobutton上面选中的文字
				if(text.equals("减弱")){
					
				}else if(text.equals("标准")){
					
				}else if(text.equals("加强")){
					
				}
			}
		});
		//读取车类型、设备型号和电机类型
		if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) ==1){
			carType = 1;
		}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 2){
			carType = 2;
		}
		// The device type is stored as a string from "1" to "6"; any other string, including the
		// "" default, leaves dev_type at 0.
		if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")){
			dev_type = 1;
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")){
			dev_type = 2;
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")){
			dev_type = 3;
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")){
			dev_type = 4;
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("5")){
			dev_type = 5;
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("6")){
			dev_type = 6;
		}
		// 3.25 is exact in float, so this equality holds when 3.25f was stored. dianji_type 2
		// selects the smaller table for carType 2 with dev_type 3.
		if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0)==3.25){
			dianji_type = 2;
		}else{
			dianji_type = 1;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A new read is requested each time the activity becomes visible. Its values are used when
		// a "setting_kingkong" broadcast reaches settingbroadcast.
		MainActivity.getMainActivity().readSkateParam();//读取滑板车属性参数
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each receiver registered here is unregistered in onPause. The four fields must still hold
		// the registered instances then.
		setting = new settingbroadcast();
    	// The action strings here must match the ones the senders broadcast with, or the receivers
    	// never fire.
    	IntentFilter setcar = new IntentFilter();
        setcar.addAction("setting_kingkong");
        registerAppReceiver(setting, setcar);
        
        disconnect = new disconnectReceiver();
        IntentFilter dIntentFilter = new IntentFilter();
		dIntentFilter.addAction("disconnect");
		registerAppReceiver(disconnect, dIntentFilter);
		
		conReceiver = new connectReceiver();
		IntentFilter cIntentFilter = new IntentFilter();
		cIntentFilter.addAction("connect");
		registerAppReceiver(conReceiver, cIntentFilter);
		
		re_dDisconnectReceiver = new re_disconnectReceiver();
		IntentFilter rIntentFilter = new IntentFilter();
		rIntentFilter.addAction("re_disconnect");
		registerAppReceiver(re_dDisconnectReceiver, rIntentFilter);
        
	}
	
	/**
	 * On API 33 and above the receiver is registered as not exported, so only broadcasts from this
	 * app's own package reach it. Older versions use the two-argument form.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Must stay paired with onResume. Unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		unregisterReceiver(setting);//注销接受广播
		unregisterReceiver(disconnect);
		unregisterReceiver(conReceiver);
		unregisterReceiver(re_dDisconnectReceiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**检查读取到的参数是否在该设备的合理范围内，0为正常，1为异常*/
	public int IsCorrect(){
		if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")){
			// For devTypes 1, 2 and 3, a cartype other than 1 or 2 matches no branch, so iscorrect
			// keeps whatever it held before (0 at start).
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1)
			{
				if(disuxiansu>=1050&&disuxiansu<=3150){
					if(gaosuxiansu>=4200&&gaosuxiansu<=6800){
						if(shachelidu>=50&&shachelidu<=150){
							if(disudongli>=15&&disudongli<=40)
							{
								if(gaosudongli>=50&&gaosudongli<=250){
									iscorrect = 0;
								}else{
									iscorrect = 1;
								}
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					iscorrect = 1;
				}
			}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2)
			{
				if(disuxiansu>=1050&&disuxiansu<=3150){
					if(gaosuxiansu>=4200&&gaosuxiansu<=8700){
						if(shachelidu>=60&&shachelidu<=130){
							if(disudongli>=10&&disudongli<=40)
							{
								if(gaosudongli>=50&&gaosudongli<=200){
									iscorrect = 0;
								}else{
									iscorrect = 1;
								}
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					iscorrect = 1;
				}
			}
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")){
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1)
			{
				if(disuxiansu>=1050&&disuxiansu<=3150){
					if(gaosuxiansu>=4200&&gaosuxiansu<=6300){
						if(shachelidu>=50&&shachelidu<=150){
							if(disudongli>=15&&disudongli<=40)
							{
								if(gaosudongli>=50&&gaosudongli<=250){
									iscorrect = 0;
								}else{
									iscorrect = 1;
								}
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					iscorrect = 1;
				}
			}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2)
			{
				if(disuxiansu>=1050&&disuxiansu<=3150){
					if(gaosuxiansu>=4200&&gaosuxiansu<=7300){
						if(shachelidu>=60&&shachelidu<=130){
							if(disudongli>=10&&disudongli<=40)
							{
								if(gaosudongli>=20&&gaosudongli<=100){
									iscorrect = 0;
								}else{
									iscorrect = 1;
								}
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					iscorrect = 1;
				}
			}
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")){
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1)
			{
				if(disuxiansu>=1050&&disuxiansu<=3150){
					if(gaosuxiansu>=4200&&gaosuxiansu<=5750){
						if(shachelidu>=150&&shachelidu<=450){
							if(disudongli>=30&&disudongli<=80)
							{
								if(gaosudongli>=100&&gaosudongli<=400){
									iscorrect = 0;
								}else{
									iscorrect = 1;
								}
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					iscorrect = 1;
				}
			}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2)
			{
				// Only devType 3 with cartype 2 splits again on the "wheels" preference; 3.25
				// selects much smaller ranges.
				if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0)==3.25){
					if(disuxiansu>=300&&disuxiansu<=1000){
						if(gaosuxiansu>=1300&&gaosuxiansu<=2100){
							if(shachelidu>=12&&shachelidu<=60){
								if(disudongli>=4&&disudongli<=14){
									if(gaosudongli>=10&&gaosudongli<=40){
										iscorrect = 0;
									}else{
										iscorrect = 1;
									}
								}else{
									iscorrect = 1;
								}
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					if(disuxiansu>=1050&&disuxiansu<=3150){
						if(gaosuxiansu>=4200&&gaosuxiansu<=6800){
							if(shachelidu>=60&&shachelidu<=130){
								if(disudongli>=10&&disudongli<=40)
								{
									if(gaosudongli>=50&&gaosudongli<=200){
										iscorrect = 0;
									}else{
										iscorrect = 1;
									}
								}else{
									iscorrect = 1;
								}
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}
			}
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")){
			// devType 4 uses one set of ranges whatever the car type is.
			if(disuxiansu>=1050&&disuxiansu<=3150){
				if(gaosuxiansu>=4200&&gaosuxiansu<=6800){
					if(shachelidu>=60&&shachelidu<=130){
						if(disudongli>=10&&disudongli<=40)
						{
							if(gaosudongli>=50&&gaosudongli<=200){
								iscorrect = 0;
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					iscorrect = 1;
				}
			}else{
				iscorrect = 1;
			}
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("5")){
			// devType 5 treats cartype 1 apart; every other cartype, including 0, uses the else
			// ranges below.
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1)
			{
				if(disuxiansu>=1050&&disuxiansu<=3150){
					if(gaosuxiansu>=4200&&gaosuxiansu<=6800){
						if(shachelidu>=50&&shachelidu<=150){
							if(disudongli>=15&&disudongli<=40)
							{
								if(gaosudongli>=50&&gaosudongli<=250){
									iscorrect = 0;
								}else{
									iscorrect = 1;
								}
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					iscorrect = 1;
				}
			}else
			{
				if(disuxiansu>=1050&&disuxiansu<=3150){
					if(gaosuxiansu>=4200&&gaosuxiansu<=8700){
						if(shachelidu>=60&&shachelidu<=130){
							if(disudongli>=10&&disudongli<=40)
							{
								if(gaosudongli>=50&&gaosudongli<=200){
									iscorrect = 0;
								}else{
									iscorrect = 1;
								}
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					iscorrect = 1;
				}
			}
		}
		else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("6")){
			// devType 6 also ignores the car type, with ranges on the same small scale as the 3.25
			// case of devType 3.
			if(disuxiansu>=300&&disuxiansu<=1000){
				if(gaosuxiansu>=1300&&gaosuxiansu<=2750){
					if(shachelidu>=45&&shachelidu<=130){
						if(disudongli>=4&&disudongli<=14){
							if(gaosudongli>=20&&gaosudongli<=60){
								iscorrect = 0;
							}else{
								iscorrect = 1;
							}
						}else{
							iscorrect = 1;
						}
					}else{
						iscorrect = 1;
					}
				}else{
					iscorrect = 1;
				}
			}else{
				iscorrect = 1;
			}
		}
		// When no devType branch matched, this returns the value left by the previous call.
		return iscorrect;
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Every radio button leads to the same confirm, write and
		// restore flow, with a different value and step number.
		if(v.getId()==R.id.iv_jiasudongli_back){//返回按钮
			AppManager.getAppManager().finishActivity(this);//结束当前activity
		}else if(v.getId()==R.id.iv_mode_chuxuezhe){//新手模式图片
			// Beginner mode lets taps reach only the low-speed buttons. setClickable(false) blocks
			// taps but does not stop setChecked calls from code.
			mode = 0;//模式为0
			iv_mode_chuxuezhe.setImageResource(R.drawable.xiansu_dagou);
			iv_mode_gaoshou.setImageResource(R.drawable.xiansu_dax);
			rb_jiasudongli_gaoshoumoshi_jianruo.setClickable(false);
			rb_jiasudongli_gaoshoumoshi_shizhong.setClickable(false);
			rb_jiasudongli_gaoshoumoshi_jiaqiang.setClickable(false);
			rb_jiasudongli_jianruo.setClickable(true);
			rb_jiasudongli_shizhong.setClickable(true);
			rb_jiasudongli_jiaqiang.setClickable(true);
		}else if(v.getId()==R.id.iv_mode_gaoshou){//高手模式图片
			mode = 1;//高手模式该值为1
			iv_mode_chuxuezhe.setImageResource(R.drawable.xiansu_dax);
			iv_mode_gaoshou.setImageResource(R.drawable.xiansu_dagou);
			rb_jiasudongli_gaoshoumoshi_jianruo.setClickable(true);
			rb_jiasudongli_gaoshoumoshi_shizhong.setClickable(true);
			rb_jiasudongli_gaoshoumoshi_jiaqiang.setClickable(true);
			rb_jiasudongli_jianruo.setClickable(false);
			rb_jiasudongli_shizhong.setClickable(false);
			rb_jiasudongli_jiaqiang.setClickable(false);
			
		}else if(v.getId()==R.id.rb_jiasudongli_jianruo){//低速--减轻
			// The framework has already checked the tapped RadioButton when onClick runs, so the
			// cancel handler must re-check the previous step.
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.tiaozhengjiasudongli));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					// A new HUD replaces the field each time; mHandler dismisses whichever one the
					// field holds when the message arrives.
					progressHUD = new ZProgressHUD(Skateboard_jiasu_Activity.this);
					progressHUD.setMessage(getResources().getString(R.string.setting));
					progressHUD.setSpinnerType(2);
					progressHUD.show();
					
					// After the one-second sleep, level is set before the write, so a later cancel
					// restores this step. disudongli is updated after the write, so a following
					// high-speed write carries the new low-speed value.
					new Thread(){
						public void run() {
							super.run();
							
							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							level = 1;
								// Argument order is high-speed limit, low-speed limit, brake,
								// low-speed acceleration, high-speed acceleration, coast value.
								// Only the fourth argument changes here, to disu_small.
								MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, shachelidu, (short)disu_small, gaosudongli, huaxingjiasudu);
								disudongli = (short) disu_small;
							
							// The message carries no data; only its arrival matters to mHandler.
							Message msgMessage = Message.obtain();
							mHandler.sendMessage(msgMessage);
						}
					}.start();							
				}

			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					// Cancel writes nothing to the board. It re-checks the button of the level
					// still set and copies that level's value into disudongli locally.
					mydialog.dismiss();
					// If no broadcast has arrived yet, level is 0, so no branch runs and the
					// tapped button stays checked.
					if(level == 1){
						rb_jiasudongli_jianruo.setChecked(true);
						disudongli = (short) disu_small;
					}else if(level == 2){
						rb_jiasudongli_shizhong.setChecked(true);
						disudongli = (short) disu_normal;
					}else if(level == 3){
						rb_jiasudongli_jiaqiang.setChecked(true);
						disudongli = (short) disu_big;
					}
				}
			});
			mydialog.show();
			
		}else if(v.getId()==R.id.rb_jiasudongli_shizhong){//低速--适中
			// Same flow as the reduce button, writing disu_normal and storing level 2.
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.tiaozhengjiasudongli));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					progressHUD = new ZProgressHUD(Skateboard_jiasu_Activity.this);
					progressHUD.setMessage(getResources().getString(R.string.setting));
					progressHUD.setSpinnerType(2);
					progressHUD.show();
					
					new Thread(){
						public void run() {
							super.run();
							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
								level = 2;
								MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, shachelidu, (short)disu_normal, gaosudongli, huaxingjiasudu);
								disudongli = (short) disu_normal;
							
							Message msgMessage = Message.obtain();
							mHandler.sendMessage(msgMessage);
						}
					}.start();
				}
			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					mydialog.dismiss();
					if(level == 1){
						rb_jiasudongli_jianruo.setChecked(true);
						disudongli = (short) disu_small;
					}else if(level == 2){
						rb_jiasudongli_shizhong.setChecked(true);
						disudongli = (short) disu_normal;
					}else if(level == 3){
						rb_jiasudongli_jiaqiang.setChecked(true);
						disudongli = (short) disu_big;
					}
				}
			});
			mydialog.show();
			
		}else if(v.getId()==R.id.rb_jiasudongli_jiaqiang){//低速--加强
			// Same flow, writing disu_big and storing level 3.
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.tiaozhengjiasudongli));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					progressHUD = new ZProgressHUD(Skateboard_jiasu_Activity.this);
					progressHUD.setMessage(getResources().getString(R.string.setting));
					progressHUD.setSpinnerType(2);
					progressHUD.show();
					
					new Thread(){
						public void run() {
							super.run();
							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							level = 3;
								MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, shachelidu, (short)disu_big, gaosudongli, huaxingjiasudu);
								disudongli = (short) disu_big;
							
							Message msgMessage = Message.obtain();
							mHandler.sendMessage(msgMessage);
						}
					}.start();
					
				}
			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					mydialog.dismiss();
					if(level == 1){
						rb_jiasudongli_jianruo.setChecked(true);
						disudongli = (short) disu_small;
					}else if(level == 2){
						rb_jiasudongli_shizhong.setChecked(true);
						disudongli = (short) disu_normal;
					}else if(level == 3){
						rb_jiasudongli_jiaqiang.setChecked(true);
						disudongli = (short) disu_big;
					}
				}
			});
			mydialog.show();
			
		}else if(v.getId()==R.id.rb_jiasudongli_gaoshoumoshi_jianruo){
			// High-speed steps use the same flow. They replace only the fifth argument and pass
			// the current disudongli unchanged, with highlevel set to 4, 5 or 6.
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.tiaozhengjiasudongli));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					progressHUD = new ZProgressHUD(Skateboard_jiasu_Activity.this);
					progressHUD.setMessage(getResources().getString(R.string.setting));
					progressHUD.setSpinnerType(2);
					progressHUD.show();
					
					new Thread(){
						public void run() {
							super.run();
							
							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							highlevel = 4;
								// gaosudongli is assigned after the write, so a low-speed write
								// that follows carries this value.
								MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, shachelidu, disudongli, (short)gaosu_small, huaxingjiasudu);
								gaosudongli = (short) gaosu_small;
							Message msgMessage = Message.obtain();
							mHandler.sendMessage(msgMessage);
						}
					}.start();
				}
			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					// Cancel writes nothing. It re-checks the high-speed button still set and
					// sets gaosudongli locally.
					mydialog.dismiss();
					if(highlevel == 4){
						rb_jiasudongli_gaoshoumoshi_jianruo.setChecked(true);
						gaosudongli = (short) gaosu_small;
					}else if(highlevel == 5){
						rb_jiasudongli_gaoshoumoshi_shizhong.setChecked(true);
						gaosudongli = (short) gaosu_normal;
					}else if(highlevel == 6){
						rb_jiasudongli_gaoshoumoshi_jiaqiang.setChecked(true);
						gaosudongli = (short) gaosu_big;
					}
				}
			});
			mydialog.show();
			
		}else if(v.getId()==R.id.rb_jiasudongli_gaoshoumoshi_shizhong){
			// Writes gaosu_normal and stores highlevel 5.
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.tiaozhengjiasudongli));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					progressHUD = new ZProgressHUD(Skateboard_jiasu_Activity.this);
					progressHUD.setMessage(getResources().getString(R.string.setting));
					progressHUD.setSpinnerType(2);
					progressHUD.show();
					
					new Thread(){
						public void run() {
							super.run();
							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							highlevel = 5;
								MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, shachelidu, disudongli, (short)gaosu_normal, huaxingjiasudu);
								gaosudongli = (short) gaosu_normal;
							Message msgMessage = Message.obtain();
							mHandler.sendMessage(msgMessage);
						}
					}.start();
					
				}
			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					mydialog.dismiss();
					if(highlevel == 4){
						rb_jiasudongli_gaoshoumoshi_jianruo.setChecked(true);
						gaosudongli = (short) gaosu_small;
					}else if(highlevel == 5){
						rb_jiasudongli_gaoshoumoshi_shizhong.setChecked(true);
						gaosudongli = (short) gaosu_normal;
					}else if(highlevel == 6){
						rb_jiasudongli_gaoshoumoshi_jiaqiang.setChecked(true);
						gaosudongli = (short) gaosu_big;
					}
				}
			});
			mydialog.show();
			
		}else if(v.getId()==R.id.rb_jiasudongli_gaoshoumoshi_jiaqiang){
			// Writes gaosu_big and stores highlevel 6.
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.tiaozhengjiasudongli));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					
					progressHUD = new ZProgressHUD(Skateboard_jiasu_Activity.this);
					progressHUD.setMessage(getResources().getString(R.string.setting));
					progressHUD.setSpinnerType(2);
					progressHUD.show();
					new Thread(){
						public void run() {
							super.run();
							try {
								sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							highlevel = 6;
								MainActivity.getMainActivity().writeSkateParam(gaosuxiansu, disuxiansu, shachelidu, disudongli, (short)gaosu_big, huaxingjiasudu);
								gaosudongli = (short) gaosu_big;
							Message msgMessage = Message.obtain();
							mHandler.sendMessage(msgMessage);
						}
							
					}.start();
					
				}
			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					mydialog.dismiss();
					if(highlevel == 4){
						rb_jiasudongli_gaoshoumoshi_jianruo.setChecked(true);
						gaosudongli = (short) gaosu_small;
					}else if(highlevel == 5){
						rb_jiasudongli_gaoshoumoshi_shizhong.setChecked(true);
						gaosudongli = (short) gaosu_normal;
					}else if(highlevel == 6){
						rb_jiasudongli_gaoshoumoshi_jiaqiang.setChecked(true);
						gaosudongli = (short) gaosu_big;
					}
				}
			});
			mydialog.show();
			
		}
	}
	
	/**
	 * True when the high-speed limit lies between 1 and 10000 inclusive.
	 */
	private boolean GetValueRight() {
		return (gaosuxiansu>=1&&gaosuxiansu<=10000);
	}
	//广播接收者
	class settingbroadcast extends BroadcastReceiver{
		/**
		 * Holds the out-of-range dialog so its own yes callback can dismiss it.
		 */
		private MyDialog_single  single_dialog;
		@Override
		public void onReceive(Context context, Intent intent) {
			// The keys must match the ones the sender put into the bundle; Bundle.getShort returns
			// 0 for a missing key or a value of another type.
			Bundle bundle = intent.getExtras();
			gaosuxiansu = bundle.getShort("高速限速值");
			disuxiansu = bundle.getShort("低速限速值");
			shachelidu = bundle.getShort("刹车力度");
			disudongli = bundle.getShort("低速加速度");
			gaosudongli = bundle.getShort("高速加速度");
			huaxingjiasudu = bundle.getShort("滑行加速度");
			
			Log.i(TAG, "低速加速度:"+disudongli+"--高速加速度:"+gaosudongli);
			
			//进入界面及时显示获取到的值
			if(carType == 1){
				if(dev_type == 1){
					disu_small = 15;//新手模式
					disu_normal = 25;
					disu_big = 40;
					gaosu_small = 50;
					gaosu_normal = 150;
					gaosu_big = 250;
				}else if(dev_type == 2){
					disu_small = 15;//新手模式
					disu_normal = 25;
					disu_big = 40;
					gaosu_small = 50;
					gaosu_normal = 120;
					gaosu_big = 250;
				}else if(dev_type == 3){
					disu_small = 30;//新手模式
					disu_normal = 50;
					disu_big = 80;
					gaosu_small = 100;
					gaosu_normal = 200;
					gaosu_big = 400;
				}else if(dev_type == 4){
					
				}else if(dev_type == 5){
					disu_small = 15;//新手模式
					disu_normal = 25;
					disu_big = 40;
					gaosu_small = 50;
					gaosu_normal = 150;
					gaosu_big = 250;
				}
				
				// Maps the received value to a step. With carType 1 and dev_type 1 (15/25/40): 20
				// gives level 2, 40 gives level 3, and 30 is above normal but not equal to big, so
				// it falls to the else and shows the standard step. A negative value also lands in
				// the else.
				if((disudongli>=0)&&(disudongli<=disu_small)){
					rb_jiasudongli_jianruo.setChecked(true);//点击新手模式--低速--减轻
					level =1;
				}else if((disu_small<disudongli)&&(disudongli<=disu_normal)){
					rb_jiasudongli_shizhong.setChecked(true);
					level =2;
				}else if(disudongli==disu_big){
					rb_jiasudongli_jiaqiang.setChecked(true);
					level =3;
				}else{
					rb_jiasudongli_shizhong.setChecked(true);
					level =2;
				}
					
				
				// Same mapping for high speed. With carType 1 and dev_type 1 (50/150/250), 200
				// matches no range and is not 250, so it shows standard with highlevel 5.
				if((gaosudongli>=0)&&(gaosudongli<=gaosu_small)){
					rb_jiasudongli_gaoshoumoshi_jianruo.setChecked(true);//点击高手模式--高速--减轻
					highlevel =4;
				}else if((gaosu_small<gaosudongli)&&(gaosudongli<=gaosu_normal)){
					rb_jiasudongli_gaoshoumoshi_shizhong.setChecked(true);
					highlevel =5;
				}else if(gaosudongli==gaosu_big){
					rb_jiasudongli_gaoshoumoshi_jiaqiang.setChecked(true);
					highlevel =6;
				}else{
					rb_jiasudongli_gaoshoumoshi_shizhong.setChecked(true);
					highlevel =5;
				}	
				
			}else if(carType ==2){
				if(dev_type == 1){
					disu_small = 10;//新手模式
					disu_normal = 20;
					disu_big = 40;
					gaosu_small = 50;
					gaosu_normal = 100;
					gaosu_big = 200;
				}else if(dev_type == 2){
					disu_small = 10;//新手模式
					disu_normal = 20;
					disu_big = 40;
					gaosu_small = 20;
					gaosu_normal = 40;
					gaosu_big = 100;
				}else if(dev_type == 3){
					// Only this combination uses dianji_type, which initView derives from the
					// "wheels" preference.
					if(dianji_type == 2){ //3.25电机
						disu_small = 4;//新手模式
						disu_normal = 7;
						disu_big = 14;
						gaosu_small = 10;
						gaosu_normal = 20;
						gaosu_big = 40;						
					}else{//默认电机
						disu_small = 10;//新手模式
						disu_normal = 20;
						disu_big = 40;
						gaosu_small = 50;
						gaosu_normal = 100;
						gaosu_big = 200;						
					}
				}else if(dev_type == 4){
					
				}else if(dev_type == 5){
					disu_small = 10;//新手模式
					disu_normal = 20;
					disu_big = 40;
					gaosu_small = 50;
					gaosu_normal = 100;
					gaosu_big = 200;
				}else if(dev_type == 6){
					disu_small = 4;//新手模式
					disu_normal = 7;
					disu_big = 14;
					gaosu_small = 20;
					gaosu_normal = 40;
					gaosu_big = 60;
				}
				
				if((disudongli>=0)&&(disudongli<=disu_small)){
					rb_jiasudongli_jianruo.setChecked(true);//点击新手模式--低速--减轻
					level =1;
				}else if((disu_small<disudongli)&&(disudongli<=disu_normal)){
					rb_jiasudongli_shizhong.setChecked(true);
					level =2;
				}else if(disudongli==disu_big){
					rb_jiasudongli_jiaqiang.setChecked(true);
					level =3;
				}else{
					rb_jiasudongli_shizhong.setChecked(true);
					level =2;
				}
					
				
				if((gaosudongli>=0)&&(gaosudongli<=gaosu_small)){
					rb_jiasudongli_gaoshoumoshi_jianruo.setChecked(true);//点击高手模式--高速--减轻
					highlevel =4;
				}else if((gaosu_small<gaosudongli)&&(gaosudongli<=gaosu_normal)){
					rb_jiasudongli_gaoshoumoshi_shizhong.setChecked(true);
					highlevel =5;
				}else if(gaosudongli==gaosu_big){
					rb_jiasudongli_gaoshoumoshi_jiaqiang.setChecked(true);
					highlevel =6;
				}else{
					rb_jiasudongli_gaoshoumoshi_shizhong.setChecked(true);
					highlevel =5;
				}	
			}
				
			// IsCorrect runs after every broadcast, and isshow keeps repeated broadcasts from
			// stacking dialogs.
			if(IsCorrect()==1){//防止提示框满天飞
				if (!isshow) {
					isshow = true;
					single_dialog = new MyDialog_single(Skateboard_jiasu_Activity.this);
					single_dialog.setMessage(getResources().getString(R.string.huabancanshuyichang));
					single_dialog.setYesOnclickListener(getResources().getString(R.string.moren),
							new MyDialog_single.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									// Writes fixed defaults chosen again from the stored devType,
									// cartype and wheels, in the same argument order. Local fields
									// are not changed here, so the screen reflects the defaults
									// only after a later broadcast.
									single_dialog.dismiss();
									//按设备型号写入默认参数
									if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")){
										if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1)
										{
											MainActivity.getMainActivity().writeSkateParam((short)6800, (short)3150, (short)100, (short)25, (short)150, (short)0);
										}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2)
										{
											MainActivity.getMainActivity().writeSkateParam((short)8700, (short)3150, (short)100, (short)20, (short)100, (short)0);
										}
									}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")){
										if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1)
										{
											MainActivity.getMainActivity().writeSkateParam((short)6300, (short)3150, (short)100, (short)25, (short)120, (short)0);
										}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2)
										{
											MainActivity.getMainActivity().writeSkateParam((short)7300, (short)3150, (short)100, (short)20, (short)40, (short)0);
										}
									}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")){
										if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1)
										{
											MainActivity.getMainActivity().writeSkateParam((short)5750, (short)3150, (short)300, (short)50, (short)200, (short)0);
										}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2)
										{
											if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0)==3.25){
												MainActivity.getMainActivity().writeSkateParam((short)2100, (short)1000, (short)45, (short)7, (short)20, (short)0);
											}else{
												MainActivity.getMainActivity().writeSkateParam((short)6800, (short)3150, (short)100, (short)20, (short)100, (short)0);
											}
										}
									}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")){
										MainActivity.getMainActivity().writeSkateParam((short)2100, (short)1000, (short)20, (short)7, (short)20, (short)0);
									}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("5")){
										if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1)
										{
											MainActivity.getMainActivity().writeSkateParam((short)6800, (short)3150, (short)100, (short)25, (short)150, (short)0);
										}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2)
										{
											MainActivity.getMainActivity().writeSkateParam((short)8700, (short)3150, (short)100, (short)20, (short)100, (short)0);
										}
									}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("6")){
										MainActivity.getMainActivity().writeSkateParam((short)2750, (short)1000, (short)90, (short)7, (short)40, (short)0);
									}
								}
					});
					single_dialog.show();
					single_dialog.setCancelable(false);
				}
			}
			
			
		}
		
	}

	/**
	 * Every disconnect broadcast closes the HUD still showing and shows a new one, which stays in
	 * the field for later dismissal.
	 */
	class disconnectReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the previous reconnect HUD before the field is replaced, so two spinners do
			// not stack.
			if ((reconnect_progressHUD != null) && (reconnect_progressHUD.isShowing())) {
				reconnect_progressHUD.dismiss();
			}
			reconnect_progressHUD = new ZProgressHUD(Skateboard_jiasu_Activity.this);
			reconnect_progressHUD.setMessage(getResources().getString(R.string.zhengzailianjie));
			reconnect_progressHUD.setSpinnerType(2);
			reconnect_progressHUD.show();
		}
		
	}
	/**
	 * Handles a lost connection: it closes the reconnect spinner and shows a non-cancelable
	 * notice.
	 */
	class re_disconnectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if ((reconnect_progressHUD != null) && (reconnect_progressHUD.isShowing())) {
				reconnect_progressHUD.dismiss();
			}
			single_mydialog = new MyDialog_single(Skateboard_jiasu_Activity.this);
			single_mydialog.setMessage(getResources().getString(R.string.duankailianjie));
			single_mydialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole), new MyDialog_single.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					// After acknowledgement, asks MainActivity to search again and opens
					// searchActivity with the "reconnect" extra set to true.
					single_mydialog.dismiss();					
					MainActivity.getMainActivity().reSearch();
					Intent intent =new Intent();
					intent.putExtra("reconnect",true);
					startActivity(intent.setClass(getApplicationContext(), searchActivity.class));
				}
			});
			single_mydialog.setCancelable(false);
			single_mydialog.show();
			
		}
	}
	/**
	 * Handles a restored connection by closing the reconnect spinner and the disconnect notice.
	 * Both null checks are needed, because either may never have been created.
	 */
	class connectReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if ((reconnect_progressHUD != null) && (reconnect_progressHUD.isShowing())) {
				reconnect_progressHUD.dismiss();
			}
			if ((single_mydialog != null)&&(single_mydialog.isShowing())) {
				single_mydialog.dismiss();
			}
		}
	}
}
