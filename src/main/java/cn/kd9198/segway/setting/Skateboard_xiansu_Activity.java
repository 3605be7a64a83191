/*
 * Lets the user set the board's two speed limits, one on a beginner slider and one on an expert
 * slider, and sends each change to the device through MainActivity. onCreate reads the stored
 * "cartype", "devType" and "wheels" preferences, and initViews uses them to pick a CarParams
 * table, the slider ranges, a multiplier per slider and clamp bounds for the value that is sent.
 * When the user releases a slider, a confirm dialog appears; on yes, a worker thread writes all
 * six parameters, reusing the last ones that settingBoardcast received. The receivers registered
 * in onResume also run the range check in IsCorrect and show the reconnect spinner and dialogs.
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
import android.widget.SeekBar;
import android.widget.TextView;

import cn.kd9198.segway.MainActivity;
import cn.kd9198.segway.R;
import cn.kd9198.segway.config.CarParams;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.searchActivity;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.ZProgressHUD;

public class Skateboard_xiansu_Activity extends Activity implements
		View.OnClickListener {
	private SeekBar sb_chuxuezhe;
	private SeekBar sb_gaoshou;
	private TextView tv_chuxuezhe_value;
	private TextView tv_gaoshou_value;
	private int mode = 0;// 0:初学者 1:高手
	private disconnectReceiver disconnect;
	private connectReceiver conReceiver;
	private re_disconnectReceiver re_dDisconnectReceiver;
	private ImageView iv_chuxuezhe;
	private ImageView iv_gaoshou;
	private ImageView iv_xiansu_activity_back;
	private ZProgressHUD progressHUD;
	private settingBoardcast setting;
	/**
	 * The six device parameters last received in settingBoardcast. Every write sends all six, so
	 * only the slider's value changes. Until a broadcast arrives, each of them is 0 and is sent as
	 * 0.
	 */
	private short gaosuxiansu;
	private short disuxiansu;
	private short shachelidu;
	private short disudongli;
	private short gaosudongli;
	private short huaxingjiasudu;
	private int iscorrect;
	private int dev_type;
	private int dianji_type;
	private int carType;
	/**
	 * Slider range for the beginner limit, in the km/h shown on the labels. Progress 0 maps to
	 * disu_start.
	 */
	private int disu_start;
	private int disu_end;
	/**
	 * Clamp bounds for the value actually written: km/h times wheelParamchuxuezhe. The
	 * gaosu_*_zhuansu fields play the same role for the expert slider.
	 */
	private int disu_start_zhuansu;
	private int disu_end_zhuansu;
	private TextView gaosu_shangxian;
	private ZProgressHUD reconnect_progressHUD;
	private MyDialog_single single_mydialog;

	private TextView disuxiaxian;
	private TextView disushangxian;
	private TextView gaosuxiaxian;
	private int gaosu_start;
	private int gaosu_end;
	private int gaosu_start_zhuansu;
	private int gaosu_end_zhuansu;
	public static final String TAG="Skateboard_xiansu_Activity";
	private MyDialog mydialog;
	/**
	 * Multipliers from km/h to the written value. They keep 210 when initViews finds no matching
	 * branch.
	 */
	private int wheelParamchuxuezhe = 210;
	private int wheelParamgaoshou = 210;
	/**
	 * Built while the activity is constructed, so this Handler belongs to the main thread. The
	 * worker threads post an empty message here so that the spinner is dismissed on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
				progressHUD.dismiss();
		}
	};
	/**
	 * Set once the parameter-error dialog has been shown and never cleared, so that dialog appears
	 * at most once for each instance of this activity.
	 */
	private boolean isshow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xiansu);
		
		AppManager.getAppManager().addActivity(this);
		// Only a stored 2 selects carType 2. A stored 1, or any other value, gives 1.
		if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1 ){
			carType=1;
		}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
			carType=2;
		}else{
			carType=1;
		}
		Log.i(TAG, "carType:"+carType);
		// dev_type stays 0 unless devType is "1" to "4". With 0, initViews logs the unknown-type
		// message and sets no ranges.
		if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")){
			dev_type=1;
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")){
			dev_type=2;
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")){
			dev_type=3;
		}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")){
			dev_type=4;
		}
		Log.i(TAG, "dev_type:"+dev_type);
		// A wheels value of exactly 3.25 marks dianji_type 2, which only matters for devType 3
		// with carType 2. 3.25 is exact in binary, so the float-to-double comparison can match.
		if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0)==3.25){
			dianji_type=2;
		}else{
			dianji_type=1;
		}
		Log.i(TAG, "dianji_type:"+dianji_type);
		initViews();
	}
	/**
	 * 初始化View对象
	 */
	private void initViews() {
		iv_xiansu_activity_back = (ImageView) findViewById(R.id.iv_xiansu_activity_back);
		iv_chuxuezhe = (ImageView) findViewById(R.id.iv_chuxuezhe);
		iv_gaoshou = (ImageView) findViewById(R.id.iv_gaoshou);
		sb_chuxuezhe = (SeekBar) findViewById(R.id.sb_chuxuezhe);
		sb_gaoshou = (SeekBar) findViewById(R.id.sb_gaoshou);
		tv_chuxuezhe_value = (TextView) findViewById(R.id.tv_chuxuezhe_value);
		tv_gaoshou_value = (TextView) findViewById(R.id.tv_gaoshou_value);
		gaosu_shangxian = (TextView) findViewById(R.id.gaosu_shangxian);
		disuxiaxian = (TextView) findViewById(R.id.disuxiaxian);
		disushangxian = (TextView) findViewById(R.id.disushangxian);
		gaosuxiaxian = (TextView) findViewById(R.id.gaosuxiaxian);
		// Each carType/dev_type pair reads one CarParams map by the same six keys, then sets fixed
		// clamp bounds. With carType 1 and dev_type 4, or an unknown type, every range stays 0 and
		// both multipliers stay 210.
		if(carType==1){
			if(dev_type==1){
				disu_start=CarParams.getShandianDanqu().get("初学者最低转速");
				disu_end=CarParams.getShandianDanqu().get("初学者最高转速");
				gaosu_start=CarParams.getShandianDanqu().get("高手最低转速");
				gaosu_end=CarParams.getShandianDanqu().get("高手最高转速");
				wheelParamchuxuezhe=CarParams.getShandianDanqu().get("低速参数系数");
				wheelParamgaoshou=CarParams.getShandianDanqu().get("高速参数系数");
				disu_start_zhuansu=1050;
				disu_end_zhuansu=3150;
				gaosu_start_zhuansu=4200;
				gaosu_end_zhuansu=6800;
				Log.i(TAG, "单驱闪电");
			}else if(dev_type==2){
				disu_start=CarParams.getKingkongDanqu().get("初学者最低转速");
				disu_end=CarParams.getKingkongDanqu().get("初学者最高转速");
				gaosu_start=CarParams.getKingkongDanqu().get("高手最低转速");
				gaosu_end=CarParams.getKingkongDanqu().get("高手最高转速");
				wheelParamchuxuezhe=CarParams.getKingkongDanqu().get("低速参数系数");
				wheelParamgaoshou=CarParams.getKingkongDanqu().get("高速参数系数");
				disu_start_zhuansu=1050;
				disu_end_zhuansu=3150;
				gaosu_start_zhuansu=4200;
				gaosu_end_zhuansu=6300;
				Log.i(TAG, "单驱金刚");
			}else if(dev_type==3){
				disu_start=CarParams.get950pidaiDanqu().get("初学者最低转速");
				disu_end=CarParams.get950pidaiDanqu().get("初学者最高转速");
				gaosu_start=CarParams.get950pidaiDanqu().get("高手最低转速");
				gaosu_end=CarParams.get950pidaiDanqu().get("高手最高转速");
				wheelParamchuxuezhe=CarParams.get950pidaiDanqu().get("低速参数系数");
				wheelParamgaoshou=CarParams.get950pidaiDanqu().get("高速参数系数");
				disu_start_zhuansu=1050;
				disu_end_zhuansu=3150;
				gaosu_start_zhuansu=4200;
				gaosu_end_zhuansu=5750;
				Log.i(TAG, "单驱950");
			}else if(dev_type==4){
				Log.i(TAG, "单驱680");
			}else{
				Log.i(TAG, "未知类型");
			}
		}else if(carType==2){
			if(dev_type==1){
				disu_start=CarParams.getShandianShuangqu().get("初学者最低转速");
				disu_end=CarParams.getShandianShuangqu().get("初学者最高转速");
				gaosu_start=CarParams.getShandianShuangqu().get("高手最低转速");
				gaosu_end=CarParams.getShandianShuangqu().get("高手最高转速");
				wheelParamchuxuezhe=CarParams.getShandianShuangqu().get("低速参数系数");
				wheelParamgaoshou=CarParams.getShandianShuangqu().get("高速参数系数");
				disu_start_zhuansu=1050;
				disu_end_zhuansu=3150;
				gaosu_start_zhuansu=4200;
				gaosu_end_zhuansu=8700;
				Log.i(TAG, "双驱闪电");
			}else if(dev_type==2){
				disu_start=CarParams.getKingkongShuangqu().get("初学者最低转速");
				disu_end=CarParams.getKingkongShuangqu().get("初学者最高转速");
				gaosu_start=CarParams.getKingkongShuangqu().get("高手最低转速");
				gaosu_end=CarParams.getKingkongShuangqu().get("高手最高转速");
				wheelParamchuxuezhe=CarParams.getKingkongShuangqu().get("低速参数系数");
				wheelParamgaoshou=CarParams.getKingkongShuangqu().get("高速参数系数");
				disu_start_zhuansu=1050;
				disu_end_zhuansu=3150;
				gaosu_start_zhuansu=4200;
				gaosu_end_zhuansu=7300;
				Log.i(TAG, "双驱金刚");
			}else if(dev_type==3){
				Log.i(TAG, "双驱950");
				// With dianji_type 2, a different table and much lower clamp bounds (300–1000 and
				// 1300–2100) replace the usual 1050–3150 and 4200–6800.
				if(dianji_type==2){//轮故双驱
					disu_start=CarParams.get950lunguShuangqu().get("初学者最低转速");
					disu_end=CarParams.get950lunguShuangqu().get("初学者最高转速");
					gaosu_start=CarParams.get950lunguShuangqu().get("高手最低转速");
					gaosu_end=CarParams.get950lunguShuangqu().get("高手最高转速");
					wheelParamchuxuezhe=CarParams.get950lunguShuangqu().get("低速参数系数");
					wheelParamgaoshou=CarParams.get950lunguShuangqu().get("高速参数系数");
					disu_start_zhuansu=300;
					disu_end_zhuansu=1000;
					gaosu_start_zhuansu=1300;
					gaosu_end_zhuansu=2100;
				}else{
				disu_start=CarParams.get950pidaiShuangqu().get("初学者最低转速");
				disu_end=CarParams.get950pidaiShuangqu().get("初学者最高转速");
				gaosu_start=CarParams.get950pidaiShuangqu().get("高手最低转速");
				gaosu_end=CarParams.get950pidaiShuangqu().get("高手最高转速");
				wheelParamchuxuezhe=CarParams.get950pidaiShuangqu().get("低速参数系数");
				wheelParamgaoshou=CarParams.get950pidaiShuangqu().get("高速参数系数");
				disu_start_zhuansu=1050;
				disu_end_zhuansu=3150;
				gaosu_start_zhuansu=4200;
				gaosu_end_zhuansu=6800;
				}
			}else{
				Log.i(TAG, "未知类型");
			}
		}
		
		// The max is the width of the range, so the label reads start + progress. For example,
		// start 5 and end 20 give max 15, and full progress shows 20km/h.
		sb_gaoshou.setMax(gaosu_end - gaosu_start);
		sb_chuxuezhe.setMax(disu_end - disu_start);
		disuxiaxian.setText(String.valueOf(disu_start)+"km/h");
		disushangxian.setText(String.valueOf(disu_end)+"km/h");
		gaosuxiaxian.setText(String.valueOf(gaosu_start)+"km/h");
		gaosu_shangxian.setText(String.valueOf(gaosu_end)+"km/h");

		// 设置OnClickListener
		iv_xiansu_activity_back.setOnClickListener(this);
		iv_chuxuezhe.setOnClickListener(this);
		iv_gaoshou.setOnClickListener(this);

		sb_chuxuezhe.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
				Log.i(TAG, "设置低速限速值");
				mydialog=new MyDialog(Skateboard_xiansu_Activity.this);
				mydialog.setMessage(getResources().getString(R.string.shifoutiaozhengxiansu));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
					
					@Override
					public void onYesClick() {
						mydialog.dismiss();
						// Writes only if beginner mode is still selected. Otherwise the dialog
						// closes and nothing is sent.
						if (mode == 0) {
							progressHUD = new ZProgressHUD(
									Skateboard_xiansu_Activity.this);
							progressHUD.setMessage(getResources().getString(
									R.string.setting));
							progressHUD.setSpinnerType(2);
							progressHUD.show();
							// The thread waits one second, then computes the value and writes it,
							// keeping blocking work off the UI thread. The spinner stays up until
							// the message at the end of run dismisses it.
							new Thread() {

								@Override
								public void run() {
									try {
										sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// The written value is (progress + start) × multiplier,
									// narrowed to short. With start 5, progress 3 and multiplier
									// 210: 8 × 210 = 1680, which is inside 1050–3150 and sent as
									// is. Progress 0 with start 3 gives 630, which is raised to
									// 1050.
									short currentDisu = (short)((short)(seekBar.getProgress() + disu_start)*wheelParamchuxuezhe);
									if (currentDisu < disu_start_zhuansu) {
										currentDisu = (short) disu_start_zhuansu;
									}
									if (currentDisu > disu_end_zhuansu) {
										currentDisu = (short) disu_end_zhuansu;
									}
									// Stored so that a later cancel can put the slider back and
									// the expert write resends this value.
									disuxiansu = currentDisu;
									Log.i(TAG, "设置低速限速值:"+currentDisu);
									// The argument order here is high limit, low limit, then the
									// four other fields. The expert write and the default writes
									// use the same order.
									MainActivity.getMainActivity()
											.writeSkateParam(gaosuxiansu,
													currentDisu, shachelidu, disudongli,
													gaosudongli, huaxingjiasudu);
									Message msg = Message.obtain();
									mHandler.sendMessage(msg);
								}
							}.start();

						}
					}
				});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
					
					@Override
					public void onNoClick() {
						mydialog.dismiss();
						// Maps the stored value back to progress by integer division. For example,
						// 3150 / 210 = 15, minus start 5, gives progress 10. Values that are not
						// exact multiples round down.
						seekBar.setProgress((disuxiansu/wheelParamchuxuezhe) - disu_start);
					}
				});
				mydialog.show();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tv_chuxuezhe_value.setText((disu_start + progress)
						+ "km/h");
			}
		});

		sb_gaoshou.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
				Log.i(TAG, "设置高速限速值");
				mydialog=new MyDialog(Skateboard_xiansu_Activity.this);
				mydialog.setMessage(getResources().getString(R.string.shifoutiaozhengxiansu));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
					
					@Override
					public void onYesClick() {
						mydialog.dismiss();
						if (mode == 1) {
							progressHUD = new ZProgressHUD(
									Skateboard_xiansu_Activity.this);
							progressHUD.setMessage(getResources().getString(
									R.string.setting));
							progressHUD.setSpinnerType(2);
							progressHUD.show();
							new Thread() {

								@Override
								public void run() {
									try {
										sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									// Same mapping as the beginner write, using gaosu_start,
									// wheelParamgaoshou and the expert clamp bounds. For example,
									// (progress 2 + start 20) × 210 = 4620, which is inside
									// 4200–6800.
									short currentgaosu = (short)((short)(seekBar.getProgress() + gaosu_start)*wheelParamgaoshou);
									if (currentgaosu < gaosu_start_zhuansu) {
										currentgaosu = (short) gaosu_start_zhuansu;
									}
									if (currentgaosu > gaosu_end_zhuansu) {
										currentgaosu = (short) gaosu_end_zhuansu;
									}
									// The beginner write reuses this field, so both limits stay in
									// step on the device.
									gaosuxiansu = currentgaosu;
									Log.i(TAG, "设置高速限速值:"+currentgaosu);
									MainActivity.getMainActivity()
											.writeSkateParam(currentgaosu, disuxiansu,
													shachelidu, disudongli,
													gaosudongli, huaxingjiasudu);
									Message msg = Message.obtain();
									mHandler.sendMessage(msg);
								}
							}.start();
						}
					}
				});
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
					
					@Override
					public void onNoClick() {
						mydialog.dismiss();
						// Integer division back to progress, as in the beginner cancel. For
						// example, 6800 / 210 = 32, minus gaosu_start.
						seekBar.setProgress((gaosuxiansu/wheelParamgaoshou) - gaosu_start);
					}
				});
				mydialog.show();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				tv_gaoshou_value.setText((gaosu_start + progress)+ "km/h");
			}
		});
		// This runs once during create, and onStart calls it again, so a first launch makes the
		// request twice. The six parameter fields change only when settingBoardcast receives
		// values.
		MainActivity.getMainActivity().readSkateParam();
		// Starts in beginner mode: only the beginner slider accepts input, matching the mode 0
		// branch of onClick.
		sb_chuxuezhe.setClickable(true);
		sb_chuxuezhe.setEnabled(true);
		sb_chuxuezhe.setSelected(true);
		sb_chuxuezhe.setFocusable(true);
		sb_gaoshou.setClickable(false);
		sb_gaoshou.setEnabled(false);
		sb_gaoshou.setSelected(false);
		sb_gaoshou.setFocusable(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		MainActivity.getMainActivity().readSkateParam();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 注册广播
		setting = new settingBoardcast();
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

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From Android 13 on, the receivers are registered as not exported, so only broadcasts
		// from within the app reach them. Newer targets require an explicit export flag for
		// context-registered receivers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 取消广播
		unregisterReceiver(setting);
		unregisterReceiver(disconnect);
		unregisterReceiver(conReceiver);
		unregisterReceiver(re_dDisconnectReceiver);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The back icon closes this screen through AppManager. The two mode icons swap their check
		// images and enable exactly one slider.
		if (v.getId() == R.id.iv_xiansu_activity_back) {
			AppManager.getAppManager().finishActivity(this);
		} else if (v.getId() == R.id.iv_chuxuezhe) {
			mode = 0;
			iv_chuxuezhe.setImageResource(R.drawable.xiansu_dagou);
			iv_gaoshou.setImageResource(R.drawable.xiansu_dax);
			sb_chuxuezhe.setClickable(true);
			sb_chuxuezhe.setEnabled(true);
			sb_chuxuezhe.setSelected(true);
			sb_chuxuezhe.setFocusable(true);
			sb_gaoshou.setClickable(false);
			sb_gaoshou.setEnabled(false);
			sb_gaoshou.setSelected(false);
			sb_gaoshou.setFocusable(false);
		} else if (v.getId() == R.id.iv_gaoshou) {
			mode = 1;
			iv_chuxuezhe.setImageResource(R.drawable.xiansu_dax);
			iv_gaoshou.setImageResource(R.drawable.xiansu_dagou);
			sb_chuxuezhe.setClickable(false);
			sb_chuxuezhe.setEnabled(false);
			sb_chuxuezhe.setSelected(false);
			sb_chuxuezhe.setFocusable(false);
			sb_gaoshou.setClickable(true);
			sb_gaoshou.setEnabled(true);
			sb_gaoshou.setSelected(true);
			sb_gaoshou.setFocusable(true);
		}
	}

	/**
	 * Handles "setting_kingkong" by copying six short extras into the shared fields, moving both
	 * sliders to match, and then checking the values with IsCorrect.
	 */
	class settingBoardcast extends BroadcastReceiver {
		private MyDialog_single single_dialog;

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle mbundle = intent.getExtras();
			gaosuxiansu = mbundle.getShort("高速限速值");
			disuxiansu = mbundle.getShort("低速限速值");
			shachelidu = mbundle.getShort("刹车力度");
			disudongli = mbundle.getShort("低速加速度");
			gaosudongli = mbundle.getShort("高速加速度");
			huaxingjiasudu = mbundle.getShort("滑行加速度");
			Log.i(TAG, "高速挡限速:"+gaosuxiansu+"--低速挡限速:"+disuxiansu);
			Log.i(TAG, "需要设置的高速限速值:"+
					Math.round((double) gaosuxiansu/wheelParamgaoshou));
			// Converts the received value back to progress with rounding. For example, 6800 / 210
			// ≈ 32.38; with gaosu_start 20 this rounds to 12. SeekBar clamps anything below 0 or
			// above its max to that end of the range.
			sb_gaoshou.setProgress((int)Math.round((double) gaosuxiansu/wheelParamgaoshou - gaosu_start));
			Log.i(TAG, "需要设置的低速限速值:"+ disuxiansu/wheelParamchuxuezhe);
			sb_chuxuezhe.setProgress((int)Math.round((double) disuxiansu/wheelParamchuxuezhe - disu_start));
			// A result of 1 means at least one checked field is outside its range for this board
			// type. The user is then offered a write of fixed defaults.
			if (IsCorrect() == 1) {
				if (!isshow) {// 是否出现弹框提示初始化参数
					isshow = true;
					// 弹出MyDialog_single方法调用
					single_dialog = new MyDialog_single(
							Skateboard_xiansu_Activity.this);
					single_dialog.setMessage(getResources().getString(
							R.string.huabancanshuyichang));
					single_dialog.setYesOnclickListener(getResources()
							.getString(R.string.moren),
							new MyDialog_single.onYesOnclickListener() {

								@Override
								public void onYesClick() {
									// Writes a fixed set chosen by devType, cartype and wheels, in
									// writeSkateParam's order. For devType 1 to 3, each set lies
									// inside IsCorrect's ranges for the same selection. If devType
									// or cartype matches no branch, nothing is written.
									single_dialog.dismiss();
									// 初始化参数
									if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")){
										if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1 ){
											MainActivity
											.getMainActivity()
											.writeSkateParam(
													(short) 6800,
													(short) 3150, (short) 100,
													(short) 25, (short) 150,
											(short) 0);
										}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
											MainActivity
											.getMainActivity()
											.writeSkateParam(
													(short) 8700,
											(short) 3150, (short) 100,
											(short) 20, (short) 100,
											(short) 0);
										}
										
									}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")){
										if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
											MainActivity
											.getMainActivity()
											.writeSkateParam(
													(short) 6300,
													(short) 3150, (short) 100,
													(short) 25, (short) 150,
											(short) 0);	
										}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
											MainActivity
											.getMainActivity()
											.writeSkateParam(
													(short) 7300,
											(short) 3150, (short) 100,
											(short) 20, (short) 40,
											(short) 0);
										}
									}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")){
										if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1 ){
											MainActivity
											.getMainActivity()
											.writeSkateParam(
													(short) 5750,
													(short) 3150, (short) 300,
													(short) 50, (short) 200,
											(short) 0);
										}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
											if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0)==3.25){
												MainActivity
												.getMainActivity()
												.writeSkateParam(
														(short) 2100,
														(short) 1000, (short) 45,
														(short) 7, (short) 20,
												(short) 0);
											}else{
											MainActivity
											.getMainActivity()
											.writeSkateParam(
													(short) 6800,
											(short) 3150, (short) 100,
											(short) 20, (short) 100,
											(short) 0);	
											}
										}
									}else if(SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")){
										MainActivity
										.getMainActivity()
										.writeSkateParam(
												(short) 2100,
												(short) 1000, (short) 20,
												(short) 7, (short) 20,
										(short) 0);
									}
								}
							});
					single_dialog.show();
					// Set after show, so the dialog cannot be dismissed with back and is closed
					// only through its button.
					single_dialog.setCancelable(false);
				}
			}

		}
	}

	/**
	 * Shows a reconnecting spinner. Each broadcast closes the one still showing and creates a new
	 * one, which the field keeps and connectReceiver closes.
	 */
	class disconnectReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The first broadcast has no spinner yet, hence the null check.
			if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			reconnect_progressHUD = new ZProgressHUD(
					Skateboard_xiansu_Activity.this);
			reconnect_progressHUD.setMessage(getResources().getString(
					R.string.zhengzailianjie));
			reconnect_progressHUD.setSpinnerType(2);
			reconnect_progressHUD.show();
		}
	}

	/**
	 * Handles "connect" by closing the reconnect spinner and the disconnect notice from
	 * re_disconnectReceiver, if they are showing.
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

	/**
	 * 判断返回弹框 判断是否正确
	 * 
	 * @return 0 or 1
	 */
	public int IsCorrect() {
		// Nested range checks on five fields; huaxingjiasudu is not checked. The result is 0 only
		// when all five fit. For devType 1 to 3, the low and high limit ranges equal the clamp
		// bounds in initViews for the same selection. Example for devType "1", cartype 1: low
		// 3150, high 6800, shachelidu 100, disudongli 25, gaosudongli 150 gives 0; shachelidu 160
		// gives 1.
		if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("1")) {// 1--闪电
			if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 1) {// 1--单驱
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
			} else if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 2) {
				if (disuxiansu >= 1050 && disuxiansu <= 3150) {
					if (gaosuxiansu >= 4200 && gaosuxiansu <= 8700) {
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
		} else if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("2")) {// 2--金刚
			if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 1) {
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
			} else if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 2) {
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
		} else if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("3")) {// 3--950
			if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 1) {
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
			} else if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 2) {
				// Same wheels test as onCreate. A value of 3.25 switches to the lower ranges, such
				// as a low limit of 300–1000.
				if (SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0)==3.25) {//(轮故双驱)
					if (disuxiansu >=  300&& disuxiansu <= 1000) {
						if (gaosuxiansu >=1300 && gaosuxiansu <= 2100) {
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
		}else if (SharePrefUtil.getString(getApplicationContext(), "devType", "").equals("4")) {// 4--680
			// devType 4 ignores cartype and uses one set of ranges.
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
		// If devType matches no branch, or cartype is neither 1 nor 2 where it is tested,
		// iscorrect is not assigned and the previous result, initially 0, is returned.
		return iscorrect;
	}

	/**
	 * 获取返回数值对比
	 * 
	 * @return
	 */
	private boolean GetValueRight() {
		// True when shachelidu is between 1 and 500 inclusive; the other fields are not checked.
		boolean isOK = true;
		if (shachelidu < 1 || shachelidu > 500) {
			isOK = false;
		}

		return isOK;
	}

	/**
	 * Handles "re_disconnect": it replaces the reconnect spinner with a dialog that cannot be
	 * cancelled. Its button calls MainActivity.reSearch and opens searchActivity with the
	 * "reconnect" extra set to true.
	 */
	class re_disconnectReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (reconnect_progressHUD != null && reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			// Kept in the field so that connectReceiver can close this dialog if a connect
			// broadcast arrives first.
			single_mydialog = new MyDialog_single(
					Skateboard_xiansu_Activity.this);
			single_mydialog.setMessage(getResources().getString(
					R.string.duankailianjie));
			single_mydialog.setYesOnclickListener(getResources().getString(
					R.string.wozhidaole),
					new MyDialog_single.onYesOnclickListener() {

						@Override
						public void onYesClick() {
							single_mydialog.dismiss();
							MainActivity.getMainActivity().reSearch();
							Intent intent = new Intent();
							intent.putExtra("reconnect", true);
							startActivity(intent.setClass(
									getApplicationContext(),
									searchActivity.class));
						}
					});
			single_mydialog.setCancelable(false);
			single_mydialog.show();
		}
	}
}
