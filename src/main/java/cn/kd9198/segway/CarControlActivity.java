/*
 * Turns touches on a RockerView joystick into values that timed Handler loops keep handing to
 * MainActivity, while EventBus events and app broadcasts keep the dashboard current. For carType 1
 * or 2, pressing the stick stops the idle skateboardFinish loop and starts skateboard_2, and
 * releasing does the reverse. Each of these loops alternates readRam and writeRam and reads the
 * shared youmen, currentyoumen, cuise_value, youmen_value and biaozhi, so the value written
 * depends on the stick, on the speed-derived currentyoumen and on whether Cuise is holding a
 * value. onEventMainThread recomputes currentyoumen from each EventBean speed with the wheelParams
 * chosen in onStart. Receivers registered in onResume and removed in onPause show warnings,
 * reconnect prompts and a parameter check that can write defaults; the loops are removed only in
 * onDestroy.
 */
package cn.kd9198.segway;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.BuleTooth.command.skateboard;
import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.NumberProgressBar;
import cn.kd9198.segway.widget.RockerView;
import cn.kd9198.segway.widget.ZProgressHUD;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the back, direction, speed, light, but_xunhang and single_yes1
 * views, so a single onClick dispatches on the view id.
 */
@TargetApi(16)
public class CarControlActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "CarControlActivity";
	private Sensor aSensor = null;
	private Sensor mSensor = null;
	private RockerView RockerView;
	private AnimationDrawable animationDrawable;
	private TextView tv_carcontrol_shengyudianliang;
	private TextView tv_carcontrol_shengyudianliang2;
	private TextView carcontrol_tv_6km;
	private TextView tv_xunhang_speed;
	private ImageView iv_xunhang_tubiao;
	/** 当前速度 */
	private TextView tv_carcontrol_speed;
	private TextView tv_carcontrol_sudu;
	private TextView tv_carcontrol_wendu;
	private TextView tv_control_licheng;
	private TextView tv_control_shijian;
	/** 海能行驶 */
	private TextView tv_carcontrol_hainengxingshi;
	/** 返回 */
	private ImageView iv_carcontrol_back;
	/** 前进 */
	private ImageView iv_carcontrol_zheng;
	/** 高低速 */
	private ImageView but_gaodisudang;
	/** 灯 */
	private ImageView but_chedeng;
	/** 缓慢转动的外圈 */
	private RelativeLayout rl_carcontrol_waiquan;
	private RelativeLayout rl_window_title;
	private LinearLayout ll_control_title;
	/**发动机进度条*/
	private NumberProgressBar carcontrol_engine_progressbar;
	private NumberProgressBar carcontrol_battery_progressbar;
	/**
	 * Mirrors EventBean.getFangxiang: 0 and 1 show the downward arrow, 2 and 3 the upward one, and
	 * 1 and 3 show the pressed light image; onClick reads it to pick the next code to send.
	 */
	int isfangxiang;
	private boolean touching = false;
	/**
	 * Set when the parameter dialog in settingBoardcast is first shown and not reset anywhere in
	 * this class, so that dialog appears at most once per activity instance.
	 */
	private boolean isshow;
	private boolean flag = false;
	/** 控制权是否改变 */
	private boolean iskongzhiquan = false;
	private AlertDialog dialog;
	AlertDialog.Builder builder;
	private MyDialog mydialog;
	private DataBoardcast broadcast;
	/**
	 * Written by the loops when Cuise is off; angle() sets it from the vertical stick offset
	 * clamped to -512..512, and onFinish and onStop put it back to 0.
	 */
	private short youmen = 0;
	/**
	 * Snapshot of currentyoumen taken at release, from which the step-down in the loops counts
	 * down toward cuise_value; angle() zeroes it on every stick move, and it is zeroed again when
	 * the step-down reaches cuise_value.
	 */
	private short youmen_value;
	/**
	 * Segway-branch coordinates, clamped to 0..255 in angle() and passed through xUtil.getXY by
	 * segwayRun.
	 */
	private int xzhou = 0;
	private int yzhou = 0;
	/**
	 * Scale for the skateboard value: a drag over the full view height maps to 1024, so centre to
	 * edge (half the height) maps to 512, the limit angle() clamps to.
	 */
	private float Skateboard_RangeOfValue = 1024;// 滑板范围值
	private float pix;
	/**
	 * Scale for xzhou and yzhou; 255 is also the upper clamp angle() applies to both.
	 */
	private float Segway_RangeOfValue = 255;// 平衡车范围值
	/**
	 * On any message, starts a fresh skateboardFinish loop on a new Handler and resets the ring
	 * rotation, the same steps onFinish takes on release.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			skateboardFinishHandler = new Handler();
			skateboardFinishHandler.postDelayed(skateboardFinish, finishIntavil);
			rl_carcontrol_waiquan.setRotation(0);
		}
	};
	/**
	 * Delay in milliseconds between ticks of skateboardFinish; since only odd ticks write, 30 ms
	 * gives one write about every 60 ms with a readRam between.
	 */
	private int finishIntavil = 30;
	/**
	 * Delay between ticks of skateboard_2 and segwayRun, and the first delay of finishRun.
	 */
	private int RunIntavil = 30;
	/**
	 * Holds 1 or 2 after onStart; both values take the skateboard branches of the joystick
	 * callbacks and the currentyoumen formula, any other value takes the segway branches.
	 */
	private int carType = 1;
	/**
	 * Derived from the reported speed in onEventMainThread on the same scale as youmen; the loops
	 * compare it with youmen and cuise_value, and several buttons refuse to act while it is above
	 * 50.
	 */
	private short currentyoumen;
	private short current_zhuansu;
	/**
	 * The currentyoumen value captured when but_xunhang turns Cuise on, so it is above 50 when
	 * set; onEventMainThread clears it to 0 once currentyoumen falls below 50.
	 */
	private short cuise_value;
	/**
	 * Divisor for the currentyoumen formula in the gaosu state, refreshed from every event; disu
	 * plays the same role in the other state.
	 */
	private short gaosu;
	private short disu;
	private HandlerThread sendMsgThread;
	private Handler skateboardFinishHandler;
	private Handler skateboardhandler;
	/**定时器*/
	private Handler timeHandler;
	private int miss=0;
	private int Totalbattry=0;
	private boolean Cuise=false;

	private boolean xunhangzhong =false;
	private long shangcitime=0;
	private ImageView single_yes1;
	private RelativeLayout but_xunhang;
	/**
	 * Holds the last IsCorrect result; because it is a field, a call where no range table applies
	 * returns the previous result, initially 0.
	 */
	private int iscorrect;
	/**
	 * These five values come from the "setting_kingkong" broadcast and are what IsCorrect checks.
	 */
	private int gaosuxiansu=0;
	private int disuxiansu=0;
	private short shachelidu;
	private short disudongli;
	private short gaosudongli;
	/**
	 * Normalised to 0 or 1 on each event; picks the disu or gaosu divisor for currentyoumen and
	 * which button image is shown.
	 */
	int sududang;
	/**
	 * 2 when the stored "wheels" value equals 3.25, otherwise 1; only the carType 2, dev_type 3
	 * case in onStart reads it.
	 */
	private int dianji_type;
	/**
	 * Parsed from the "devType" string "1" to "6"; any other string leaves the previous value,
	 * initially 0, which falls to the unknown-type log in onStart.
	 */
	private int dev_type;
	private MyDialog_single single_mydialog;
	private connectReceiver conReceiver;
	private re_disconnectReceiver re_dDisconnectReceiver;
	private ZProgressHUD reconnect_progressHUD;
	private jinggao bluetoothjinggao;

	//车灯
	private int kaideng_sound_source; 
	private int guandengsound_source; 
	private int anniu_music; 
	/**
	 * Multipliers in the currentyoumen formula for the disu and gaosu states; onStart overrides
	 * the 210 defaults per carType and dev_type, and a combination it does not list keeps whatever
	 * values were there before.
	 */
	private int wheelParamsdisu=210;
	private int wheelParamsgaosu=210;
	private SoundPool soundPool;
	private settingBoardcast setting;
	private disconnectReceiver disconnect;
	private MyDialog_single single_dialog;
	private int jinggao_source;
	private TextView carcontrol_textView1;
	private RelativeLayout rl_carcontrol_title;
	private int height;
	private int width;
	private int updateY;
	private int viewheight;
	private int viewwidth;
	/**
	 * Runs once a second while isBlueConnectState is true: it reposts itself, counts second_time,
	 * shows that count through xUtil.FormatMiss and calls readDistance(1). When the state is false
	 * it does not repost, and only onCreate posts it, so the count stops for the rest of this
	 * instance.
	 */
	Runnable timeRunnable = new Runnable() {
		
		@Override
		public void run() {
			if (!segway_application.getInstance().isBlueConnectState()) {

			} else {
				timeHandler.postDelayed(this, 1000);
				second_time++;
				tv_carcontrol_shengyudianliang.setText(xUtil.FormatMiss(second_time));
				MainActivity.getMainActivity().readDistance((byte) 1);
			}
		}
	};
	/* 设置查询发动机状态 */
	private int Runint = 0;
	/**
	 * Loop that runs while the stick is held: started by onStart of the joystick listener, removed
	 * on release and in onDestroy, and it ends itself by not reposting when either connection
	 * check fails.
	 */
	Runnable skateboard_2 = new Runnable() {

		@Override
		public void run() {
			if (!segway_application.getInstance().isBlueConnectState()) {

			} else {
				Runint++;
				Log.i(TAG, "蓝牙连接状态:"+ MainActivity.getMainActivity().isconnecting);
				if(MainActivity.getMainActivity().isconnecting){
					// Reposted before the work, so it keeps ticking as long as isconnecting stays
					// true; a tick that finds it false is the last one.
					skateboardhandler.postDelayed(this, RunIntavil);
						if (Runint % 2 == 0) {
							MainActivity.getMainActivity().readRam();
						} else {
							
							// With Cuise on, the strict order of youmen, currentyoumen and
							// cuise_value decides what is sent: youmen above cuise_value sends
							// youmen, youmen below cuise_value sends cuise_value unless
							// currentyoumen is above cuise_value, in which case the step-down
							// runs. A tie among the three matches no branch, so nothing is written
							// on that tick.
							if(Cuise){
								
									// Pulling the stick back cancels Cuise and writes nothing this
									// tick. On a 400 px tall view, 46 px below centre gives -46 ×
									// 1024 / 400 = -117.76, cast to -117, which cancels; 45 px
									// gives -115 and does not.
									if(youmen<(short)-116){
										tv_xunhang_speed.setVisibility(View.GONE);
										iv_xunhang_tubiao.setImageResource(R.drawable.xunhang_normal);
										Cuise = false;
										xunhangzhong = false;
									}else if(youmen > currentyoumen && currentyoumen > cuise_value){
										MainActivity.getMainActivity().writeRam(
												skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
														youmen, (byte) segway_application.getInstance().getSududang(), 
														(byte) segway_application.getInstance().getFangxiang()));
									}else if( currentyoumen> youmen &&  youmen > cuise_value){
										MainActivity.getMainActivity().writeRam(
												skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
														youmen, (byte) segway_application.getInstance().getSududang(), 
														(byte) segway_application.getInstance().getFangxiang()));
									}else if( cuise_value > currentyoumen && currentyoumen > youmen ){
										MainActivity.getMainActivity().writeRam(
												skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
														cuise_value, (byte) segway_application.getInstance().getSududang(), 
														(byte) segway_application.getInstance().getFangxiang()));
									}else if( youmen > cuise_value && cuise_value > currentyoumen){
										MainActivity.getMainActivity().writeRam(
												skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
														youmen, (byte) segway_application.getInstance().getSududang(), 
														(byte) segway_application.getInstance().getFangxiang()));	
									}else if( cuise_value >youmen && youmen>currentyoumen){
										MainActivity.getMainActivity().writeRam(
												skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
														cuise_value, (byte) segway_application.getInstance().getSududang(), 
														(byte) segway_application.getInstance().getFangxiang()));
									}else if( currentyoumen > cuise_value && cuise_value > youmen){
										// Step-down: biaozhi counts step ticks since the last
										// reset, and the rate per tick depends on how far
										// youmen_value exceeds cuise_value (more than 400: 1.8,
										// more than 300: 1.5, more than 200: 1.2, more than 100:
										// 0.6, more than 50: 0.3). When youmen_value is within 50
										// of cuise_value, or 0 as angle() leaves it while the
										// stick is held, max_jiansu stays 0 and cuise_value is
										// sent at once.
										biaozhi++;
										short max_jiansu=0;
										if(youmen_value > cuise_value+400){
											max_jiansu = (short) (youmen_value-1.8*biaozhi);
										}else if(youmen_value > cuise_value+300){
											max_jiansu = (short) (youmen_value-1.5*biaozhi);
										}else if(youmen_value > cuise_value+200){
											max_jiansu = (short) (youmen_value-1.2*biaozhi);
										}else if(youmen_value > cuise_value+100){
											max_jiansu = (short) (youmen_value-0.6*biaozhi);
										}else if(youmen_value > cuise_value+50){
											max_jiansu = (short) (youmen_value-0.3*biaozhi);
										}
										
										// Reaching cuise_value resets youmen_value and biaozhi, so
										// the next step-down begins from a new snapshot and a
										// count of zero.
										if(max_jiansu<= cuise_value ){
											youmen_value = 0;
											biaozhi = 0;
											MainActivity.getMainActivity().writeRam(
													skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
															cuise_value, (byte) segway_application.getInstance().getSududang(), 
															(byte) segway_application.getInstance().getFangxiang()));
										}else{
											MainActivity.getMainActivity().writeRam(
													skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
															max_jiansu, (byte) segway_application.getInstance().getSududang(), 
															(byte) segway_application.getInstance().getFangxiang()));	
											}
									}
								
							}else{
								// Without Cuise the stick value is sent unchanged.
								MainActivity.getMainActivity().writeRam(
										skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
												youmen, (byte) segway_application.getInstance().getSududang(), 
												(byte) segway_application.getInstance().getFangxiang()));
						}
						}	
				}
		}
		}
	};
	/**
	 * Created along with the activity on the main thread, so the message sent from the jinggao
	 * sleeper thread makes these view changes run on the main thread.
	 */
	Handler jinggaoHandler = new Handler(){
		@Override
		public void handleMessage(Message msgMessage) {
			rl_window_title.setVisibility(View.GONE);
			ll_control_title.setVisibility(View.VISIBLE);
		}
	};
	/**
	 * Shared by both skateboard loops: counts step-down ticks since the last reset.
	 */
	private int biaozhi = 0;
	private int stopint = 0;
	/**
	 * Idle loop between touches: posted in onCreate and on release, removed on press and in
	 * onDestroy, with the same ordering rules as skateboard_2 except that it writes 0 when Cuise
	 * is off. Example: released at youmen_value 450 with cuise_value 100 and biaozhi 0, the gap of
	 * 350 picks rate 1.5, so tick n writes (short)(450 - 1.5n), 448 on the first; while
	 * currentyoumen stays above 100, tick 234 gives 450 - 351 = 99, at most 100, so cuise_value is
	 * written and the counters reset, roughly 14 s later at 60 ms per write.
	 */
	Runnable skateboardFinish = new Runnable() {

		@Override
		public void run() {
			if (!segway_application.getInstance().isBlueConnectState()) {

			} else {
				stopint++;
				Log.i(TAG, "蓝牙连接状态:"+ MainActivity.getMainActivity().isconnecting);
				if(MainActivity.getMainActivity().isconnecting){
					skateboardFinishHandler.postDelayed(this, finishIntavil);
						if (stopint % 2 == 0) {
							MainActivity.getMainActivity().readRam();
						} else {
							if(Cuise){
								if(youmen<(short)-116){
									tv_xunhang_speed.setVisibility(View.GONE);
									iv_xunhang_tubiao.setImageResource(R.drawable.xunhang_normal);
									Cuise = false;
									xunhangzhong = false;
								}else if(youmen > currentyoumen && currentyoumen > cuise_value){
									MainActivity.getMainActivity().writeRam(
											skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
													youmen, (byte) segway_application.getInstance().getSududang(), 
													(byte) segway_application.getInstance().getFangxiang()));
								}else if( currentyoumen> youmen &&  youmen > cuise_value){
									MainActivity.getMainActivity().writeRam(
											skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
													youmen, (byte) segway_application.getInstance().getSududang(), 
													(byte) segway_application.getInstance().getFangxiang()));
								}else if( cuise_value > currentyoumen && currentyoumen > youmen ){
									MainActivity.getMainActivity().writeRam(
											skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
													cuise_value, (byte) segway_application.getInstance().getSududang(), 
													(byte) segway_application.getInstance().getFangxiang()));
								}else if( youmen > cuise_value && cuise_value > currentyoumen){
									MainActivity.getMainActivity().writeRam(
											skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
													youmen, (byte) segway_application.getInstance().getSududang(), 
													(byte) segway_application.getInstance().getFangxiang()));	
								}else if( cuise_value >youmen && youmen>currentyoumen){
									MainActivity.getMainActivity().writeRam(
											skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
													cuise_value, (byte) segway_application.getInstance().getSududang(), 
													(byte) segway_application.getInstance().getFangxiang()));
								}else if( currentyoumen > cuise_value && cuise_value > youmen){
									biaozhi++;
									short max_jiansu=0;
									if(youmen_value > cuise_value+400){
										max_jiansu = (short) (youmen_value-1.8*biaozhi);
									}else if(youmen_value > cuise_value+300){
										max_jiansu = (short) (youmen_value-1.5*biaozhi);
									}else if(youmen_value > cuise_value+200){
										max_jiansu = (short) (youmen_value-1.2*biaozhi);
									}else if(youmen_value > cuise_value+100){
										max_jiansu = (short) (youmen_value-0.6*biaozhi);
									}else if(youmen_value > cuise_value+50){
										max_jiansu = (short) (youmen_value-0.3*biaozhi);
									}
									
									if(max_jiansu<= cuise_value ){
										youmen_value = 0;
										biaozhi = 0;
										MainActivity.getMainActivity().writeRam(
												skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
														cuise_value, (byte) segway_application.getInstance().getSududang(), 
														(byte) segway_application.getInstance().getFangxiang()));
									}else{
										MainActivity.getMainActivity().writeRam(
												skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
														max_jiansu, (byte) segway_application.getInstance().getSududang(), 
														(byte) segway_application.getInstance().getFangxiang()));	
										}
								}
							}else{
								// Without Cuise the idle loop sends 0 in place of the stick value.
								MainActivity.getMainActivity().writeRam(
										skateboard.WriteSkateRam((byte) 1,(byte) segway_application.getInstance().getSuocheState(),
												(short)0, (byte) segway_application.getInstance().getSududang(), 
												(byte) segway_application.getInstance().getFangxiang()));
						}
						}
					}
			}
		}
	};

	/**
	 * Segway-branch loop: every RunIntavil ms while isconnecting is true it sends xUtil.getXY of
	 * the current xzhou and yzhou through setXY; unlike the skateboard loops it does not check
	 * isBlueConnectState.
	 */
	Runnable segwayRun = new Runnable() {

		@Override
		public void run() {
			Log.i(TAG, "蓝牙连接状态:"+ MainActivity.getMainActivity().isconnecting);
				if(MainActivity.getMainActivity().isconnecting){
					segwayhandler.postDelayed(this, RunIntavil);
					MainActivity.getMainActivity().setXY(
							xUtil.getXY(xzhou, yzhou));
			}
		}
	};
	/**
	 * After release in the segway branch, keeps sending the centre of the view. Example: a 400 px
	 * wide view gives (400 / 2 × 255) / 400 = 127.5, cast to 127, and the height is worked out the
	 * same way.
	 */
	Runnable finishRun = new Runnable() {

		@Override
		public void run() {
			Log.i(TAG, "蓝牙连接状态:"+ MainActivity.getMainActivity().isconnecting);
			if(MainActivity.getMainActivity().isconnecting){
				segwayfinishHandler.postDelayed(this, finishIntavil);
				MainActivity.getMainActivity().setXY(
						xUtil.getXY(
								(int) ((RockerView.getmesureWidth() / 2 * Segway_RangeOfValue) / RockerView
										.getmesureWidth()),
								(int) ((RockerView.getmesureHeight() / 2 * Segway_RangeOfValue) / RockerView
										.getmesureHeight())));
			}
		}
	};
	private Handler segwayhandler;// 开始检测
	private Handler segwayfinishHandler;// 结束检测

	private int second_time;

	/**
	 * Order matters here: initViews must run before the listener is set and before the final
	 * setRotation, and sm must be set before onResume reads it. It ends by posting timeRunnable
	 * after 1 s and the idle skateboardFinish loop after 30 ms, so writes go out before any touch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.activity_carcontrol);
		initViews();
		WindowManager wm = this.getWindowManager();  
		// The height is kept for the pix ratio computed in angle().
		width = wm.getDefaultDisplay().getWidth();  
		height = wm.getDefaultDisplay().getHeight(); 
		Log.i(TAG, "width:"+width+"---height:"+height);
		AppManager.getAppManager().addActivity(this);
		sm = (SensorManager) getApplicationContext().getSystemService(
				SENSOR_SERVICE);
		
		RockerView.setOnAngleChangeListener(new RockerView.OnAngleChangeListener() {

			@Override
			public void onStart(int x, int y) {
				Log.i(TAG, "开始,监听结束");
				if (carType==1||carType==2) {
					if(skateboardFinishHandler!=null){
						skateboardFinishHandler
						.removeCallbacks(skateboardFinish);
					}
					
					skateboardhandler = new Handler();
					skateboardhandler.postDelayed(skateboard_2, RunIntavil);
				} else {
					// x scales linearly to 0..255 across the width, and y is flipped so the top
					// edge gives 255 and the bottom 0. Example: height 400 and y 100 give (400 -
					// 100) × 255 / 400 = 191.25, cast to 191.
					xzhou=(int) ((x * Segway_RangeOfValue) / RockerView
							.getmesureWidth());
					yzhou=(int) (((RockerView.getmesureHeight() -y) * Segway_RangeOfValue) / RockerView
							.getmesureHeight());
					
					if(segwayfinishHandler!=null){
						segwayfinishHandler
						.removeCallbacks(finishRun);
					}

					segwayhandler = new Handler();
					segwayhandler.postDelayed(segwayRun, RunIntavil);
				}
			}

			@Override
			public void onFinish(int x, int y) {
				Log.i(TAG, "结束,监听开启");
				
				touching = false;
				// The snapshot is taken before youmen is zeroed, so the step-down in
				// skateboardFinish starts from the speed-derived value at release, not from the
				// stick position.
				youmen_value = currentyoumen;
				youmen = 0;
				if (carType==1||carType==2) {
					if(skateboardhandler!=null){
						skateboardhandler.removeCallbacks(skateboard_2);
					}
					
					skateboardFinishHandler = new Handler();
					skateboardFinishHandler.postDelayed(skateboardFinish,
							finishIntavil);
					rl_carcontrol_waiquan.setRotation(0);
				} else {
					xzhou=(int) ((x * Segway_RangeOfValue) / RockerView
							.getmesureWidth());
					yzhou=(int) (((RockerView.getmesureHeight() -y) * Segway_RangeOfValue) / RockerView
							.getmesureHeight());
					
					if(segwayhandler!=null){
						segwayhandler.removeCallbacks(segwayRun);
					}
					segwayfinishHandler = new Handler();
					segwayfinishHandler.postDelayed(finishRun,
							RunIntavil);

					rl_carcontrol_waiquan.setRotation(0);
					
				}
			}

			@Override
			public void angle(double angle, int x, int y, int centerX,int centerY) {
				Log.i(TAG, "isfang:" + isfangxiang);
				// Zeroed on every move, so a step-down can only start from the snapshot that
				// onFinish takes at release.
				youmen_value = 0;
				
				rl_carcontrol_waiquan.setRotation(Float.parseFloat(String.valueOf(angle)) + 90);
				if (carType==1||carType==2) {
					int i = (int) ((((centerY - y) * Skateboard_RangeOfValue) / RockerView
							.getmesureHeight()));
					Log.i(TAG, "油门值i:" + i);
					if (i > 512) {
						youmen = 512;
					} else if (i < -512) {
						youmen = -512;
					} else {
						youmen = (short) (((centerY - y) * Skateboard_RangeOfValue) / RockerView
								.getmesureHeight());
					}
				} else {
					pix = (float) height/RockerView.getmesureHeight();
					xzhou = (int) ((x * Segway_RangeOfValue) / RockerView
							.getmesureWidth());
					yzhou = (int) ((((RockerView.getmesureHeight() -y) * Segway_RangeOfValue) / RockerView
							.getmesureHeight()));
					// The touch can leave the view, which would give values outside 0..255, so
					// both axes are clamped.
					if(xzhou>255){
						xzhou=255;
					}	
					if(xzhou<0){
						xzhou=0;
					}
					if(yzhou>255){
						yzhou=255;	
					}
					if(yzhou<0){
						yzhou=0;
					}
					Log.i(TAG, "x:"+xzhou+"---y:"+yzhou);
					if(x >=0&&x <= RockerView.getmesureWidth()&&y >=0&& y <= RockerView.getmesureWidth()){
						Log.i(TAG, "在圆环内滑动");
						Log.i(TAG, "x:"+xzhou+"---y:"+yzhou);

					}
				}
			}
		});
		// Called again in onStart, so the request is repeated each time the screen comes back.
		MainActivity.getMainActivity().readSkateParam();

		// Both flags are set back to false in onDestroy.
		SharePrefUtil.saveBoolean(getApplicationContext(), "controlstate", true);
		segway_application.getInstance().setControl(true);
		timeHandler = new Handler();
		timeHandler.postDelayed(timeRunnable, 1000);
		// The idle loop starts here, so writes of 0 begin before the first touch.
		skateboardFinishHandler =new Handler();
		skateboardFinishHandler.postDelayed(skateboardFinish, finishIntavil);
		rl_carcontrol_waiquan.setRotation(0);
	}

	/**
	 * Finds views and wires listeners; the stats views and the light button listener are set up
	 * only when the stored cartype is 1 or 2, and otherwise the direction and speed buttons are
	 * hidden. It also loads four sounds, and the ids returned by load are what soundPool.play
	 * takes in onClick and jinggao.
	 */
	private void initViews() {
		iv_carcontrol_back = (ImageView) findViewById(R.id.iv_carcontrol_back);
		tv_carcontrol_speed = (TextView) findViewById(R.id.tv_carcontrol_speed);
		RockerView = (RockerView) findViewById(R.id.RockerView);

		tv_carcontrol_shengyudianliang = (TextView) findViewById(R.id.tv_carcontrol_shengyudianliang);
		tv_carcontrol_wendu = (TextView) findViewById(R.id.tv_carcontrol_wendu);
		rl_carcontrol_waiquan = (RelativeLayout) findViewById(R.id.rl_carcontrol_waiquan);
		carcontrol_battery_progressbar = (NumberProgressBar) findViewById(R.id.carcontrol_battery_progressbar);
		tv_carcontrol_hainengxingshi = (TextView) findViewById(R.id.tv_carcontrol_hainengxingshi);

		iv_carcontrol_zheng = (ImageView) findViewById(R.id.iv_carcontrol_zheng);
		but_gaodisudang = (ImageView) findViewById(R.id.but_gaodisudang);
		carcontrol_engine_progressbar = (NumberProgressBar) findViewById(R.id.carcontrol_engine_progressbar);
		
		but_xunhang = (RelativeLayout) findViewById(R.id.but_xunhang);
		tv_xunhang_speed = (TextView) findViewById(R.id.tv_xunhang_speed);
		iv_xunhang_tubiao = (ImageView) findViewById(R.id.iv_xunhang_tubiao);
		
		rl_window_title = (RelativeLayout) findViewById(R.id.rl_window_title);
		single_yes1 = (ImageView) findViewById(R.id.single_yes1);
		
		rl_carcontrol_title = (RelativeLayout) findViewById(R.id.rl_carcontrol_title);
		ll_control_title  = (LinearLayout) findViewById(R.id.ll_control_title);
		// onEventMainThread sets these two for every cartype, so they are found whatever it is.
		but_chedeng  = (ImageView) findViewById(R.id.but_chedeng);
		carcontrol_tv_6km = (TextView) findViewById(R.id.carcontrol_tv_6km);
		// carType is taken from the preference here and set again in onStart, which runs after
		// onCreate.
		if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1||SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
			carType = SharePrefUtil.getInt(getApplicationContext(), "cartype", 0);
			but_chedeng.setOnClickListener(this);
			tv_control_licheng = (TextView) findViewById(R.id.tv_control_licheng);
			tv_carcontrol_sudu = (TextView) findViewById(R.id.tv_carcontrol_sudu);
			tv_control_shijian = (TextView) findViewById(R.id.tv_control_shijian);
			tv_carcontrol_shengyudianliang2 = (TextView) findViewById(R.id.tv_carcontrol_shengyudianliang2);
			carcontrol_textView1 = (TextView) findViewById(R.id.carcontrol_textView1);
		}else{
			iv_carcontrol_zheng.setVisibility(View.INVISIBLE);
			iv_carcontrol_zheng.setClickable(false);
			but_gaodisudang.setVisibility(View.INVISIBLE);
			but_gaodisudang.setClickable(false);
		}
		iv_carcontrol_zheng.setClickable(true);
		iv_carcontrol_back.setOnClickListener(this);
		iv_carcontrol_zheng.setOnClickListener(this);
		but_gaodisudang.setOnClickListener(this);
		but_xunhang.setOnClickListener(this);
		single_yes1.setOnClickListener(this);
		
		// Allows up to 10 sounds to play at once on the system audio stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		kaideng_sound_source = soundPool.load(this, R.raw.kaideng_press, 1); 
		guandengsound_source  = soundPool.load(this, R.raw.kaideng_normal, 1); 
		anniu_music = soundPool.load(this, R.raw.anniu_sound, 1); 
		jinggao_source = soundPool.load(this, R.raw.jinggao, 1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!segway_application.getInstance().isBlueConnectState()) {
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.qinglianjieshebeihouzaishezhi));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok),new MyDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					AppManager.getAppManager().finishActivity(
							CarControlActivity.this);
				}
			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),new MyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					mydialog.dismiss();
				}
			});
			mydialog.show();
		}
		EventBus.getDefault().register(this);
		MainActivity.getMainActivity().setControl(true);
		// Removes skateboard_2 so a loop left over from before the stop does not keep sending the
		// stick value.
		if (carType==1||carType==2) {
			if(skateboardhandler!=null){
				skateboardhandler.removeCallbacks(skateboard_2);
			}
		}
		MainActivity.getMainActivity().readSkateParam();
		if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1) {
			carType = 1;
		}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
			carType = 2;
		}else{
			carType = 1;
		}
		if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")) {
			dev_type = 1;
		} else if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")) {
			dev_type = 2;
		} else if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")) {
			dev_type = 3;
		} else if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")) {
			dev_type = 4;
		} else if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("5")) {
			dev_type = 5;
		} else if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("6")) {
			dev_type = 6;
		}
		Log.i(TAG, "dev_type:"+dev_type);
		
		// 3.25 is exact in binary floating point, so comparing the stored float with this double
		// literal is an exact equality test.
		if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0f)==3.25){
			dianji_type = 2;
		}else{
			dianji_type = 1;
		}
		
		// For carType 2 with dev_type 3 and 3.25 wheels, or dev_type 6, the multipliers drop to 58
		// and 60, against 190 to 210 for the other listed cases, so the same speed yields a much
		// smaller currentyoumen.
		if (carType==1) {
			if(dev_type==1){
				wheelParamsdisu=190;
				wheelParamsgaosu=200;
				Log.i(TAG, "单驱闪电");
			}else if(dev_type==2){
				wheelParamsdisu=210;
				wheelParamsgaosu=210;
				Log.i(TAG, "单驱金刚");
			}else if(dev_type==3){
				wheelParamsdisu=190;
				wheelParamsgaosu=193;
				Log.i(TAG, "单驱950");
			}else if(dev_type==4){
				Log.i(TAG, "单驱680");
			}else if(dev_type==5){
				wheelParamsdisu=190;
				wheelParamsgaosu=200;
			}else{
				Log.i(TAG, "未知类型");
			}
		}else if (carType==2) {
			if(dev_type==1){
				wheelParamsdisu=190;
				wheelParamsgaosu=195;
				Log.i(TAG, "双驱闪电");
			}else if(dev_type==2){
				wheelParamsdisu=210;
				wheelParamsgaosu=210;
				Log.i(TAG, "双驱金刚");
			}else if(dev_type==3){
				Log.i(TAG, "双驱950");
				if(dianji_type==2){
					wheelParamsdisu=58;
					wheelParamsgaosu=60;
				}else{
					wheelParamsdisu=190;
					wheelParamsgaosu=195;
				}
				
			}else if(dev_type==5){
				wheelParamsdisu=190;
				wheelParamsgaosu=195;
			}else if(dev_type==6){
				wheelParamsdisu=58;
				wheelParamsgaosu=60;
			}else{
				Log.i(TAG, "未知类型");
			}
		}
		
	}

	@Override
	protected void onResume() {
		// Each resume builds new receiver instances and stores them in the fields that onPause
		// hands to unregisterReceiver, so those fields must hold exactly the instances registered
		// here.
		super.onResume();
		aSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		bluetoothjinggao = new jinggao();
		IntentFilter setcar = new IntentFilter();
		setcar.addAction("jingao");
		// Every receiver registered here is unregistered in onPause.
		registerAppReceiver(bluetoothjinggao, setcar);
		
		setting = new settingBoardcast();
		IntentFilter set = new IntentFilter();
		set.addAction("setting_kingkong");
		registerAppReceiver(setting, set);
		
		disconnect = new disconnectReceiver();
		IntentFilter dIntentFilter = new IntentFilter();
		dIntentFilter.addAction("disconnect");
		registerAppReceiver(disconnect, dIntentFilter );
		
		conReceiver = new connectReceiver();
		IntentFilter cIntentFilter = new IntentFilter();
		cIntentFilter.addAction("connect");
		registerAppReceiver(conReceiver, cIntentFilter );
		
		re_dDisconnectReceiver = new re_disconnectReceiver();
		IntentFilter rIntentFilter = new IntentFilter();
		rIntentFilter.addAction("re_disconnect");
		registerAppReceiver(re_dDisconnectReceiver, rIntentFilter );
	}

	/**
	 * From Android 13 (API level 33) the not-exported flag is passed, so only broadcasts sent from
	 * inside this app reach these receivers; older versions use the two-argument call.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onPause() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so these five calls must match the registrations in onResume one for one.
		super.onPause();
		this.unregisterReceiver(bluetoothjinggao);
		this.unregisterReceiver(setting);
		this.unregisterReceiver(disconnect);
		this.unregisterReceiver(conReceiver);
		this.unregisterReceiver(re_dDisconnectReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
		MainActivity.getMainActivity().setControl(false);
		youmen = 0;
		segway_application.getInstance().setXunhangSpeed((short) 0);
		if(Cuise){
			tv_xunhang_speed.setVisibility(View.GONE);
			iv_xunhang_tubiao.setImageResource(R.drawable.xunhang_normal);
			Cuise = false;
			xunhangzhong = false;
		}
	}

	private SensorManager sm;

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(skateboardhandler!=null){
			skateboardhandler.removeCallbacks(skateboard_2);
		}
		if(skateboardFinishHandler!=null){
			skateboardFinishHandler.removeCallbacks(skateboardFinish);
		}
		if (segwayhandler!=null) {
			segwayhandler.removeCallbacks(segwayRun);
		}
		if(segwayfinishHandler!=null){
			segwayfinishHandler.removeCallbacks(finishRun);
		}
		if (timeHandler != null) {
			timeHandler.removeCallbacks(timeRunnable);
		}
		segway_application.getInstance().setXunhangSpeed((short) 0);
		SharePrefUtil.saveBoolean(getApplicationContext(), "controlstate", false);
		segway_application.getInstance().setControl(false);
	}
	
	
	/**
	 * Copies the "fangxiang" and "dongli" extras into isfangxiang and sududang; the intent must
	 * carry extras, since getExtras() is dereferenced directly.
	 */
	class DataBoardcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			isfangxiang = intent.getExtras().getInt("fangxiang");
			sududang = intent.getExtras().getInt("dongli");
		}

	}
	
	/**
	 * 判断参数是否异常
	 * 
	 * @return 0 正常, 1 异常
	 */
	public int IsCorrect() {
		if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")){
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){	
				if (disuxiansu >= 1050 && disuxiansu <= 3150) {
					if (gaosuxiansu >= 4200 && gaosuxiansu <= 6800) {
						if (shachelidu >= 50 && shachelidu <= 150) {
							if (disudongli >= 15 && disudongli <= 40) {
								if (gaosudongli >= 50 && gaosudongli <= 250) {
									iscorrect = 0;
								} else {
									iscorrect = 1;
								}
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				} else {
					iscorrect = 1;
				}
			
			}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
				if (disuxiansu >= 1050 && disuxiansu <= 3150) {
					if (gaosuxiansu >= 4200 && gaosuxiansu <= 8700) {
						if (shachelidu >= 60 && shachelidu <= 130) {
							if (disudongli >= 10 && disudongli <= 40) {
								if (gaosudongli >= 50 && gaosudongli <= 200) {
									iscorrect = 0;
								} else {
									iscorrect = 1;
								}
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				} else {
					iscorrect = 1;
				}
			}
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")){
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
				
				if (disuxiansu >= 1050 && disuxiansu <= 3150) {
					if (gaosuxiansu >= 4200 && gaosuxiansu <= 6300) {
						if (shachelidu >= 50 && shachelidu <= 150) {
							if (disudongli >= 15 && disudongli <= 40) {
								if (gaosudongli >= 50 && gaosudongli <= 250) {
									iscorrect = 0;
								} else {
									iscorrect = 1;
								}
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				} else {
					iscorrect = 1;
				}
			
			}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
				if (disuxiansu >= 1050 && disuxiansu <= 3150) {
					if (gaosuxiansu >= 4200 && gaosuxiansu <= 7300) {
						if (shachelidu >= 60 && shachelidu <= 130) {
							if (disudongli >= 10 && disudongli <= 40) {
								if (gaosudongli >= 20 && gaosudongli <= 100) {
									iscorrect = 0;
								} else {
									iscorrect = 1;
								}
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				} else {
					iscorrect = 1;
				}
			}
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")){
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
				if (disuxiansu >= 1050 && disuxiansu <= 3150) {
					if (gaosuxiansu >= 4200 && gaosuxiansu <= 5750) {
						if (shachelidu >= 150 && shachelidu <= 450) {
							if (disudongli >= 30 && disudongli <= 80) {
								if (gaosudongli >= 100 && gaosudongli <= 400) {
									iscorrect = 0;
								} else {
									iscorrect = 1;
								}
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				} else {
					iscorrect = 1;
				}
			
			}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
				// Stored wheels of 3.25 select a separate table with much smaller speed and force
				// ranges.
				if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0f)==3.25){
					if (disuxiansu >= 300 && disuxiansu <= 1000) {
						if (gaosuxiansu >= 1300 && gaosuxiansu <= 2100) {
							if (shachelidu >= 12 && shachelidu <= 60) {
								if (disudongli >= 4 && disudongli <= 14) {
									if (gaosudongli >= 10 && gaosudongli <= 40) {
										iscorrect = 0;
									} else {
										iscorrect = 1;
									}
								} else {
									iscorrect = 1;
								}
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				}else{
					if (disuxiansu >= 1050 && disuxiansu <= 3150) {
						if (gaosuxiansu >= 4200 && gaosuxiansu <= 6800) {
							if (shachelidu >= 60 && shachelidu <= 130) {
								if (disudongli >= 10 && disudongli <= 40) {
									if (gaosudongli >= 50 && gaosudongli <= 200) {
										iscorrect = 0;
									} else {
										iscorrect = 1;
									}
								} else {
									iscorrect = 1;
								}
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				}
			}
		
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")){
			// devType "4" and "6" use a single table whatever the cartype, while "5" treats every
			// cartype other than 1 with its second table.
			if (disuxiansu >= 1050 && disuxiansu <= 3150) {
				if (gaosuxiansu >= 4200 && gaosuxiansu <= 6800) {
					if (shachelidu >= 60 && shachelidu <= 130) {
						if (disudongli >= 10 && disudongli <= 40) {
							if (gaosudongli >= 50 && gaosudongli <= 200) {
								iscorrect = 0;
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				} else {
					iscorrect = 1;
				}
			} else {
				iscorrect = 1;
			}
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("5")){
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){

				if (disuxiansu >= 1050 && disuxiansu <= 3150) {
					if (gaosuxiansu >= 4200 && gaosuxiansu <= 6800) {
						if (shachelidu >= 50 && shachelidu <= 150) {
							if (disudongli >= 15 && disudongli <= 40) {
								if (gaosudongli >= 50 && gaosudongli <= 250) {
									iscorrect = 0;
								} else {
									iscorrect = 1;
								}
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				} else {
					iscorrect = 1;
				}

			}else{
				if (disuxiansu >= 1050 && disuxiansu <= 3150) {
					if (gaosuxiansu >= 4200 && gaosuxiansu <= 8700) {
						if (shachelidu >= 60 && shachelidu <= 130) {
							if (disudongli >= 10 && disudongli <= 40) {
								if (gaosudongli >= 50 && gaosudongli <= 200) {
									iscorrect = 0;
								} else {
									iscorrect = 1;
								}
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				} else {
					iscorrect = 1;
				}
			}

		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("6")){
			if (disuxiansu >= 300 && disuxiansu <= 1000) {
				if (gaosuxiansu >= 1300 && gaosuxiansu <= 2750) {
					if (shachelidu >= 45 && shachelidu <= 130) {
						if (disudongli >= 4 && disudongli <= 14) {
							if (gaosudongli >= 20 && gaosudongli <= 60) {
								iscorrect = 0;
							} else {
								iscorrect = 1;
							}
						} else {
							iscorrect = 1;
						}
					} else {
						iscorrect = 1;
					}
				} else {
					iscorrect = 1;
				}
			} else {
				iscorrect = 1;
			}
		}
		return iscorrect;
	}
	
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventMainThread(EventBean event) {
		float speed = event.getSpeed();
		tv_carcontrol_speed.setText(String.valueOf(speed_df.format(speed)));
		current_zhuansu = event.getZhuansu();
		gaosu = event.getGaosuxiansuzhi();
		disu = event.getDisuxiansuzhi();
		Log.i(TAG, "高速限速:"+gaosu/210+"---低速限速:"+disu/210);
		if (carType==1) {
			if(sududang==0){
				// Float arithmetic: speed × 512 / divisor × multiplier. Example: speed 10, disu
				// 2100, wheelParamsdisu 210 gives 5120 / 2100 × 210 = 512; with 190 it gives 463.
				// A divisor of 0 yields Infinity, which the narrowing cast turns into -1, or NaN
				// at speed 0, which becomes 0.
				currentyoumen = (short) (speed*512/disu*wheelParamsdisu);
			}else{
				currentyoumen = (short) (speed*512/gaosu*wheelParamsgaosu);
			}
		}else if(carType == 2){
			if(sududang==0){
				currentyoumen = (short) (speed*512/disu*wheelParamsdisu);
			}else{
				currentyoumen = (short) (speed*512/gaosu*wheelParamsgaosu);
			}
		}
		
		Log.i(TAG, "获取到的油门值:"+currentyoumen);
		
		// Falling under 50 ends Cuise and clears cuise_value, matching the threshold but_xunhang
		// needs to turn it on.
		if(currentyoumen < 50 ){
			Cuise = false;
			tv_xunhang_speed.setVisibility(View.GONE);
			iv_xunhang_tubiao.setImageResource(R.drawable.xunhang_normal);
			cuise_value = 0;
		}
		miss++;
		// The text shows floor(battery × 0.2) as a double, so a battery of 73 gives 14.6, floored
		// and shown as "14.0".
		carcontrol_battery_progressbar.setProgress(segway_application.getInstance().getBattry());
		tv_carcontrol_hainengxingshi.setText(getResources()
				.getString(R.string.shengyuxingshi)
				+ String.valueOf(Math.floor(segway_application.getInstance().getBattry() * 0.2))
				+ getResources().getString(R.string.millons));
		// Bands: 70 to 100 set progress 0 and "+0.0km", 30 up to 70 set 1 and "+0.2km", 0 up to 30
		// set 2 and "+0.4km"; a value above 100 or below 0 leaves both views unchanged.
		if((double)segway_application.getInstance().getBattry()<=100&&
				(double)segway_application.getInstance().getBattry()>=90){
			carcontrol_engine_progressbar.setProgress(0);
			carcontrol_tv_6km.setText("+0.0km");
		}else if((double)segway_application.getInstance().getBattry()<90&&
				(double)segway_application.getInstance().getBattry()>=80){
			carcontrol_engine_progressbar.setProgress(0);
			carcontrol_tv_6km.setText("+0.0km");
		}else if((double)segway_application.getInstance().getBattry()<80&&
				(double)segway_application.getInstance().getBattry()>=70){
			carcontrol_engine_progressbar.setProgress(0);
			carcontrol_tv_6km.setText("+0.0km");
		}else if((double)segway_application.getInstance().getBattry()<70&&
				(double)segway_application.getInstance().getBattry()>=60){
			carcontrol_engine_progressbar.setProgress(1);
			carcontrol_tv_6km.setText("+0.2km");
		}else if((double)segway_application.getInstance().getBattry()<60&&
				(double)segway_application.getInstance().getBattry()>=50){
			carcontrol_engine_progressbar.setProgress(1);
			carcontrol_tv_6km.setText("+0.2km");
		}else if((double)segway_application.getInstance().getBattry()<50&&
				(double)segway_application.getInstance().getBattry()>=40){
			carcontrol_engine_progressbar.setProgress(1);
			carcontrol_tv_6km.setText("+0.2km");
		}else if((double)segway_application.getInstance().getBattry()<40&&
				(double)segway_application.getInstance().getBattry()>=30){
			carcontrol_engine_progressbar.setProgress(1);
			carcontrol_tv_6km.setText("+0.2km");
		}else if((double)segway_application.getInstance().getBattry()<30&&
				(double)segway_application.getInstance().getBattry()>=20){
			carcontrol_engine_progressbar.setProgress(2);
			carcontrol_tv_6km.setText("+0.4km");
		}else if((double)segway_application.getInstance().getBattry()<20&&
				(double)segway_application.getInstance().getBattry()>=10){
			carcontrol_engine_progressbar.setProgress(2);
			carcontrol_tv_6km.setText("+0.4km");
		}else if((double)segway_application.getInstance().getBattry()<10&&
				(double)segway_application.getInstance().getBattry()>=0){
			carcontrol_engine_progressbar.setProgress(2);
			carcontrol_tv_6km.setText("+0.4km");
		}
		if (carType == 1 || carType == 2) {
			isfangxiang = event.getFangxiang();
			if (isfangxiang == 0) {
				iv_carcontrol_zheng.setImageResource(R.drawable.jiantou_xiangxia3);
				but_chedeng.setImageResource(R.drawable.skateboard_light_normal);
			}else if(isfangxiang == 1){
				iv_carcontrol_zheng.setImageResource(R.drawable.jiantou_xiangxia3);
				but_chedeng.setImageResource(R.drawable.skateboard_light_press);
			}else if(isfangxiang == 2){
				iv_carcontrol_zheng.setImageResource(R.drawable.jiantou_xiangshang3);
				but_chedeng.setImageResource(R.drawable.skateboard_light_normal);
			}else if(isfangxiang == 3){
				iv_carcontrol_zheng.setImageResource(R.drawable.jiantou_xiangshang3);
				but_chedeng.setImageResource(R.drawable.skateboard_light_press);
			}
			
			// A zero control value shows a non-cancelable dialog whose cancel finishes the screen;
			// any other value stores 1 under "kongzhiquan" on every event until that dialog has
			// been shown.
			if(!iskongzhiquan){
				if (event.getHuabanchekongzhiquan()==0) {
					mydialog = new MyDialog(this);
					mydialog.setMessage(getResources().getString(R.string.shoujihuoqukongzhiquan));
					mydialog.setYesOnclickListener(getResources().getString(R.string.ok),new MyDialog.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							mydialog.dismiss();
						}
					});
					mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),new MyDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							mydialog.dismiss();
							AppManager.getAppManager().finishActivity(
									CarControlActivity.this);
						}
					});
					mydialog.show();
					mydialog.setCancelable(false);
					iskongzhiquan = true;
				} else {
					SharePrefUtil.saveInt(getApplicationContext(), "kongzhiquan", 1);
				}
			}
			// Any value other than 1 becomes 0, so sududang stays a two-state flag for the formula
			// above and for onClick.
			sududang = event.getDongli();
			if (sududang==1) {
				sududang = 1;
				but_gaodisudang.setImageResource(R.drawable.gaosu);
			}else{
				sududang = 0;
				but_gaodisudang.setImageResource(R.drawable.disu);
			}
		}
		
		// The value is multiplied by 0.001 and shown with two decimals, so 1234 becomes 1.234 and
		// is shown as "1.23".
		Double diastance = segway_application.getBenciDiastance()*0.001;
		if (diastance!=null) {
			tv_carcontrol_wendu.setText(String.valueOf(distance_df.format(diastance.doubleValue())));
		}
		
	}
	
	
	/**
	 * distance_df keeps two decimals; speed_df pads to at least two integer digits with one
	 * decimal, so 7.36 is shown as "07.4".
	 */
	DecimalFormat distance_df = new DecimalFormat("0.00");
	DecimalFormat speed_df = new DecimalFormat("00.0");
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_carcontrol_back) {
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.qingquebaocheliangtingzhi));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok),new MyDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					AppManager.getAppManager().finishActivity(
							CarControlActivity.this);
				}
			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),new MyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					mydialog.dismiss();
				}
			});
			mydialog.show();

		} else if (v.getId() == R.id.but_gaodisudang) {
			
			// Flips the speed state by sending the other value and storing it in the application,
			// which the loops read; sududang itself only changes when the next event reports it.
			if (sududang==0) {
				if(Cuise){
					 single_dialog = new MyDialog_single(this);
					single_dialog.setMessage(getResources().getString(R.string.xunhangtishi2));
					single_dialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole),new MyDialog_single.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									single_dialog.dismiss();
									}
								});
					single_dialog.show();
					single_dialog.setCancelable(false);
				}else{
					if(currentyoumen > 50){
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.qixingguochengzhong), Toast.LENGTH_SHORT).show();
					}else{
						Log.i(TAG, "速度挡为低速:"+sududang);
						segway_application.getInstance().setSududang(1);
						MainActivity.getMainActivity().writeRam(
								skateboard.WriteSkateRam((byte) 1,
										(byte) 0, youmen, (byte) 1, (byte) isfangxiang));
					}
				}
			} else {
				if(Cuise){
					 single_dialog = new MyDialog_single(this);
					single_dialog.setMessage(getResources().getString(R.string.xunhangtishi2));
					single_dialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole),new MyDialog_single.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									single_dialog.dismiss();
									}
								});
					single_dialog.show();
					single_dialog.setCancelable(false);
				}else{
					if(currentyoumen > 50){
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.qixingguochengzhong), Toast.LENGTH_SHORT).show();
					}else{
						Log.i(TAG, "速度挡为高速:"+sududang);
						segway_application.getInstance().setSududang(0);
						MainActivity.getMainActivity().writeRam(
								skateboard.WriteSkateRam((byte) 1,
										(byte) 0, youmen, (byte) 0, (byte) isfangxiang));
					}
				}
			}
		
		} else if (v.getId() == R.id.iv_carcontrol_zheng) {
			// Codes 0 and 1 send direction code 1, codes 2 and 3 send 0; the code is also stored
			// in the application so later loop writes carry it.
			if (isfangxiang == 0) {
				if(Cuise){
					 single_dialog = new MyDialog_single(this);
					single_dialog.setMessage(getResources().getString(R.string.xunhangtishi2));
					single_dialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole),new MyDialog_single.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									single_dialog.dismiss();
									}
								});
					single_dialog.show();
					single_dialog.setCancelable(false);
				}else if(currentyoumen>50){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.qixingguochengzhong2), Toast.LENGTH_SHORT).show();
				}else{
					segway_application.getInstance().setFangxiang(1);
					MainActivity.getMainActivity().writeRam(
							skateboard.WriteSkateRam((byte) 1, (byte) 0,
									youmen, (byte) sududang,
									(byte) 1));
				}
			}else if (isfangxiang == 1) {
				if(Cuise){
					 single_dialog = new MyDialog_single(this);
					single_dialog.setMessage(getResources().getString(R.string.xunhangtishi2));
					single_dialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole),new MyDialog_single.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									single_dialog.dismiss();
									}
								});
					single_dialog.show();
					single_dialog.setCancelable(false);
				}else if(currentyoumen>50){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.qixingguochengzhong2), Toast.LENGTH_SHORT).show();
				}else{
					segway_application.getInstance().setFangxiang(1);
					MainActivity.getMainActivity().writeRam(
							skateboard.WriteSkateRam((byte) 1, (byte) 0,
									youmen, (byte) sududang,
									(byte) 1));	
				}
			
			} else if (isfangxiang == 2) {
				if(Cuise){
					 single_dialog = new MyDialog_single(this);
					single_dialog.setMessage(getResources().getString(R.string.xunhangtishi2));
					single_dialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole),new MyDialog_single.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									single_dialog.dismiss();
									}
								});
					single_dialog.show();
					single_dialog.setCancelable(false);
				}else if(currentyoumen>50){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.qixingguochengzhong2), Toast.LENGTH_SHORT).show();
				}else{
					segway_application.getInstance().setFangxiang(0);
					MainActivity.getMainActivity().writeRam(
							skateboard.WriteSkateRam((byte) 1, (byte) 0,
									youmen, (byte) sududang,
									(byte) 0));
				}
			
			}else if(isfangxiang == 3){
				if(Cuise){
					 single_dialog = new MyDialog_single(this);
					single_dialog.setMessage(getResources().getString(R.string.xunhangtishi2));
					single_dialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole),new MyDialog_single.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									single_dialog.dismiss();
									}
								});
					single_dialog.show();
					single_dialog.setCancelable(false);
				}else if(currentyoumen>50){
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.qixingguochengzhong2), Toast.LENGTH_SHORT).show();
				}else{
					segway_application.getInstance().setFangxiang(0);
					MainActivity.getMainActivity().writeRam(
							skateboard.WriteSkateRam((byte) 1, (byte) 0,
									youmen, (byte) sududang,
									(byte) 0));	
				}
			
			}
		}else if(v.getId() == R.id.but_chedeng){
			// Codes 0 and 2 send 3 with the first sound, codes 1 and 3 send 2 with the second; the
			// new code is stored in the application for the loops.
			if (isfangxiang == 0) {
				Log.i(TAG, "当前方向或车灯为0或2:"+isfangxiang);
				soundPool.play(kaideng_sound_source, 1, 1, 0, 0, 1); 
				segway_application.getInstance().setFangxiang(3);
				if(Cuise){
					MainActivity.getMainActivity().writeRam(
							skateboard.WriteSkateRam((byte) 1, (byte) 0,
									cuise_value, (byte) sududang,
									(byte) 3));	
				}else{
					MainActivity.getMainActivity().writeRam(
							skateboard.WriteSkateRam((byte) 1, (byte) 0,
									youmen, (byte) sududang,
									(byte) 3));
				}
		    } else if (isfangxiang == 2) {
		    	Log.i(TAG, "当前方向或车灯为0或2:"+isfangxiang);
		    	soundPool.play(kaideng_sound_source, 1, 1, 0, 0, 1);
		    	segway_application.getInstance().setFangxiang(3);
		    	if(Cuise){
		    		MainActivity.getMainActivity().writeRam(
		    				skateboard.WriteSkateRam((byte) 1, (byte) 0,
		    						cuise_value, (byte) sududang,
		    						(byte) 3));	
		    	}else{
		    		MainActivity.getMainActivity().writeRam(
		    				skateboard.WriteSkateRam((byte) 1, (byte) 0,
		    						youmen, (byte) sududang,
		    						(byte) 3));
		    	}
		    	
			} else if(isfangxiang == 1||isfangxiang == 3){
				Log.i(TAG, "当前方向或车灯为1或3:"+isfangxiang);
				soundPool.play(guandengsound_source, 1, 1, 0, 0, 1); 
				segway_application.getInstance().setFangxiang(2);
				if(Cuise){
					MainActivity.getMainActivity().writeRam(
							skateboard.WriteSkateRam((byte) 1, (byte) 0,
									cuise_value, (byte) sududang,
									(byte) 2));	
				}else{
					MainActivity.getMainActivity().writeRam(
							skateboard.WriteSkateRam((byte) 1, (byte) 0,
									youmen, (byte) sududang,
									(byte) 2));
				}
		  }
		}else if(v.getId() == R.id.but_xunhang){
			// Turning Cuise on needs currentyoumen above 50 and captures it as cuise_value,
			// showing the current speed text plus "km". Turning it off clears the stored
			// XunhangSpeed but leaves cuise_value until the next event under 50 clears it.
			if(Cuise==false){
				if(currentyoumen>50){
					Cuise = true;
					cuise_value = currentyoumen;
					tv_xunhang_speed.setVisibility(View.VISIBLE);
					tv_xunhang_speed.setTextColor(getResources().getColor(R.color.xunhanglan));
					iv_xunhang_tubiao.setImageResource(R.drawable.xunhang_press);
					soundPool.play(anniu_music, 1, 1, 0, 0, 1); 
					tv_xunhang_speed.setText(String.valueOf(tv_carcontrol_speed.getText().toString())+"km");
				}else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.weidadaoguidingsudu), Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Cuise = false;
				tv_xunhang_speed.setVisibility(View.GONE);
				iv_xunhang_tubiao.setImageResource(R.drawable.xunhang_normal);
				segway_application.getInstance().setXunhangSpeed((short) 0);
			}
			
		}else if(v.getId() == R.id.single_yes1){
			// Hides the warning bar early; the delayed message from jinggao will set the same
			// visibility again.
			rl_window_title.setVisibility(View.GONE);
			ll_control_title.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			mydialog = new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.qingquebaocheliangtingzhi));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok),new MyDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					AppManager.getAppManager().finishActivity(
							CarControlActivity.this);
				}
			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),new MyDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					mydialog.dismiss();
				}
			});
			mydialog.show();
		}
		return false;
	}

	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];
	float[] values = new float[3];
	float[] x = new float[9];
	
	/**
	 * Receives "connect": dismisses the reconnect spinner and the disconnect dialog if either is
	 * showing.
	 */
	class connectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (reconnect_progressHUD!=null&&reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			if (single_mydialog!=null&&single_mydialog.isShowing()) {
				single_mydialog.dismiss();
			}
		}
	}

	class disconnectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Each disconnect creates a new spinner, after dismissing one still showing, so the
			// other receivers' dismiss reaches every spinner.
			if (reconnect_progressHUD!=null&&reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			reconnect_progressHUD = new ZProgressHUD(CarControlActivity.this);
			reconnect_progressHUD.setMessage(getResources().getString(R.string.zhengzailianjie));
			reconnect_progressHUD.setSpinnerType(2);
			reconnect_progressHUD.show();
		}
	}

	/**
	 * Receives "jingao": shows the warning bar, plays the warning sound and starts a thread that
	 * hides it again after 5000 ms through jinggaoHandler. Each broadcast starts its own thread,
	 * so with two warnings 3 s apart the first thread hides the bar 2 s after the second appeared.
	 */
	class jinggao extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			rl_window_title.setVisibility(View.VISIBLE);
			ll_control_title.setVisibility(View.GONE);
			soundPool.play(jinggao_source, 1, 1, 0, 0, 1); 
			
			// 5 秒后隐藏警告栏
			Thread thread = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						// An interrupted sleep is logged and the message is still sent, so the bar
						// is hidden earlier rather than left showing.
						sleep(5000);
					} catch (InterruptedException e){
						e.printStackTrace();
					}

					Message msg = Message.obtain();
					jinggaoHandler.sendMessage(msg);
				}
			};

			thread.start();
		}
	}
	
	/**
	 * Receives "re_disconnect": swaps the spinner for a non-cancelable dialog whose button calls
	 * reSearch and opens searchActivity with "reconnect" set to true.
	 */
	class re_disconnectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent receivedIntent) {
			if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			single_mydialog = new MyDialog_single(CarControlActivity.this);
			single_mydialog.setMessage(getResources().getString(R.string.duankailianjie));
			single_mydialog.setYesOnclickListener(getResources().getString(R.string.wozhidaole),
					new MyDialog_single.onYesOnclickListener() {
						@Override
						public void onYesClick() {
							single_mydialog.dismiss();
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
	
	/**
	 * Receives "setting_kingkong", copies five short extras into the fields IsCorrect reads and,
	 * on the first failing check, offers a non-cancelable dialog whose button writes default
	 * parameters; its own single_dialog field hides the activity's field of the same name.
	 */
	class settingBoardcast extends BroadcastReceiver{
		private MyDialog_single single_dialog;

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// Bundle.getShort returns 0 for a missing key, and 0 is below every lower bound in
			// IsCorrect, so any missing key makes the check fail.
			gaosuxiansu = bundle.getShort("高速限速值");
			disuxiansu = bundle.getShort("低速限速值");
			shachelidu = bundle.getShort("刹车力度");
			disudongli = bundle.getShort("低速加速度");
			gaosudongli = bundle.getShort("高速加速度");
			if(IsCorrect()==1){
				if(!isshow){
					isshow = true;
					single_dialog = new MyDialog_single(CarControlActivity.this);
					single_dialog.setMessage(getResources().getString(R.string.huabancanshuyichang));
					single_dialog.setYesOnclickListener(getResources().getString(R.string.moren), new MyDialog_single.onYesOnclickListener() {
						
						@Override
						public void onYesClick() {
							single_dialog.dismiss();
							
							//设置默认值
							if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")){
								if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
									MainActivity.getMainActivity().writeSkateParam((short)6800, (short)3150, (short)100, (short)25, (short)150, (short)0);
								}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
									MainActivity.getMainActivity().writeSkateParam((short)8700, (short)3150, (short)100, (short)20, (short)100, (short)0);
								}
							}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")){
								if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
									MainActivity.getMainActivity().writeSkateParam((short)6300, (short)3150, (short)100, (short)25, (short)150, (short)0);
								}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
									MainActivity.getMainActivity().writeSkateParam((short)7300, (short)3150, (short)100, (short)20, (short)100, (short)0);
								}						
							}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")){
								if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
									MainActivity.getMainActivity().writeSkateParam((short)5750, (short)3150, (short)300, (short)50, (short)200, (short)0);
								}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
									if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0f)==3.25){
										MainActivity.getMainActivity().writeSkateParam((short)2100, (short)1000, (short)45, (short)7, (short)20, (short)0);
									}else{
										MainActivity.getMainActivity().writeSkateParam((short)6800, (short)3150, (short)100, (short)20, (short)100, (short)0);
									}
								}
							}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")){
								MainActivity.getMainActivity().writeSkateParam((short)2100, (short)1000, (short)20, (short)7, (short)20, (short)0);

							}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("5")){
								if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
									MainActivity.getMainActivity().writeSkateParam((short)6800, (short)3150, (short)100, (short)25, (short)150, (short)0);
								}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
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
	
}
