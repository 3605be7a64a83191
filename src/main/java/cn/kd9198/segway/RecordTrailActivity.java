/*
 * Records a ride as a trail on a map. It takes position fixes from the location client, distance
 * and speed from EventBus events, and a timer from the chronometer, then saves a summary row and a
 * point file and submits the summary over UDP. A session starts from the confirm dialog of the
 * record button and ends through the summary popup, or in onDestroy if the activity dies
 * mid-session. Every reply to the summary submission goes through afterRecord, which resets the
 * screen and opens TrailDetailActivity. The flags isRecord, isRequest and isToDetail are shared by
 * the lifecycle methods, the click handler and the location listener, and they keep one session
 * from being saved or submitted twice.
 */
package cn.kd9198.segway;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.domain.Total_Trail_data;
import cn.kd9198.segway.domain.Trail_data_location;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.util.FileUtils;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.NetWorksUtils;
import cn.kd9198.segway.util.SharePrefUtil;

import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.ZProgressHUD;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;


import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener, so the buttons and both popups' rows are all routed
 * through onClick by view id.
 */
public class RecordTrailActivity extends Activity implements View.OnClickListener{
	private ImageView iv_recordtrail_back;
	private ImageView but_recordtrail_menu;
	private TextView tv_recordtrail_distance_data;
	private Chronometer ch_timer;
	private TextView tv_recordtrail_average_speed_data;
	private MapView recordtrail_bmapView;
	BaiduMap mBaiduMap;
	private Button but_recordtrail_record;
	public final static String TAG = "RecordTrailActivity";
	private PopupWindow pop;
	private RelativeLayout rl_popupwindow_recordtrail_cancel;
	private RelativeLayout rl_popupwindow_recordtrail_ok;
	private UdpParamsUtil udp;
	private MyDialog mydialog;
	private String Guid;
	private String start_time;
	private String end_time;
	private String start_date;
	private String end_date;
	private String start_time1;
	private String end_time1;
	private String fast_speed;
	/**
	 * This is the latest speed from an EventBus event. Each location fix sends it and stores it,
	 * and the per-fix distance step is derived from it.
	 */
	private float CurrentSpeed;
	/**
	 * This is the altitude of the previous recorded fix. It is null at the start of a session, so
	 * the first fix adds nothing to the altitude bands or to the rise and decline totals.
	 */
	private Double Altitude;
	/**
	 * These are the points drawn as the trail polyline. The list is created lazily in the location
	 * callback and nulled in afterRecord, so each session draws from an empty list.
	 */
	List<LatLng> points;
	private ZProgressHUD progressHUD;
	/**
	 * Set when the session summary has been submitted. onDestroy checks it so that it does not
	 * submit the same session a second time.
	 */
	private boolean isRequest = false;
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private SimpleDateFormat formatter1 = new SimpleDateFormat("yyyyMMdd"); 
	private SimpleDateFormat formatter2 = new SimpleDateFormat("HHmmss"); 
	/**
	 * This is a snapshot of distance taken at submission. It is sent to the server and passed to
	 * the detail page as "distance".
	 */
	private Double RealDistance;
	DecimalFormat  df   = new DecimalFormat("0.00");
	private KDunpack unpack;
	private ArrayList<String> location_return_Datalist;
	private String average_speed;
	private String high_altitude;
	private String low_altitude;
	Polyline mColorfulPolyline;
	LocationClient mLocClient;
	//地图初始化
	private LatLng ll ;
	BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    public MyLocationListenner myListener = new MyLocationListenner();
    boolean isFirstLoc = true; // 是否首次定位
    private PopupWindow menupop;
    /**
     * This is the session distance: the event distance minus the application's stored shangci
     * value, set in onEventMainThread.
     */
    private Double distance = 0.0;
    /**
     * True between confirming the record dialog and afterRecord. It gates event handling, fix
     * recording, the menu and the back key.
     */
    private boolean isRecord = false;
    /**
     * Counts chronometer ticks during a session. It is sent as the motion time and the total time,
     * and it is reset to 0 in afterRecord.
     */
    private int miss = 0;
    /**
     * Set by afterRecord so that the next onStart replaces the summary object and the lists, and
     * the saved session is not reused.
     */
    private boolean isToDetail = false;
    private int num=0;
    //电源锁
    private PowerManager.WakeLock waLock;
    private Total_Trail_data total_trail_data = new Total_Trail_data();
    /**
     * Filled only when the server acknowledges a fix, so the averages and extremes in SaveData
     * cover acknowledged fixes alone.
     */
    private ArrayList<Float> ListSpeed = new ArrayList<Float>();
    private ArrayList<Double> ListAlttude = new ArrayList<Double>();
    private ArrayList<Trail_data_location> Listlocation = new ArrayList<Trail_data_location>();
    private Trail_data_location trail_location;
    private ArrayList<String> listlocation2;
    /**
     * These three totals split the ride by altitude change between consecutive fixes. They are
     * reset when a session starts.
     */
    private Double upper_distance = 0.0;
    private Double flat_distance = 0.0;
    private Double low_distance = 0.0;
    private Double total_rise = 0.0;
    private Double total_decline = 0.0;
    //广播接收者
    private disconnectReceiver disconnect;
    private ZProgressHUD reconnect_progressHUD;
    private MyDialog re_mydialog;
    private connectReceiver conReceiver;
    private re_disconnectReceiver re_dDisconnectReceiver;
    /**
     * This is the distance step added to one altitude band on each recorded fix. It is computed
     * from CurrentSpeed.
     */
    private Double distance2 = 0.0;
    public static RecordTrailActivity instance;
    /**
     * Returns the static instance, and builds one with the plain constructor when the field is
     * null. onCreate does not assign the field.
     */
    public static RecordTrailActivity getRecordTrailActivity(){
    	if (null == instance) {  
			instance = new RecordTrailActivity();  
        }  
        return instance;  
    }
	
	/**
	 * Builds the views, the map and the location client, then inflates both popups. Registration
	 * with EventBus and with the broadcast receivers is left to onStart and onResume.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_recordtrail);
		AppManager.getAppManager().addActivity(this);
		initViews();
		/** 
		 * 初始化popupwindow 
		 */
		initPopupwindow();
		initMenuPopupwindow();
	}
	/*
	 * 初始化界面
	 */
	private void initViews() {
		// Binds the widgets, applies the asset typeface, sets up the map at zoom 18 and starts
		// location updates. The location client must be started here, because MyLocationListenner
		// feeds both the map dot and the trail.
		iv_recordtrail_back = (ImageView) findViewById(R.id.iv_recordtrail_back);
		but_recordtrail_menu = (ImageView) findViewById(R.id.but_recordtrail_menu);
		tv_recordtrail_distance_data = (TextView) findViewById(R.id.tv_recordtrail_distance_data);
		ch_timer = (Chronometer) findViewById(R.id.ch_timer);
		tv_recordtrail_average_speed_data = (TextView) findViewById(R.id.tv_recordtrail_average_speed_data);
		recordtrail_bmapView = (MapView) findViewById(R.id.recordtrail_bmapView);
		
		but_recordtrail_record = (Button) findViewById(R.id.but_recordtrail_record);
		//设置界面字体
		AssetManager mgr = getApplicationContext().getAssets();
		Typeface tf = Typeface.createFromAsset(mgr, getResources().getString(R.string.textype));
		tv_recordtrail_distance_data.setTypeface(tf);
		ch_timer.setTypeface(tf);
		tv_recordtrail_average_speed_data.setTypeface(tf);
		//对chronometer的监听
		ch_timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				
				// Each tick adds one to miss and overwrites the chronometer's own text with
				// xUtil.FormatMiss(miss). The displayed time therefore follows miss, not the
				// chronometer's base.
				miss++;
				ch_timer.setText(xUtil.FormatMiss(miss));
			}
		});
		//相关监听
		iv_recordtrail_back.setOnClickListener(this);
		but_recordtrail_menu.setOnClickListener(this);
		but_recordtrail_record.setOnClickListener(this);
		//设置地图相关
		mBaiduMap = recordtrail_bmapView.getMap();
		//定位图标
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.luxian_wo_zuobiao);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker));
        //使能显示
		mBaiduMap.setMyLocationEnabled(true);
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18);
		mBaiduMap.setMapStatus(msu);
		recordtrail_bmapView.showScaleControl(false);
		recordtrail_bmapView.showZoomControls(false);
		// 初始化地图（定位）
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// A fix is requested every 5000 ms with GPS first, in bd09ll coordinates and with
		// altitude, which the band and rise/decline totals need.
		option.setScanSpan(5000);
		option.setIgnoreKillProcess(false);
		option.setOpenGps(true);//打开gps
		option.setPriority(LocationClientOption.GpsFirst);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");
		option.setIsNeedAltitude(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	/*
	 * 页面启动时
	 */
	public void onStart() {
	    // This registration is paired with the unregister in onStop, so events reach
	    // onEventMainThread only while the activity is started.
	    super.onStart();
	    EventBus.getDefault().register(this);
	    //如果从轨迹详情返回时，将数据重新赋值，防止再次提交一条在第一次中未清楚的数据即防止重复提交！
	    if (isToDetail) {
			total_trail_data = new Total_Trail_data();
			ListSpeed = new ArrayList<Float>();
	    	ListAlttude = new ArrayList<Double>();
	    	trail_location = new Trail_data_location();
	    	Listlocation = new ArrayList<Trail_data_location>();	
	    	// Only once per return: a later onStart during the next session must keep its data.
	    	isToDetail = false;
		}
		//如果无网络状态，就提示无网络
    	if (!NetWorksUtils.isNetworkConnected(getApplicationContext())) {
    		// The no-network dialog only informs the user. Recording and UDP submission are not
    		// blocked by it.
    		Log.i(TAG, "当前无网络");
    		final MyDialog_single single = new MyDialog_single(RecordTrailActivity.this);
    		single.setMessage(getResources().getString(R.string.weidakaiwangluo));
    		single.setYesOnclickListener(getResources().getString(R.string.ok),
    				new MyDialog_single.onYesOnclickListener() {
    					@Override
    					public void onYesClick() {
    						single.dismiss();

    					}
    				});
    		single.show();
	  	}
	}
	
	/*
	 * 页面不可见
	 */
	public void onPause() {
		// This unregisters the three receivers that onResume created. onResume always runs before
		// onPause, so the fields are set here.
		recordtrail_bmapView.onPause();
		super.onPause();
		unregisterReceiver(disconnect);
		unregisterReceiver(conReceiver);
		unregisterReceiver(re_dDisconnectReceiver);
	}
	
	/*
	 * 页面可见
	 */
	public void onResume() {
		// Fresh receivers are created on every resume for the "disconnect", "connect" and
		// "re_disconnect" actions.
		recordtrail_bmapView.onResume();
		super.onResume();
		disconnect = new disconnectReceiver();
		IntentFilter dIntentFilter = new IntentFilter();  
		dIntentFilter.addAction("disconnect");
		// Each receiver instance is kept in a field, because onPause must unregister the same
		// objects.
		registerReceiver(disconnect, dIntentFilter);
		conReceiver = new connectReceiver();
		IntentFilter cIntentFilter = new IntentFilter();  
		cIntentFilter.addAction("connect");
		registerReceiver(conReceiver, cIntentFilter);
		re_dDisconnectReceiver = new re_disconnectReceiver();
		IntentFilter rIntentFilter = new IntentFilter();  
		rIntentFilter.addAction("re_disconnect");
		registerReceiver(re_dDisconnectReceiver, rIntentFilter);
	}
	
	
	public void onStop() {
		super.onStop();
		// This ends event delivery, so distance and speed stop updating while the activity is not
		// visible, even during a session.
		EventBus.getDefault().unregister(this);
	}
	/**
	 * ThreadMode.POSTING delivers the event on the thread that posted it, whatever the method name
	 * says.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEventMainThread(EventBean event){
		// Events outside a session are ignored. Example: event distance 12.5 and shangci 10.0 give
		// a shown distance of 2.50.
		if(isRecord){
			//在记录状态下，刷新UI
			distance = event.getDistance()-segway_application.getInstance().getShangci();
			CurrentSpeed = event.getSpeed();
			tv_recordtrail_average_speed_data.setText(String.valueOf(CurrentSpeed));
			tv_recordtrail_distance_data.setText(String.valueOf(df.format(distance)));
		}
	}
	
	/*
	 * 退出程序时
	 */
	public void onDestroy() {
		// The map view is nulled before the final save, so afterRecord and the location listener
		// return early once this runs.
		mBaiduMap.setMyLocationEnabled(false);
		recordtrail_bmapView.onDestroy();
		recordtrail_bmapView = null;
		mLocClient.stop();
		if (waLock!=null) {
			waLock.release();
		}
		// 当在记录状态下按物理键退出APP时做相同记录操作
	    if (isRecord&&!isRequest) {
	    	// This mirrors the popup's ok path: it adds the session distance to shangci and stamps
	    	// the end, then saves locally before submitting.
	    	segway_application.getInstance().setShangci(
	    			segway_application.getInstance().getShangci()+distance);
	    	Date  curDate  =   new  Date(System.currentTimeMillis());//获取当前时间
	    	end_time = formatter.format(curDate);
	    	end_date = formatter1.format(curDate);
	    	end_time1 = formatter2.format(curDate);
	    	SaveData();
			RequestData();
		}
		super.onDestroy();
	}
	
	/*
	 * 提交网络请求
	 */
	private void RequestData() {
		// This must run after SaveData, because it sends fast_speed, average_speed and the
		// altitude strings that SaveData computes.
		RealDistance = distance;
		// isRequest is reset when the next session starts. Until then, onDestroy will not submit
		// this session again.
		isRequest = true;
		if (udp==null) {
			udp = new UdpParamsUtil();
		}
		// Timeout, success and failure all end in afterRecord. Unless the activity is already
		// destroyed, the UI resets and the detail page opens whatever the server answers. Local
		// data has already been written by SaveData.
		udp.UdpRequest(KDparams.RequestLocationDataParams(
				SharePrefUtil.getString(getApplicationContext(), "user_id", ""),
				Guid, start_date, start_time1, end_date, end_time1, "0",
				String.valueOf(miss), String.valueOf(miss), fast_speed,average_speed,
				high_altitude,low_altitude,String.valueOf(upper_distance),String.valueOf(flat_distance),String.valueOf(low_distance),
			    String.valueOf(RealDistance),String.valueOf(total_rise),String.valueOf(total_decline), 
			    SharePrefUtil.getString(getApplicationContext(), "dev_id", "")),
				new UdpParamsUtil.UdpCallback() {

					@Override
					public void TimeOut() {
						Log.i(TAG,"提交轨迹主记录超时");
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.timeout), Toast.LENGTH_SHORT).show();
						afterRecord();
						
					}
					
					@Override
					public void Onsucess(byte[] result) {
						Log.i(TAG,"提交轨迹主记录成功");
						afterRecord();
					}
					
					@Override
					public void OnFail(byte[] result) {
						if (unpack==null) {
							unpack = new KDunpack();
						}
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.tijiao_error), Toast.LENGTH_SHORT).show();
						afterRecord();
					}


				});
	}

	/*
	 * 当提交完网络以后，恢复界面初始化状态
	 */
	private void afterRecord() {
		// onDestroy nulls the map view, so a reply that arrives after destruction resets nothing.
		if (recordtrail_bmapView == null) {
			return;
		}
		if (progressHUD!=null) {
			progressHUD.dismiss();	
		}
		isToDetail = true;
		// The elapsed text is read before the chronometer is reset to "00:00:00", so the detail
		// page gets the final time.
		String total_time = ch_timer.getText().toString();
		ch_timer.stop();
		but_recordtrail_record.setText(getResources().getString(R.string.start));
		but_recordtrail_record.setBackgroundResource(R.drawable.recordtrail_start);
		isRecord = false; 
		// The recording has ended, so the screen need not stay on.
		if (waLock!=null) {
			waLock.release();
			waLock = null;
		}
		pop.dismiss();
		miss = 0;
		ch_timer.setText("00:00:00");
		tv_recordtrail_distance_data.setText("0.0");
		tv_recordtrail_average_speed_data.setText("0.0");
		points = null;
		listlocation2 = null;
		recordtrail_bmapView.getMap().clear();
		// Every figure passed to the detail page comes from the fields set by SaveData and
		// RequestData.
		Intent intent = new Intent();
		Bundle bun = new Bundle();
		bun.putString("Guid", Guid);
		bun.putString("start_date", start_date);
		bun.putString("start_time", start_time1);
		bun.putString("end_date", end_date);
		bun.putString("end_time", end_time1);
		bun.putString("total_time", total_time);
		bun.putString("fast_speed", fast_speed);
		bun.putString("average_speed", average_speed);
		bun.putString("high_altitude", high_altitude);
		bun.putString("low_altitude", low_altitude);
		bun.putString("distance", String.valueOf(RealDistance));
		bun.putString("upper_distance", String.valueOf(upper_distance));
		bun.putString("flat_distance", String.valueOf(flat_distance));
		bun.putString("lower_distance", String.valueOf(low_distance));
		bun.putString("total_rise", String.valueOf(total_rise));
		bun.putString("total_decline", String.valueOf(total_decline));
		intent.putExtras(bun);
		intent.setClass(getApplicationContext(), TrailDetailActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/*
	 * 对布局中相关控件进行监听
	 */
	public void onClick(View v) {
		// While recording, back only shows a notice dialog whose button does nothing, so the
		// activity stays open.
		if (v.getId() == R.id.iv_recordtrail_back) {
			if (!isRecord) {
				AppManager.getAppManager().finishActivity(RecordTrailActivity.this);
			}else {
				
				AlertDialog.Builder bul = new AlertDialog.Builder(RecordTrailActivity.this);
				bul.setTitle(getResources().getString(R.string.app_name));
				bul.setMessage(getResources().getString(R.string.stop_loc_exit));
				bul.setNegativeButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				bul.create().show();
			}
		}else if (v.getId() == R.id.but_recordtrail_menu) {
			// The menu opens only outside a session, and the record button hides it when a session
			// starts.
			if(!isRecord){
			menupop.showAsDropDown(but_recordtrail_menu);
			}
		}else if (v.getId() == R.id.but_recordtrail_record) {
			if (!isRecord) {
				// Recording starts only after the user confirms. The yes handler resets every
				// per-session total and flag before it stamps the start time.
				mydialog = new MyDialog(RecordTrailActivity.this);
				mydialog.setMessage(getResources().getString(R.string.isrecord));
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok),
						new MyDialog.onYesOnclickListener() {
							@Override
							public void onYesClick() {
								mydialog.dismiss();
								but_recordtrail_menu.setVisibility(View.INVISIBLE);
								ch_timer.start();
								but_recordtrail_record.setText(getResources().getString(R.string.stop));
								but_recordtrail_record.setBackgroundResource(R.drawable.recordtrail_end);
								isRecord = true;
								// A new session: not yet submitted, and its distance and altitude figures start from zero.
								isRequest = false;
								distance = 0.0;
								upper_distance = 0.0;
								flat_distance = 0.0;
								low_distance = 0.0;
								total_rise = 0.0;
								total_decline = 0.0;
								Altitude = null;
								Date  curDate  =   new  Date(System.currentTimeMillis());//获取当前时间  
							    start_time = formatter.format(curDate);
							    Log.i(TAG, "记录开始时间:"+start_time);
							    // The session id is the start date digits, the time digits, "@"
							    // and the stored user_id. The same id names the point file and
							    // tags every fix.
							    Guid = formatter1.format(curDate)+formatter2.format(curDate)+"@"+SharePrefUtil.getString(getApplicationContext(), "user_id", "");
							    start_date = formatter1.format(curDate);
							    start_time1 = formatter2.format(curDate);
							    //保持唤醒
							    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
							    // The lock keeps the screen on while recording. It is released
							    // in afterRecord, or in onDestroy.
							    waLock = pm.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "mylock");
							    waLock.acquire();
						}
					});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),
						new MyDialog.onNoOnclickListener() {
							@Override
							public void onNoClick() {
								mydialog.dismiss();
							}
						});
			mydialog.show();
			}else {
				// Stopping does not end the session by itself. It shows the summary popup, with
				// the distance cut to one decimal, so 2.57 shows as 2.5. Only ok in that popup
				// ends the session.
				but_recordtrail_menu.setVisibility(View.VISIBLE);
				tv_popupwindow_recordtrail_timeAnddistance.setText(getResources().getString(R.string.sport_distance)
						+String.valueOf(Math.floor(distance*10)/10)+"km"
						+" "+getResources().getString(R.string.sport_time)+
						xUtil.FormatMiss(miss));
				pop.showAtLocation((View) findViewById(R.id.rl_recordtrail),
						Gravity.CENTER, 0, 0);

			}
		}else if (v.getId() == R.id.rl_popupwindow_recordtrail_ok) {
			// Ok in the summary popup ends the session and shows a spinner, which afterRecord
			// dismisses when the UDP reply, failure or timeout arrives.
			pop.dismiss();
			progressHUD = new ZProgressHUD(RecordTrailActivity.this);
			progressHUD.setMessage(getResources().getString(R.string.zhengzaishangchuan));
			progressHUD.setSpinnerType(2);
			progressHUD.show();
			// shangci grows by this session's distance, so that the next session's event distance
			// is measured from here.
			segway_application.getInstance().setShangci(
					segway_application.getInstance().getShangci()+distance);
			Date  curDate  =   new  Date(System.currentTimeMillis());//获取当前时间   
			end_time = formatter.format(curDate);
			Log.i(TAG, "记录结束时间:"+end_time);
			end_date = formatter1.format(curDate);
			end_time1 = formatter2.format(curDate);
			// SaveData must come first, because it derives the speed and altitude strings that
			// RequestData sends.
			SaveData();
			RequestData();
		}else if (v.getId() == R.id.rl_popupwindow_recordtrail_cancel) {

			// Cancel closes the popup only. isRecord stays true and the timer keeps running.
			pop.dismiss();
		}
		//菜单监听
		else if(v.getId() == R.id.rl_luxian_pop_guiji){
   		    // The history entry of the menu opens MyTrailDetailActivity and closes the menu.
   		    startActivity(new Intent(getApplicationContext(),MyTrailDetailActivity.class));
   		    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
   		    menupop.dismiss();
		}
	}

	/**
	 * Writes the session summary through total_trail_data.save() and writes the points to
	 * "<filesDir>/<Guid>.txt". It also sets the average_speed, fast_speed, high_altitude and
	 * low_altitude fields that RequestData and afterRecord use.
	 */
	private void SaveData() {
		total_trail_data.setGUID(Guid);
		total_trail_data.setStart_date(start_date);
		total_trail_data.setStart_time(start_time1);
		total_trail_data.setEnd_date(end_date);
		total_trail_data.setEnd_time(end_time1);
		total_trail_data.setStatic_time("0");
		total_trail_data.setMotion_time(ch_timer.getText().toString());
		total_trail_data.setTotal_time(ch_timer.getText().toString());
		// speedsum is reset here, because it is a field kept across sessions.
		speedsum = 0;
			for (int i = 0; i < ListSpeed.size(); i++) {
				speedsum += ListSpeed.get(i);
			}
		// With no acknowledged fix the average is "0.0", not NaN.
		average_speed = String.valueOf(ListSpeed.isEmpty() ? 0 : speedsum/ListSpeed.size());
		total_trail_data.setAverage_speed(average_speed);
		// With fewer than two acknowledged speeds the top speed is "0.0", so a single speed of 5
		// gives an average of 5.0 but a top speed of 0.0.
		if (ListSpeed.size()<2) {
			fast_speed = "0.0";
		}else {
			fast_speed = String.valueOf(Collections.max(ListSpeed));

		}
			total_trail_data.setFast_speed(fast_speed);
		// Fewer than two altitudes leave both the high and the low altitude at "0.00".
		if (ListAlttude.size()<2) {
			high_altitude = "0.00";
			low_altitude = "0.00";
		}else {
			high_altitude = String.valueOf(Collections.max(ListAlttude));
			low_altitude = String.valueOf(Collections.min(ListAlttude));
	    	
		}
		total_trail_data.setHigh_altitude(high_altitude);
		total_trail_data.setLow_altitude(low_altitude);
		total_trail_data.setUpper_distance(String.valueOf(upper_distance));
		total_trail_data.setFlat_distance(String.valueOf(flat_distance));
		total_trail_data.setLower_distance(String.valueOf(low_distance));
		total_trail_data.setTotle_rise(String.valueOf(total_rise));
		total_trail_data.setTotle_decline(String.valueOf(total_decline));
		total_trail_data.setDev_id("");
		total_trail_data.setTotal_distance(String.valueOf(distance));
		// The result of save() is only logged. The point file is written and the summary is
		// submitted either way.
		if (total_trail_data.save()) {
			Log.i(TAG, "数据存储成功");
		}else {
			Log.i(TAG, "数据存储失败");
		}
		// afterRecord nulls this list, so each session's file holds only that session's points
		// unless the list was never cleared.
		if (listlocation2==null) {
			listlocation2 = new ArrayList<String>();	
		}
		// Each location adds four strings, in the order latitude, longitude, speed and altitude.
		for (int i = 0; i < Listlocation.size(); i++) {
			listlocation2.add(String.valueOf(Listlocation.get(i).getLatutide()));
			listlocation2.add(String.valueOf(Listlocation.get(i).getLongtutide()));
			listlocation2.add(String.valueOf(Listlocation.get(i).getSpeed()));
			listlocation2.add(String.valueOf(Listlocation.get(i).getAltitude()));
		}
		FileUtils.save(listlocation2, getFilesDir()+"/"+Guid+".txt");
	}
	
	/**
	 * The menu popup first gets a 200×200 size, then is reset to WRAP_CONTENT. The background
	 * drawable and outside-touchable setting let a tap outside close it.
	 */
	private void initMenuPopupwindow() {
		View view = LayoutInflater.from(RecordTrailActivity.this).inflate(R.layout.luxian_popupwindow,null);
		menupop = new PopupWindow(view, 200, 200);
		menupop.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
		menupop.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
		menupop.setBackgroundDrawable(new BitmapDrawable());
		menupop.setOutsideTouchable(true);
		RelativeLayout rl_luxian_pop_guiji = (RelativeLayout) view.findViewById(R.id.rl_luxian_pop_guiji);
		rl_luxian_pop_guiji.setOnClickListener(this);
}
	/**
	 * 初始化popupwindow 
	 */
	private void initPopupwindow() {
		// The end-of-session popup fills the screen. Its text view is kept in a field so that
		// onClick can fill in the distance and time each time it opens.
		View view = LayoutInflater.from(RecordTrailActivity.this).inflate(
				R.layout.popupwindow_recordtail_end, null);
		pop = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		tv_popupwindow_recordtrail_timeAnddistance = (TextView) view.findViewById(R.id.tv_popupwindow_recordtrail_timeAnddistance);
		rl_popupwindow_recordtrail_cancel = (RelativeLayout) view
				.findViewById(R.id.rl_popupwindow_recordtrail_cancel);
		rl_popupwindow_recordtrail_ok = (RelativeLayout) view
				.findViewById(R.id.rl_popupwindow_recordtrail_ok);

		rl_popupwindow_recordtrail_cancel.setOnClickListener(this);
		rl_popupwindow_recordtrail_ok.setOnClickListener(this);
	}

	/**
	 * Running sum of ListSpeed, used only inside SaveData.
	 */
	private float speedsum;
	private TextView tv_popupwindow_recordtrail_timeAnddistance;
	//定位的回调类
	public class MyLocationListenner implements BDLocationListener {
  		  	
  		    @Override
	        public void onReceiveLocation(BDLocation location) {
	            // After onDestroy nulls the map view, late fixes are dropped here.
	            if (location == null || recordtrail_bmapView == null)
	                return;
	            //设置定位信息有效范围和相关数据
	            MyLocationData locData = new MyLocationData.Builder()
	                    .accuracy(location.getRadius())
	                    .latitude(location.getLatitude())
	                    .longitude(location.getLongitude()).build();
	            // The location dot moves on every fix, whether or not a session is running.
	            mBaiduMap.setMyLocationData(locData);
	            
	            StringBuffer sb = new StringBuffer(256);
	            sb.append("errcode:" + location.getLocType());
	            sb.append("\ndescribeContents:" + location.describeContents());
	            sb.append("\nAddrStr : " + location.getAddrStr());
	            sb.append("\nAltitude:" + location.getAltitude());
	            sb.append("\ncity:" + location.getCity());
	            sb.append("\nCoorType:" + location.getCoorType());
	            sb.append("\nCountry:" + location.getCountry());
	            sb.append("\nDerect:" + location.getDerect());
	            sb.append("\nDirection:" + location.getDirection());
	            sb.append("\nDistrict:" + location.getDistrict());
	            sb.append("\nFloor:" + location.getFloor());
	            sb.append("\nLatitude:" + location.getLatitude());
	            sb.append("\nLongitude:" + location.getLongitude());
	            sb.append("\nLocationDescribe:" + location.getLocationDescribe());
	            sb.append("\nSpeed:" + location.getSpeed());
	            sb.append("\nTime:" + location.getTime());
	            // A new point object is made for every fix. The success callback fills whatever
	            // object this field holds when the reply arrives.
	            trail_location = new Trail_data_location();
	            Log.i(TAG,sb.toString());
	            //定位标记
	            if (isFirstLoc) {
	                // Only the first fix since creation recenters the map, animated to that
	                // position.
	                isFirstLoc = false;
	                LatLng loc_li = new LatLng(location.getLatitude(),
	                        location.getLongitude());
	               	MapStatusUpdate u = MapStatusUpdateFactory
	                        .newLatLng(loc_li);
	                mBaiduMap.animateMapStatus(u);

	            }
	            
	        	if (points == null) {
					points = new ArrayList<LatLng>(); 
				}
	        	// Outside a session, a fix only moves the dot. Inside one, it extends the trail,
	        	// updates the altitude totals and is sent to the server.
	        	if (isRecord) {
	        		 if (ll!=null) {
	        		 // Example: a CurrentSpeed of 10.0 gives a step of 0.012. On a session's first
	        		 // fix with ll still null, the previous step value is kept.
	        		 distance2 = CurrentSpeed*0.0012;
	        		 // A new polyline over the whole list is drawn once three points are stored,
	        		 // which is from the fourth fix of a session. The camera then jumps to the
	        		 // first point.
	        		 if (points.size()>2) {
	        			 OverlayOptions ooPolyline1 = new PolylineOptions()
	        			 .width(10)
	        			 .color(0xAAFF0000).points(points);
	        			 mColorfulPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline1);
	        			 MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(points.get(0));
	                     mBaiduMap.setMapStatus(u1);
					}
				}	
				ll = new LatLng(location.getLatitude(), location.getLongitude());
				points.add(ll);
				num+=5;
				
        		// Bands use a 3-unit dead zone against the previous fix. Example: with a previous
        		// altitude of 50, 54 counts as upper, 48 as flat and 46 as lower.
        		if (Altitude!=null) {
        			if (location.getAltitude()>(Altitude+3)) {
        				upper_distance += distance2;
					}else if (location.getAltitude()<(Altitude-3)) {
						low_distance += distance2;
					}else {
						flat_distance += distance2;
					}
				}
				
        		// Any change adds to the rise or decline total. Example: going from 50 to 54 adds
        		// 4 to total_rise, and an equal altitude adds 0 to total_decline.
        		if (Altitude!=null) {
					if (location.getAltitude()>Altitude) {
						total_rise += (location.getAltitude()-Altitude);
					}else {
						total_decline += Altitude - location.getAltitude();
					}
				}
        		// The field is updated only after the comparisons above, so each fix is compared
        		// with the one before it.
        		Altitude = location.getAltitude();
        		// This final local shadows the field, so the success callback records this fix's
        		// altitude even if later fixes change the field.
        		final Double Altitude = location.getAltitude();
        		final Double Latitude = location.getLatitude();
        		final Double Longtitude = location.getLongitude();
				Date  curDate  =   new  Date(System.currentTimeMillis());//获取当前时间 
				String currentDate = formatter1.format(curDate);
				String currentTime = formatter2.format(curDate);
				if (udp==null) {
					udp = new UdpParamsUtil();
				}
				if (unpack==null) {
					unpack = new KDunpack();
				}
				// Fixes whose latitude or longitude print as Double.MIN_VALUE ("4.9E-324") are not
				// sent, so they never reach the lists or the point file.
				if (!String.valueOf(Latitude).equals("4.9E-324")&&!String.valueOf(Longtitude).equals("4.9E-324")) {
					udp.UdpRequest(KDparams.getLocationParams(Guid,
							currentDate, currentTime, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
							String.valueOf(CurrentSpeed),String.valueOf(Math.floor(location.getAltitude()))),
    						new UdpParamsUtil.UdpCallback() {
    							
    							@Override
    							public void TimeOut() {
    								Log.i(TAG,"提交轨迹记录超时");
    							}
    							
    							@Override
    							public void Onsucess(byte[] result) {
									Log.i(TAG,"提交轨迹记录成功");
									// Only acknowledged fixes feed ListSpeed, ListAlttude and
									// Listlocation. An altitude equal to Double.MIN_VALUE is
									// stored as 0.00.
									ListSpeed.add(CurrentSpeed);
									trail_location.setLatutide(Latitude);
									trail_location.setLongtutide(Longtitude);
									trail_location.setSpeed(CurrentSpeed);
									if (String.valueOf(Altitude).equals("4.9E-324")) {
										trail_location.setAltitude(0.00);
										ListAlttude.add(0.00);
									}else {
										trail_location.setAltitude(Altitude);
										ListAlttude.add(Altitude);
									}
									Listlocation.add(trail_location);
    							}
    							
    							@Override
    							public void OnFail(byte[] result) {
    								// A failed reply is unpacked against
    								// KDparams.getRegisterERR(), and element 1 of the result is
    								// logged.
    								location_return_Datalist = unpack.KDunPack(result,
    		    							KDparams.getRegisterERR());
    								Log.i(TAG,"提交轨迹记录失败:"+location_return_Datalist.get(1));
    							}
    						});
				}
	        	}
	        }

			public void onReceivePoi(BDLocation poiLocation) {
				
			}

	    }
	/*
	 * 当Back键被点击后
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back is consumed while recording. Otherwise AppManager finishes the activity and false
        // is returned.
        if(keyCode==KeyEvent.KEYCODE_BACK){
        	if(isRecord){
        	return true;
        	}else {
        	AppManager.getAppManager().finishActivity(RecordTrailActivity.this);
			}
        }  
        return false;  
    }
	/**
	 * 订阅者定义接收广播 ：disconnect
	 */
	class disconnectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A "disconnect" broadcast shows a spinner, which a later "re_disconnect" or "connect"
			// broadcast dismisses.
			reconnect_progressHUD = new ZProgressHUD(RecordTrailActivity.this);
			reconnect_progressHUD.setMessage(getResources().getString(R.string.zhengzailianjie));
			reconnect_progressHUD.setSpinnerType(2);
			reconnect_progressHUD.show();
			
		}
		
	}
	
	/**
	 * 订阅者定义接收广播 ：re_disconnect
	 */
	class re_disconnectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// This replaces the reconnect spinner with a dialog that the user cannot cancel: keep
			// waiting, or search again.
			if (reconnect_progressHUD!=null&&reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			re_mydialog = new MyDialog(RecordTrailActivity.this);
			re_mydialog.setMessage(getResources().getString(R.string.duankailianjie));
			re_mydialog.setYesOnclickListener(getResources().getString(R.string.jixudengdai),
					new MyDialog.onYesOnclickListener() {
		
						@Override
						public void onYesClick() {
							re_mydialog.dismiss();
						}
					});
			re_mydialog.setNoOnclickListener(getResources().getString(R.string.chongxin_search),
					new MyDialog.onNoOnclickListener() {
						@Override
						public void onNoClick() {
							re_mydialog.dismiss();
							// Searching again calls reSearch on MainActivity's static accessor,
							// then opens searchActivity.
							MainActivity.getMainActivity().reSearch();
							startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
							
						}
					});
			re_mydialog.setCancelable(false);
			re_mydialog.show();
		}
		
	}
	/**
	 * 订阅者定义接收广播 ：连接
	 */
	class connectReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A successful "connect" broadcast closes whichever reconnect spinner or dialog is
			// still showing.
			if (reconnect_progressHUD!=null&&reconnect_progressHUD.isShowing()) {
				reconnect_progressHUD.dismiss();
			}
			if (re_mydialog!=null&&re_mydialog.isShowing()) {
				re_mydialog.dismiss();
			}
			
		}
		
	}
	
	
	
}
