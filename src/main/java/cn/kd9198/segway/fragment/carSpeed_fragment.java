/*
 * Shows a live dashboard for a connected board and turns taps into control writes through
 * MainActivity. Public setters such as setSpeedAnimation, setBattery, setNengliang, setTime,
 * setDistance, setSuocheState and setFangxiangOrlight push incoming values into the views. run()
 * starts two Handler loops: a 30 ms loop that polls readRam and a 1 s loop that alternates
 * readDistance requests. StopRun and onDestroy cancel both loops. The lock and light icons toggle
 * state that is kept in fields and in segway_application, and each tap sends that state with
 * writeRam. The accelerometer and magnetic sensors turn the compass needle, and onResume registers
 * a pressure sensor listener or, if the phone has none, GPS updates.
 */
package cn.kd9198.segway.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.kd9198.segway.BuleTooth.command.skateboard;
import cn.kd9198.segway.MainActivity;
import cn.kd9198.segway.MoreActivity;
import cn.kd9198.segway.PersonSettingActivity;
import cn.kd9198.segway.R;
import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.NumberProgressBar;
import cn.kd9198.segway.widget.VerticalSlidingMenu;
import cn.kd9198.segway.widget.carSpeedView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

@SuppressLint("NewApi")
public class carSpeed_fragment extends Fragment implements OnClickListener,AnimatorUpdateListener{
	private final static String TAG="carSpeed_fragment";
	/**
	 * Period in milliseconds of the car-state polling Runnable `run`; it also sets the first delay
	 * after run() starts it.
	 */
	private final static int Time=30;
	private VerticalSlidingMenu slidingmenu;
	
	private ImageView but_more;
	private ImageView but_personsetting;
	private ObjectAnimator speedAnimation;
	private carSpeedView iv_yibiaopan;//仪表盘
	private TextView tv_carspeed_zhengshu;
	private ImageView iv_speed_zhizhen;
	private ImageView iv_speed_zhinanzhen;
    
	private TextView tv_speed_juli_value;
	private TextView tv_speed_juli_value1;
	private TextView tv_speed_haiba_value;
	
	private TextView tv_leijixingshishijian_value;
	private TextView tv_leijixingshishijian_value1;
	private TextView tv_speed_hainengxingshi_value;
	//名称
	private TextView tv_leijixingshishijian;
	private TextView leijixingshilicheng;
	private TextView tv_speed_hainengxingshi;
	private RelativeLayout rl_main_title;
	
	private TextView tv_km;
	private NumberProgressBar battery_progressbar;
	private NumberProgressBar engine_progressbar;
	
	private ImageView iv_fragment_speed_suoche;
	private ImageView iv_fragment_speed_light;
	private int Mode=0;
	private MyDialog mydialog;
	private MyDialog_single single_dialog;
	int i = 0;
    private LocationManager lm;   
	private SensorListener listener = new SensorListener();
	private SensorManager sm = null;
	/**
	 * Tick counter for the `run` loop. readRam is only sent when it is odd, so with a 30 ms period
	 * a read goes out about every 60 ms.
	 */
	public int   miss = 0;

	private Typeface font;
	private Typeface tf;
	private DecimalFormat df;//改变仪表盘当前速度的格式
	private SpannableString sPanString;
	private ForegroundColorSpan redSpan;
	private ForegroundColorSpan whiteSpan;
	private RelativeSizeSpan  sizeSpan;
	
	//传感器
	private  Sensor aSensor=null;//加速度传感器
	private  Sensor mSensor=null;//地磁传感器
	private  Sensor mPressure=null;//气压传感器
	
	/**
	 * Hold the latest accelerometer and magnetic readings, the orientation result, and the 3x3
	 * rotation matrix. The compass listener fills these, and they start as zeros until the sensors
	 * report.
	 */
	float[] accelerometerValues = new float[3];
	float[] magneticFieldValues = new float[3];
	float[] values = new float[3];
	float [] x= new float[9];
	/**
	 * Lock state as this fragment sees it: 0 and 1 toggle on tap, and 2 makes the next tap reset
	 * to 0 and show a can't-lock dialog.
	 */
	private int SuocheState=0;
	/**
	 * Counts setNengliang calls so the energy bar is only redrawn on every 60th call.
	 */
	int nengliang=0;
	private int iv_speed_zhizhen_width;//指针的宽度
	
	private Handler handler; 
	private Handler timeHandler; 
	

	private Animation alpha;
	private RotateAnimation rotate ;
	
	/**
	 * Direction/light code sent as the last byte of writeRam. 0 and 2 show the light-off icon and
	 * 1 and 3 show the light-on icon.
	 */
	private int fangxiang_light;
	//声音
    private SoundPool soundPool;
	private int guandengsound_source;// 关灯音效
	private int kaideng_sound_source;// 开灯音效
	private Button duqu;
	private Button xieru;
	private UdpParamsUtil udp;
	/**
	 * Two-decimal format for distances that arrive in meters and are shown in kilometers.
	 */
	DecimalFormat distance_df = new DecimalFormat("0.00");
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AssetManager mgr = this.getActivity().getAssets();
		tf = Typeface.createFromAsset(mgr, this.getResources().getString(R.string.textype));
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// For cartype 1 or 2 the title bar is hidden and its buttons are never wired. In that case
		// but_more and but_personsetting stay null.
		View view = inflater.inflate(R.layout.carspeed, null);
		//车型1和2不显示标题栏
        if(SharePrefUtil.getInt(getActivity(), "cartype", 0)==1||SharePrefUtil.getInt(getActivity(), "cartype", 0)==2){
      	       rl_main_title=(RelativeLayout) view.findViewById(R.id.rl_main_title);
			   rl_main_title.setVisibility(View.GONE);     	
		}else{
      	  but_personsetting = (ImageView) view.findViewById(R.id.but_personsetting);
      	  but_personsetting.setVisibility(View.VISIBLE);
      	  but_personsetting.setClickable(true);
      	  but_personsetting.setOnClickListener(new OnClickListener() {
      		@Override
      		public void onClick(View v) {
      			startActivity(new Intent().setClass(getActivity(), PersonSettingActivity.class));
      			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out); 
      		}
      	  });
        
      	   but_more=(ImageView) view.findViewById(R.id.but_more);
      	   but_more.setImageResource(R.drawable.new_gengduo);
        
           but_more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
      			startActivity(new Intent().setClass(getActivity(), MoreActivity.class));
      			getActivity().overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out); 
				
			}
        }); 
		}
		   	
        
         iv_yibiaopan = (carSpeedView) view.findViewById(R.id.iv_yibiaopan);
         tv_carspeed_zhengshu = (TextView) view.findViewById(R.id.tv_carspeed_zhengshu);
		 iv_speed_zhizhen = (ImageView) view.findViewById(R.id.iv_speed_zhizhen);
		 iv_speed_zhinanzhen = (ImageView) view.findViewById(R.id.iv_speed_zhinanzhen);
         
		 tv_speed_juli_value = (TextView) view.findViewById(R.id.tv_speed_juli_value);
		 tv_speed_haiba_value = (TextView) view.findViewById(R.id.tv_speed_haiba_value);
		 
		 tv_speed_juli_value1 = (TextView) view.findViewById(R.id.tv_speed_juli_value1);
		 tv_leijixingshishijian_value1= (TextView) view.findViewById(R.id.tv_leijixingshishijian_value1);
		 
		 tv_leijixingshishijian_value = (TextView) view.findViewById(R.id.tv_leijixingshishijian_value);
		 tv_speed_hainengxingshi_value = (TextView) view.findViewById(R.id.tv_speed_hainengxingshi_value);
		 tv_leijixingshishijian=(TextView) view.findViewById(R.id.tv_leijixingshishijian);
		 leijixingshilicheng=(TextView) view.findViewById(R.id.leijixingshilicheng);
		 
		 tv_km=(TextView) view.findViewById(R.id.tv_km);
		 battery_progressbar=(NumberProgressBar)view.findViewById(R.id.battery_progressbar);
		 engine_progressbar=(NumberProgressBar)view.findViewById(R.id.engine_progressbar);
		 
		 tv_speed_hainengxingshi = (TextView) view.findViewById(R.id.tv_speed_hainengxingshi);
        
         iv_fragment_speed_suoche = (ImageView) view.findViewById(R.id.iv_fragment_speed_suoche);
         iv_fragment_speed_light = (ImageView) view.findViewById(R.id.iv_fragment_speed_light);
         iv_fragment_speed_suoche.setOnClickListener(this);
         iv_fragment_speed_light.setOnClickListener(this);
         
  		//设置速度仪表盘当前速度   字体红色  变小
      	redSpan = new ForegroundColorSpan(getResources().getColor(R.color.fragment_speed_textcolor));
      	whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.fragment_icon_gray));
      	sizeSpan = new RelativeSizeSpan(0.4f);
      	font=Typeface.create(tf, Typeface.NORMAL);
      	// Seeds the speed text as "00.0" with the same spans onAnimationUpdate uses: char 0 (tens
      	// digit) is colored and char 3 (tenths digit) is shrunk to 40%.
      	sPanString =new SpannableString("00.0");
      	sPanString.setSpan(redSpan, 0,1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      	sPanString.setSpan(sizeSpan, 3,4 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
      	tv_carspeed_zhengshu.setText(sPanString);    
      	tv_carspeed_zhengshu.setTypeface(font);	
      	
      	
      	
      	//设置字体
      	tv_speed_juli_value.setTypeface(tf);
      	tv_speed_haiba_value.setTypeface(tf);
      	
		tv_speed_juli_value1.setTypeface(tf);
		tv_leijixingshishijian_value.setTypeface(tf);
		tv_leijixingshishijian_value1.setTypeface(tf);
		tv_speed_hainengxingshi_value.setTypeface(tf);
		
		
	    // The needle has not been laid out yet, so it is measured with UNSPECIFIED specs to get
	    // its natural width. setSpeedAnimation uses that width as the rotation pivot.
	    int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		iv_speed_zhizhen.measure(w, h);
		iv_speed_zhizhen_width = iv_speed_zhizhen.getMeasuredWidth();
      	
		

    	sm = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE); 	  
        lm = (LocationManager)getActivity().getSystemService(Context.LOCATION_SERVICE); 
        // When GPS is off, offers a dialog. The negative button, labeled ok, opens the system
        // location settings; the positive button, labeled cancel, only closes it.
        if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)){               
        	AlertDialog.Builder bul =  new AlertDialog.Builder(getActivity());   
            bul.setTitle(getResources().getString(R.string.app_name));   
            bul.setMessage(getResources().getString(R.string.GPS_tishi));   
            bul.setNegativeButton(getResources().getString(R.string.ok),   
                new DialogInterface.OnClickListener() {   
                public void onClick(DialogInterface dialog, int which) {   
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);   
                    getActivity().startActivity(intent);   
                }   
            });   
            bul.setPositiveButton(getResources().getString(R.string.cancel),   
                new DialogInterface.OnClickListener() {   
                public void onClick(DialogInterface dialog, int which) {   
                }   
            });   
            bul.create().show();   
        }	    
      	
      
        
		 
        
        
	
        // Loads the light-on and light-off sounds once. onClick plays them by the returned ids,
        // and onDestroy releases the pool.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5); // 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
		kaideng_sound_source = soundPool.load(getActivity(), R.raw.kaideng_press, 1);
		guandengsound_source = soundPool.load(getActivity(), R.raw.kaideng_normal, 1);
		
         

		return view;

	}
	//开始循环读取车况和行驶距离
	public void run() {
	     if(SharePrefUtil.getInt(getActivity(),"suoche",0)==0){
	    	SuocheState=0;
	     	segway_application.getInstance().setSuocheState(SuocheState);
	     }else if(SharePrefUtil.getInt(getActivity(),"suoche",0)==1){
		 	SuocheState=1;
		  	segway_application.getInstance().setSuocheState(SuocheState);
		 }else if(SharePrefUtil.getInt(getActivity(),"suoche",0)==2){
		 	SuocheState=0;
		  	segway_application.getInstance().setSuocheState(SuocheState);
		 }

	     
	     handler = new Handler();
	     handler.postDelayed(run, Time);	
	     
	     timeHandler = new Handler();
	     timeHandler.postDelayed(timeRunnable, 1000);
		
	}
	
	/**
	 * Handlers only exist after run(), so the null checks let this be called before the loops ever
	 * started.
	 */
	public void StopRun(){
		//停止读取车况信息
		if (handler!=null) {
			handler.removeCallbacks(run);
		}
		if (timeHandler!=null) {
		     timeHandler.removeCallbacks(timeRunnable);			
		}

	}

	//提示滑板参数异常，可恢复默认参数
    public void ShowParamError(){
		
		single_dialog = new MyDialog_single(getActivity());
		single_dialog.setMessage(getResources().getString(R.string.huabancanshuyichang));//设置内容  
		//设置确定按钮，以及回调函数 
		single_dialog.setYesOnclickListener(getResources().getString(R.string.moren),new MyDialog_single.onYesOnclickListener() {  
			public void onYesClick() {  
				single_dialog.dismiss();
				//滑板车初始参数
				if(SharePrefUtil.getString(getActivity(), "devType", "").equals("1")){
					if(SharePrefUtil.getInt(getActivity(), "cartype", 0)==1){
			    		MainActivity.getMainActivity().writeSkateParam((short) 6800, (short) 3150, (short) 100, (short) 25, (short) 150, (short) 0);
			    	}else if(SharePrefUtil.getInt(getActivity(), "cartype", 0)==2){
			    		MainActivity.getMainActivity().writeSkateParam((short) 8700, (short) 3150, (short) 100, (short) 20, (short) 100, (short) 0);
			    	}
				}else if(SharePrefUtil.getString(getActivity(), "devType", "").equals("2")){
					if(SharePrefUtil.getInt(getActivity(), "cartype", 0)==1){
			    		MainActivity.getMainActivity().writeSkateParam((short) 6300, (short) 3150, (short) 100, (short) 25, (short) 150, (short) 0);
			    	}else if(SharePrefUtil.getInt(getActivity(), "cartype", 0)==2){
			    		MainActivity.getMainActivity().writeSkateParam((short) 7300, (short) 3150, (short) 100, (short) 20, (short) 100, (short) 0);
			    	}
		
				}else if(SharePrefUtil.getString(getActivity(), "devType", "").equals("3")){
					if(SharePrefUtil.getInt(getActivity(), "cartype", 0)==1){
			    		MainActivity.getMainActivity().writeSkateParam((short) 5750, (short) 3150, (short) 300, (short) 50, (short) 300, (short) 0);
			    	}else if(SharePrefUtil.getInt(getActivity(), "cartype", 0)==2){
			    		MainActivity.getMainActivity().writeSkateParam((short) 6800, (short) 3150, (short) 100, (short) 20, (short) 100, (short) 0);
			    	}
				}else if(SharePrefUtil.getString(getActivity(), "devType", "").equals("4")){
			    	MainActivity.getMainActivity().writeSkateParam((short) 2100, (short) 1000, (short) 20, (short) 7, (short) 20, (short) 0);
			    	
				}
			}  
		}); 
		
		single_dialog.show();
		// Set after show(), so back and outside taps can't close the dialog; only the button does.
		single_dialog.setCancelable(false);
    }
    

	/**
	 * Throttled: the energy bar updates only when the call count is a multiple of 60, using
	 * integer division. For example, energy 120000 gives progress 30. setBattery also overwrites
	 * this bar on every call.
	 */
	public void setNengliang(int energy){
		nengliang++;
		if((nengliang%60)==0){
		//能量条更新
		   engine_progressbar.setProgress(energy/4000);
		}
		
	}	
	
	/**
	 * Sets the battery bar, then sets the energy bar and the "+km" label by 10-point bands. 60 and
	 * above gives 0 and "+0.0km", 20–59 gives 1 and "+0.2km", and 0–19 gives 2 and "+0.4km".
	 * Values outside 0–100 skip the bands. The remaining-range text is floor(0.2×battery) printed
	 * as a double. For example, battery 73 gives 14.6, which is floored and shown as "14.0".
	 */
	public void setBattery(int battery){

		battery_progressbar.setProgress(battery);

		//计算剩余行驶
		if(battery<=100&&battery>=90){
	          engine_progressbar.setProgress(0);
	          tv_km.setText("+0.0km");
				Log.i(TAG, "能量回收值:"+battery/20);
		}else if(battery<90&&battery>=80){
	          engine_progressbar.setProgress(0);
	          tv_km.setText("+0.0km");
				Log.i(TAG, "能量回收值:"+battery/19);
		}else if(battery<80&&battery>=70){
	          engine_progressbar.setProgress(0);
	          tv_km.setText("+0.0km");
				Log.i(TAG, "能量回收值:"+battery/18);
		}else if(battery<70&&battery>=60){
	          engine_progressbar.setProgress(1);
	          tv_km.setText("+0.2km");
				Log.i(TAG, "能量回收值:"+battery/17);
		}else if(battery<60&&battery>=50){
	          engine_progressbar.setProgress(1);
	          tv_km.setText("+0.2km");
				Log.i(TAG, "能量回收值:"+battery/16);
		}else if(battery<50&&battery>=40){
	          engine_progressbar.setProgress(1);
	          tv_km.setText("+0.2km");
				Log.i(TAG, "能量回收值:"+battery/15);
		}else if(battery<40&&battery>=30){
	          engine_progressbar.setProgress(1);
	          tv_km.setText("+0.2km");
				Log.i(TAG, "能量回收值:"+battery/14);
		}else if(battery<30&&battery>=20){
	          engine_progressbar.setProgress(2);
	          tv_km.setText("+0.4km");
				Log.i(TAG, "能量回收值:"+battery/13);
		}else if(battery<20&&battery>=10){
	          engine_progressbar.setProgress(2);
	          tv_km.setText("+0.4km");
				Log.i(TAG, "能量回收值:"+battery/12);
		}else if(battery<10&&battery>=0){
	          engine_progressbar.setProgress(2);
	          tv_km.setText("+0.4km");
	          Log.i(TAG, "能量回收值:"+battery/11);
		}	
		
		tv_speed_hainengxingshi.setText(this.getResources().getString(R.string.shengyuxingshi)+String.valueOf(Math.floor(0.2*battery))+this.getResources().getString(R.string.millons));
		
		
	}

    /**
     * Encodes speed as needle rotation at 5 degrees per unit, so speed 12.3 rotates to 61.5°.
     * onAnimationUpdate divides by 5 to rebuild the text. df is created here, so onAnimationUpdate
     * relies on this having run first.
     */
    public void setSpeedAnimation(float speedValue){
        df = new DecimalFormat("00.0");//设置格式 
	    speedAnimation = ObjectAnimator.ofFloat(iv_speed_zhizhen, "rotation",1*5*speedValue);
	    // Pivot at the needle's top-right corner (measured width, y 0), so it swings about that
	    // point rather than its center.
	    iv_speed_zhizhen.setPivotX(iv_speed_zhizhen_width);
	    iv_speed_zhizhen.setPivotY(0);
	    speedAnimation.addUpdateListener(this);
	    speedAnimation.setDuration(100);
	    speedAnimation.start();
        
    }
    
    /**
     * Persists the lock state for run() to restore: 1 is stored as 1, while 0 and 2 are both
     * stored as 2, which run() later reads back as 0. The field keeps the raw value, so after
     * state 2 the next tap takes the can't-lock branch in onClick.
     */
    public void setSuocheState(int state){
    	SuocheState=state;
    	if(state==0){
    		iv_fragment_speed_suoche.setImageResource(R.drawable.skateboard_suoche_normal);
    		SharePrefUtil.saveInt(getActivity(),"suoche",2);
    	}else if(state==1){
    		iv_fragment_speed_suoche.setImageResource(R.drawable.skateboard_suoche_press);
    		SharePrefUtil.saveInt(getActivity(),"suoche",1);
    	}else if(state==2){
    		iv_fragment_speed_suoche.setImageResource(R.drawable.skateboard_suoche_normal);
    		SharePrefUtil.saveInt(getActivity(),"suoche",2);
    	}
    }
    private int second_time=0;
    /**
     * Re-posts itself before sending, so the 1 s cadence continues even if readDistance throws.
     * The first tick makes second_time 1, so reads alternate starting with readDistance(1), then
     * 0, then 1, and so on.
     */
    Runnable timeRunnable = new Runnable() { 
         public void run() { 
        	//循环读取累计行驶距离     	
        	 timeHandler.postDelayed(this, 1000);
        	 second_time++;
        	 if(second_time%2==0){
     	        MainActivity.getMainActivity().readDistance((byte)0);
        	 }else{
      	        MainActivity.getMainActivity().readDistance((byte)1);
        		 
        	 }
        	
         }
    };
    /**
     * Current goes to the tv_speed_juli_value pair and Total to the leijixingshishijian pair, each
     * split by FormatMinute1/FormatMinute2. On any exception only the first view of each pair is
     * set to "--".
     */
    public void setTime(int Current,int Total){
    	try {
    		tv_speed_juli_value.setText(xUtil.FormatMinute1(Current));
    	    tv_speed_juli_value1.setText(xUtil.FormatMinute2(Current));
    	    tv_leijixingshishijian_value.setText(xUtil.FormatMinute1(Total));
    	    tv_leijixingshishijian_value1.setText(xUtil.FormatMinute2(Total));
		} catch (Exception e) {
			tv_speed_juli_value.setText("--");
			tv_leijixingshishijian_value.setText("--");
		}

    }
    /**
     * Converts meters to kilometers with two decimals, so 1234 becomes "1.23". Current fills
     * tv_speed_haiba_value and Total fills tv_speed_hainengxingshi_value.
     */
    public void setDistance(int Current,int Total){
    	try {
    		tv_speed_haiba_value.setText(distance_df.format(Current/1000.0)); 
    		tv_speed_hainengxingshi_value.setText(String.valueOf(distance_df.format(Total/1000.0)));
		} catch (Exception e) {
			tv_speed_haiba_value.setText("--");
			tv_speed_hainengxingshi_value.setText("--");
		}

    }
    
    /**
     * Only updates the icon and the cached code; nothing is sent to the board here. Codes outside
     * 0–3 keep the old icon.
     */
    public void setFangxiangOrlight(int direction){
    	fangxiang_light=direction;
    	if(direction==2||direction==0){
    		iv_fragment_speed_light.setImageResource(R.drawable.skateboard_light_normal);
    	}else if(direction==3||direction==1){
    		iv_fragment_speed_light.setImageResource(R.drawable.skateboard_light_press);
    	}
    }

    
	private boolean GetBoolean=true;
	private boolean ifSend=true;
	
	//循环读取车况30ms
	Runnable run = new Runnable() { 
		     public void run() { 
		     
				// Only cartype 1 or 2 re-posts this Runnable. For other types the loop stops after
				// its first run without reading.
				if(SharePrefUtil.getInt(getActivity(), "cartype", 0)==1 || SharePrefUtil.getInt(getActivity(), "cartype", 0)==2 ){

					
					handler.postDelayed(this, Time);
					miss++;
					//读写车况信息
			    	if(!(segway_application.getInstance().isControl())){//首先判断遥控器没有占有控制权

			    		if(miss%2!=0){  					
			    	       MainActivity.getMainActivity().readRam();	//隔一次读取车况信息 
			    		}
			    	}
					
			    	
			    	
					
				}
						
		     } 
	};	
	
    
    /**
     * Passed to requestLocationUpdates in onResume and removed in onDestroy; every callback is
     * empty.
     */
    LocationListener locationListener = new LocationListener(){  
        //当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发  
        @Override  
        public void onLocationChanged(Location location) {
         

        }  
        // Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数  
        @Override  
        public void onStatusChanged(String provider, int status, Bundle extras) {  
        }  
        //Provider被enable时触发此函数，比如GPS被打开  
        @Override  
        public void onProviderEnabled(String provider) {  
        }  
        //Provider被disable时触发此函数，比如GPS被关闭  
        @Override  
        public void onProviderDisabled(String provider) {  
        }     
    };  
	
    @Override
	public void onStart() {
		super.onStart();   	
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// If there is no pressure sensor, GPS updates are requested at 1000 ms and 1 m. Those
		// updates are not removed in onPause, only in onDestroy.
		aSensor= sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
		mSensor= sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);  
		mPressure=sm.getDefaultSensor(Sensor.TYPE_PRESSURE);
		if(mPressure==null){
		    Log.i(TAG, "您的手机不支持气压传感器");
		    lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1,locationListener);//最短间隔1000毫秒，最小距离1米 
		}else{//注册气压传感器事件    
		    sm.registerListener(pressureListener,mPressure, SensorManager.SENSOR_DELAY_NORMAL);

		}
		 
		// The same listener takes both sensor types and tells them apart inside onSensorChanged;
		// SENSOR_DELAY_GAME keeps the compass turning smoothly.
		sm.registerListener(listener,aSensor,SensorManager.SENSOR_DELAY_GAME);
		sm.registerListener(listener,mSensor,SensorManager.SENSOR_DELAY_GAME); 
		
		MainActivity.getMainActivity().sendBattery(); 
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Unregistering the pressure listener is harmless when it was never registered, as on
		// phones without the sensor.
		sm.unregisterListener(listener);
		sm.unregisterListener(pressureListener);
		
	}
	@Override
	public void onDestroy() {
		// Stops both polling loops, GPS updates and the sound pool. The fragment can't restart
		// polling after this without a new run() call.
		super.onDestroy();
	
		if (handler!=null) {
			handler.removeCallbacks(run);       
		}
        if (timeHandler!=null) {
		    timeHandler.removeCallbacks(timeRunnable);      

        }
		lm.removeUpdates(locationListener);
		soundPool.release();//释放onCreateView加载的音效
	
	}
	@Override
	public void onClick(View v) {
		// Lock tap cycle: 0→1 with a 500 ms vibration, 1→0, and 2→0 with a can't-lock dialog. The
		// current lock and light state is written in every case, with Mode and the two zero fields
		// fixed.
		if (v.getId()==R.id.iv_fragment_speed_suoche) {
			if (SuocheState==0) {
				SuocheState=1;
			    segway_application.getInstance().setSuocheState(1);      
			    //震动器
			    Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
			    vibrator.vibrate(500);
			}else if (SuocheState==1) {
			    SuocheState=0;
			    segway_application.getInstance().setSuocheState(0);            
			}else if (SuocheState==2) {
			    SuocheState=0;
			    segway_application.getInstance().setSuocheState(0); 
			    mydialog = new MyDialog(getActivity());
				mydialog.setMessage(getResources().getString(R.string.dangqianwufasuoche));//设置内容  
				//设置确定按钮，以及回调函数 
				mydialog.setYesOnclickListener(getResources().getString(R.string.ok),new MyDialog.onYesOnclickListener() {  
					public void onYesClick() {  
						mydialog.dismiss();
					}  
				});  
				mydialog.setNoOnclickListener(getResources().getString(R.string.cancel),new MyDialog.onNoOnclickListener() {
					public void onNoClick() {
						mydialog.dismiss();
					}
				});  
				mydialog.show();        
			}
			//写入锁车和车灯状态
			MainActivity.getMainActivity().writeRam(skateboard.WriteSkateRam((byte)Mode, (byte)SuocheState, (short)0, (byte)0, (byte)fangxiang_light));
		}else if (v.getId()==R.id.iv_fragment_speed_light) {
			// Light tap: 0 or 2 becomes 3 with the on sound, and 1 or 3 becomes 2 with the off
			// sound. The icon is not changed here; it follows a later setFangxiangOrlight call. An
			// unknown code is still written unchanged.
			if (fangxiang_light==0||fangxiang_light==2) {
				fangxiang_light=3;
				soundPool.play(kaideng_sound_source, 1, 1, 0, 0, 1);
				segway_application.getInstance().setFangxiang(3); 
			}else if(fangxiang_light==1||fangxiang_light==3){
				fangxiang_light=2;
				soundPool.play(guandengsound_source, 1, 1, 0, 0, 1);
				segway_application.getInstance().setFangxiang(2); 
			}
            Log.i(TAG, "设置车灯:"+fangxiang_light);

			//写入锁车和车灯状态
			MainActivity.getMainActivity().writeRam(skateboard.WriteSkateRam((byte)Mode, (byte)SuocheState, (short)0, (byte)0, (byte)fangxiang_light));//设置车灯
		}
	} 
	

	
	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Only animators from setSpeedAnimation call this, so "rotation" is present and df is set.
		// For example, 37.5° gives speed 7.5, formatted "07.5". Below 10 the leading zero gets
		// redSpan; otherwise the tens digit gets whiteSpan. Both cases shrink index 3.
		Float value = (Float) animation.getAnimatedValue("rotation");
		Double speed=value/5.0;
		String result = df.format(speed);
		sPanString =new SpannableString(result);
		if (speed<10.0) {
			
	      	sPanString.setSpan(redSpan, 0,1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	sPanString.setSpan(sizeSpan, 3,4 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	      	tv_carspeed_zhengshu.setText(sPanString);    
	      	tv_carspeed_zhengshu.setTypeface(font);		
		}else{
			
	      	sPanString.setSpan(whiteSpan, 0,1 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	sPanString.setSpan(sizeSpan, 3,4 , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	      	tv_carspeed_zhengshu.setText(sPanString);    
	      	tv_carspeed_zhengshu.setTypeface(font);		
		}

	}
	
	private Double AvarageSpeed=0.0;
	DecimalFormat df_avarage = new DecimalFormat("#.00");
	



//////////////////////////以下是指南针//////////////////////////////////////////////////////////////////////	
		class SensorListener implements SensorEventListener {

			/**
			 * Keeps the latest array for whichever sensor fired, then recomputes orientation from
			 * both. values[0] is the azimuth; it is turned from radians to degrees and offset by
			 * −45° before rotating the compass image.
			 */
			@Override
			public void onSensorChanged(SensorEvent event) {
				if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER)
					accelerometerValues=event.values;
				if(event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD)
					magneticFieldValues=event.values;
				SensorManager.getRotationMatrix(x, null, accelerometerValues, magneticFieldValues);

				SensorManager.getOrientation(x, values);
				          
				values[0] =(float) Math.toDegrees(values[0]);		
			    iv_speed_zhinanzhen.setRotation(values[0]-45);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
				
			}
			
		}

//////////////////////////以下是气压传感器//////////////////////////////////////////////////////////////////////		
		SensorEventListener pressureListener = new SensorEventListener() {

			// Rounds the pressure reading to one decimal as text and parses it back before using
			// it in a power-law altitude formula. The result is kept only in a local variable.
			@Override
			public void onSensorChanged(SensorEvent event) {
		        //气压值
		        float pressure = event.values[0];
		        //保留小数点后一位
		        DecimalFormat decimalFormat=new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));//结果要解析回数字,小数点不随地区
		      //气压与海拔高度的计舅公式算法
		        double altidude = 44330000d * (1d - Math.pow(Double.parseDouble(decimalFormat.format(pressure))/1013.25d, 1/5255d));
		        
		        	
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
				
			}
			
		};	

	
}
