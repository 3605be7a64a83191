/*
 * Runs the BLE session with a vehicle. It binds BluetoothLeService, finds the fd66 service and
 * fddd characteristic, and enables notifications. It then steps through a write-and-reply
 * handshake: random-string check, device state, password, device ID and an online legality check.
 * Incoming bytes reach myReceiver as broadcasts, are dispatched on their fourth byte, and fill an
 * EventBean posted on EventBus. Every command writes through the static characteristic and
 * mBluetoothLeService, and delayed steps sleep on worker threads, then post numbered messages to
 * mHandler. Trips are logged with LitePal and uploaded over UDP on exit; firmware images are
 * streamed in 16-byte packets.
 */
package cn.kd9198.segway;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.BuleTooth.command.Segway;
import cn.kd9198.segway.BuleTooth.command.skateboard;
import cn.kd9198.segway.application.segway_application;
import cn.kd9198.segway.config.AES;
import cn.kd9198.segway.config.CAR_KEY;
import cn.kd9198.segway.domain.EventBean;
import cn.kd9198.segway.domain.guijijilu;
import cn.kd9198.segway.fragment.carSpeed_fragment;
import cn.kd9198.segway.fragment.carSuoding_fragment;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.service.BluetoothLeService;
import cn.kd9198.segway.util.KDparams;
import cn.kd9198.segway.util.KDunpack;
import cn.kd9198.segway.util.MacUtils;
import cn.kd9198.segway.util.NetWorksUtils;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.UdpParamsUtil;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.Keyboard;
import cn.kd9198.segway.widget.MyDialog;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.PayEditText;
import cn.kd9198.segway.widget.ZProgressHUD;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * API level 18 is the first Android release with the BluetoothGatt classes used throughout this
 * activity.
 */
@TargetApi(18)
public class MainActivity extends Activity implements View.OnClickListener{
	/**
	 * Tab last chosen in onClick: 1 for the speed fragment, 2 for the lock fragment; onStart
	 * re-checks the speed button when it is 1.
	 */
	private int num = 1;
	/*14车自定义参数---开始*/
	public static final String TAG="MainActivity";
	/**
	 * fm and the speed and lock fragments are set by initViews_skateboard or initViews_segway; the
	 * receivers cast the fragments to their concrete types, so one of those initialisers must run
	 * before data frames arrive.
	 */
	private FragmentManager fm;
	//车速、车控、车锁、我、
	private Fragment carSpeed_fragment,carControl_fragment,location_fragment,carSuoding_fragment_2;
	private RadioButton rb_carSpeed,rb_carControl,rb_carLoction,rb_wo;
	private RadioButton segway_rb_carSpeed,segway_rb_carControl,segway_rb_location,segway_rb_suoding;
	private MyDialog mydialog;
	private MyDialog_single single_dialog;

	/**
	 * Firmware image loaded by writeUpdate, writeUpdate2 or message 777 and sliced into 16-byte
	 * blocks by bluerun; static, so it is shared by every instance.
	 */
	private static byte[] oADshengjiDatas;
	private String BlueAddress;//蓝牙地址
	/**
	 * Sixteen-character string from CAR_KEY made at message 555 and sent with CheckCar; the c8
	 * reply is checked against its AES result, so it must stay unchanged until that reply arrives.
	 */
	private String local_random;
	/**
	 * BlueAddress with the colons removed, leaving 12 hex digits whose six pairs the c8 check
	 * parses.
	 */
	private String hexBlueAddress;
	/**
	 * Password last typed in the keyboard dialog; written to preferences only when the a2 or a3
	 * reply reports 1.
	 */
	private String carPasswrodString;
	private String BlueName;//蓝牙名称
	/**
	 * Last OAD packet built by bluerun: the index bytes from xUtil.getBytes followed by 16 image
	 * bytes.
	 */
	byte[] byData;//OAD发送的数据
	private String BlueCode;
	private AlertDialog.Builder builder;
	private AlertDialog dialog;
	private int iscorrect;
	private static boolean isExit = false;
	/**
	 * Set in onStart and cleared in onStop; on disconnect it decides between the reconnect dialog
	 * and a silent reconnect.
	 */
	public static boolean isCurrentPage = true;

	private boolean OADVersion;//true 是OAD_ImageB false是OAD_ImageA
	/*14车自定义参数---结束*/

	private static final String ACTION_DATA_AVAILABLE =  "ACTION_DATA_AVAILABLE";//从GATT服务接收的数据可用。  
	//触发的方法包括读和通知。  

	public static BluetoothLeService mBluetoothLeService;
	/*滑板车自定义参数-开始*/
	public int wheel_zhijing;//轮子直径
	/**
	 * Fixed command frames written unchanged by getBaseData, getGuzhangma and getjiqima; they
	 * start with the same two bytes that myReceiver accepts as 55aa.
	 */
	private byte[] Blue_TotalDistance={0x55, (byte) 0xaa, 0x02, 0x03, 0x05};
	private byte[] Guzhangma={0x55, (byte) 0xaa, 0x02, 0x07, 0x09};
	private byte[] BaseData={0x55, (byte) 0xaa, 0x02, 0x06, 0x08};
	private byte[] jiqimadata={0x55, (byte) 0xaa, 0x02, 0x18, 0x1A};
	/**
	 * 1 after ACTION_GATT_CONNECTED, 0 after ACTION_GATT_DISCONNECTED; each transition is acted on
	 * once, and onResume asks for a reconnect only while it is 0.
	 */
	private int BlueState=0;//蓝牙连接状态
	/**
	 * Set to 1 once fddd has notifications on, so repeated services-discovered broadcasts are
	 * ignored until the next disconnect resets it.
	 */
	private int BlueChState=0;
	/**
	 * Running distance added to by 84, c7 and cd frames; nothing in this class resets it, so it
	 * spans reconnections.
	 */
	public Double distance = (double) 0;//总的行程
	/**
	 * Battery frame counter shared by the 85 and cd branches: the first frame is shown at once,
	 * then a value is shown every 150th (85) or 1500th (cd) frame.
	 */
	public int miss=0;
	/**
	 * Total riding time from the cc time reply; together with leijidistance it gates the one-time
	 * board upload.
	 */
	private int leiji=0;//累计行驶时间
	DecimalFormat speed_df=new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));//结果要解析回数字,小数点不随地区
	/**
	 * Written on the instance returned by getMainActivity, which need not be this one: true once
	 * notifications are on, false on disconnect.
	 */
	public boolean isconnecting=false;
	private boolean isshow=false;
	/**
	 * Tracks whether mServiceConnection is bound, so run, message 111 and onDestroy unbind only
	 * when a bind is held.
	 */
	private boolean isBound=false;
	/**
	 * Starts true; a nonzero a7 reply sets it false, after which a disconnect neither broadcasts
	 * nor offers to reconnect.
	 */
	private boolean isConnect=true;
	/**
	 * Device ID text decoded from the ca reply; its characters at positions 2, 3 and 4 choose car
	 * type, device type and the wheel setting.
	 */
	private String dev_id;//设备ID

	private int reconnectTime=0;
	public boolean CarisControl=false;//车辆控制权
	/**
	 * Created afresh in onStart and filled by every decoded frame; the receiver calls its setters
	 * directly, so onStart must have run before the first data broadcast.
	 */
	private EventBean event;
	/**
	 * handler drives the rebinding loop in run and is created lazily by reconnect or message 222;
	 * bluehandler is created by lanyashengjirun to pace bluerun.
	 */
	private Handler handler,bluehandler;
	private ZProgressHUD progressHUD;
	private ZProgressHUD connectprogressHUD;
	UdpParamsUtil udp;
	private UdpParamsUtil udpParamsUtil;
	private KDunpack unpack;
	/**
	 * Last values from a d0 reply: high and low speed limits, braking, and low- and high-speed
	 * acceleration, each read with xUtil.getShort.
	 */
	private short gaosu,disu,shachelidu,disudongli,gaosudongli;
	
	/**
	 * Delay in milliseconds between OAD packets.
	 */
	private int OADTime=15;
	private String Panduanfu;
	public int DataId;
	/**
	 * Time of the previous cd frame in milliseconds; 0 until the first one, so the first frame
	 * never raises the gap warning.
	 */
	private long ShangciTime=0;
	/**
	 * Service found by UUID: fd66 on discovery, f000ffc0 in setOADNotifycation.
	 */
	BluetoothGattService blueservice;
	/**
	 * The one characteristic every sender writes to, and whose UUID myReceiver uses to choose a
	 * decoding branch. Discovery points it at fddd; setOADNotifycation replaces it with an OAD
	 * characteristic, after which commands and decoding follow that one.
	 */
	public static BluetoothGattCharacteristic characteristic;
	//OAD升级数据分包发送,每包为包序号加16字节数据
	Runnable bluerun=new Runnable() {
		// Re-posts itself first, so it runs every OADTime ms until StopOAD removes it, even after
		// the last block. A block goes out only while biaoji*16 <= length-16: for a 1024-byte
		// image, indices 0 to 63 are sent (63*16 = 1008) and 64 stops. A tail shorter than 16
		// bytes is not sent. Needs oADshengjiDatas loaded.
		public void run() {
					bluehandler.postDelayed(this, OADTime);
					if((biaoji*16)<=(oADshengjiDatas.length-16)){
						byData=xUtil.addBytes(xUtil.getBytes(biaoji),xUtil.subBytes(oADshengjiDatas, biaoji*16,biaoji*16+16));
						Log.i(TAG, "发送的数据:"+xUtil.bytesToHexString(byData));
						Log.i(TAG, "发送的第几包:"+biaoji);
						if (characteristic != null && mBluetoothLeService != null) {
							characteristic.setValue(byData);
							mBluetoothLeService.writeCharacteristic(characteristic);
							// The index advances only when a write was attempted, so a missing
							// characteristic or service retries the same block next tick.
							biaoji++;
						}
					}
				}
	};

	int OADDataBiaozhi=0;
	/**
	 * Index of the next OAD block; bluerun sends bytes biaoji*16 up to biaoji*16+16.
	 */
	short biaoji=0;
	
	/**
	 * Dates as yyyyMMdd and times as HHmmss; trip durations parse only the HHmmss form, so start
	 * and end are compared as times of day.
	 */
	private SimpleDateFormat formatter1   =   new   SimpleDateFormat   ("yyyyMMdd");     
	private SimpleDateFormat formatter2   =   new   SimpleDateFormat   ("HHmmss");

	/**
	 * Handles the three GATT state broadcasts; it is registered in onResume with
	 * makeGattUpdateIntentFilter and unregistered in onDestroy.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("ACTION_GATT_CONNECTED".equals(action)) {
				// FirstSaveRecord re-arms creation of one trip record for this connection;
				// start_date and start_time are provisional until the first moving cd frame
				// overwrites them.
				if(BlueState!=1){//防止主动断开重复调用
					Log.i(TAG, "蓝牙连接成功");
					BlueState=1;
					FirstSaveRecord=true;//用于保存第一次得数据
					Date curDate =  new Date(System.currentTimeMillis()); 
					start_date = formatter1.format(curDate); 
					start_time = formatter2.format(curDate); 
				}
			} else if ("ACTION_GATT_DISCONNECTED".equals(action)) {
				// Resets per-connection markers, so startbencilicheng and start_shijian are
				// captured again from the first cc replies after reconnecting.
				if(BlueState!=0){//防止主动断开重复调用
					Log.i(TAG, "蓝牙连接断开");
					BlueState=0;
					BlueChState=0;
					shifouweiwdiyici=0;
					shifoujilushijian=0;
					Date curDate =  new Date(System.currentTimeMillis()); 
					end_date = formatter1.format(curDate); 
					end_time = formatter2.format(curDate); 
					MainActivity.getMainActivity().isconnecting=false;
					// Closes the link and, on the next line, stops the speed fragment's own loop
					// before any reconnect attempt.
					mBluetoothLeService.disconnect();
					if(isshow==false){
						Log.i(TAG, "执行到了");
					}
					((carSpeed_fragment) carSpeed_fragment).StopRun();
					
					segway_application.setBlueConnectState(false);//置空蓝牙连接状态
					if(isConnect){//提示过程中，不再提示
						// The disconnect broadcast lets other screens react. The dialog appears
						// only while this activity is visible; otherwise reconnection starts
						// silently.
						Intent id=new Intent("disconnect");
						sendBroadcast(id);
						if(isCurrentPage){
							mydialog=new MyDialog(MainActivity.this);
							mydialog.setMessage(getResources().getString(R.string.duankailianjie));
							mydialog.setYesOnclickListener(getResources().getString(R.string.chongxinlianjie), new MyDialog.onYesOnclickListener() {
								@Override
								public void onYesClick() {
									mydialog.dismiss();
									// Yes restarts the rebinding loop and shows a spinner. A
									// worker waits 5 s and, if segway_application still reports no
									// link, posts 111, which tears the session down and opens the
									// search screen with reconnect=true.
									reconnect();//重新连接方法
									reconnect_progressHUD=new ZProgressHUD(MainActivity.this);
									reconnect_progressHUD.setMessage(getResources().getString(R.string.zhengzailianjie));
									reconnect_progressHUD.setSpinnerType(2);
									reconnect_progressHUD.show();
									new Thread(){
										public void run() {
											try {
												sleep(5000);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
											if(!segway_application.isBlueConnectState()){
												Message msgMessage=Message.obtain();
												msgMessage.what=111;
												mHandler.sendMessage(msgMessage);
											}
										};
									}.start();
								}
							});
							mydialog.setNoOnclickListener(getResources().getString(R.string.chongxin_search), new MyDialog.onNoOnclickListener() {
								@Override
								public void onNoClick() {
									mydialog.dismiss();
									// No gives up at once: stop the service, close all activities
									// and open searchActivity flagged reconnect.
									mBluetoothLeService.disconnect();
									mBluetoothLeService.stopSelf();
									AppManager.getAppManager().finishAllActivity();
									Intent intent = new Intent();
									intent.putExtra("reconnect", true);
									intent.setClass(MainActivity.this, searchActivity.class);
									startActivity(intent);
								}
							});
							mydialog.setCancelable(false);
							mydialog.show();	
						}else{
							// Background case: the same 5-second test, but failure is only
							// broadcast as re_disconnect and the screen is left as is.
							reconnect();//重新连接方法
							new Thread(){
								public void run() {
									try {
										sleep(5000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if(!segway_application.isBlueConnectState()){
										Intent id=new Intent("re_disconnect");
										sendBroadcast(id);											
									}
								};
							}.start();
							
						}
					}
				}
			} else if ("ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
				// Runs once per connection; returns with a toast when the service list is null or
				// empty.
				if(BlueChState!=1){
					Log.i(TAG, "蓝牙服务搜索");
					ArrayList<BluetoothGattService> listservice=(ArrayList<BluetoothGattService>) mBluetoothLeService.getSupportedGattServices();
					if(listservice==null||listservice.size()<1){
						Toast.makeText(getApplicationContext(), getResources().getString(R.string.blueconnect_error), Toast.LENGTH_SHORT).show();
						return;
					}else{
						// Keeps the last service whose UUID is fd66; if none matches, blueservice
						// keeps whatever it held before.
						for(int i=0;i<listservice.size();i++){
							if(listservice.get(i).getUuid().toString().equals("0000fd66-0000-1000-8000-00805f9b34fb")){
								Log.i(TAG, "UUID相同");
								blueservice=listservice.get(i);
							}
						}
						Log.i(TAG, "服务列表长度:"+listservice.size());
						Log.i(TAG, "服务UUID:"+blueservice.getUuid());
						ArrayList<BluetoothGattCharacteristic> listCharacter=(ArrayList<BluetoothGattCharacteristic>) blueservice.getCharacteristics();
						Log.i(TAG, "特征值列表长度:"+listCharacter.size());
						if(listCharacter.size()<1){
							Toast.makeText(getApplicationContext(), getResources().getString(R.string.blueconnect_error), Toast.LENGTH_SHORT).show();
							return;
						}else{
							// Same last-match rule for the fddd characteristic, stored in the
							// static characteristic.
							for(int j=0;j<listCharacter.size();j++){
								if(listCharacter.get(j).getUuid().toString().equals("0000fddd-0000-1000-8000-00805f9b34fb")){
									characteristic=listCharacter.get(j);
								}
							}
							Log.i(TAG, "特征值:"+characteristic.getUuid());
							final int charaProp = characteristic.getProperties();
							// Only a characteristic that supports notification completes the
							// connection; otherwise nothing more happens and BlueChState stays 0.
							if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
								mBluetoothLeService.setCharacteristicNotification(characteristic, true);
								BlueChState=1;
								MainActivity.getMainActivity().isconnecting=true;
								// Stops the one-second rebinding loop now that the link is usable.
								if(handler!=null){
									handler.removeCallbacks(run);
								}
								//移除重连提示
								if((reconnect_progressHUD != null) && (reconnect_progressHUD.isShowing())){
									reconnect_progressHUD.dismiss();
								}
								Intent id=new Intent("connect");
								sendBroadcast(id);
								
								segway_application.setBlueConnectState(true);
								// After a 100 ms pause, message 555 starts the handshake by
								// sending CheckCar with a fresh random string.
								new Thread(){
									@Override
									public void run() {
										try {
											sleep(100);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										Message msgMessage=Message.obtain();
										msgMessage.what=555;
										mHandler.sendMessage(msgMessage);
									};
								}.start();
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Rebinding loop: it schedules itself one second ahead, then unbinds and binds
	 * BluetoothLeService again, so onServiceConnected calls connect on each pass. It runs until
	 * services are discovered, an a3 or a7 reply arrives, or onDestroy removes it.
	 */
	Runnable run = new Runnable() {
		public void run() {
			handler.postDelayed(this, 1000);
			if(isBound){
				unbindService(mServiceConnection);
				isBound=false;
			}
			Intent gattServiceIntent = new Intent(MainActivity.this, BluetoothLeService.class);
			isBound = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);// 绑定service
		}
	};

	/**
	 * Built with the no-argument constructor while the activity is created, so it runs on that
	 * thread's looper; worker threads post here for anything touching views, dialogs or the
	 * service.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 333 closes the link and every activity without uploading.
			case 333:
				mBluetoothLeService.disconnect();
				mBluetoothLeService.stopSelf();
				AppManager.getAppManager().finishAllActivity();
				break;
			// 444 comes from the exit dialog; end_date and end_time must be stamped before
			// Stoprun, whose unfinished-trip branch parses end_time.
			case 444:
				Date curDate =  new Date(System.currentTimeMillis()); 
				end_date = formatter1.format(curDate); 
				end_time = formatter2.format(curDate);
				//退出应用时上传行驶记录
				Stoprun();
				break;
			// 555 opens the handshake; the reply arrives as a c8 frame.
			case 555:
				local_random = CAR_KEY.generateRandomString(16);
				MainActivity.getMainActivity().CheckCar(Segway.CheckCar(local_random));
				break;
			case 111:
				
				//蓝牙断开进入这个逻辑
				//如果没有重连成功，就返回搜索界面
				if(isBound){
					unbindService(mServiceConnection);
					isBound=false;
				}
				mBluetoothLeService.disconnect();
				mBluetoothLeService.stopSelf();
				AppManager.getAppManager().finishAllActivity();
				Intent intent = new Intent();
				intent.putExtra("reconnect", true);
				intent.setClass(MainActivity.this, searchActivity.class);
				startActivity(intent);
				break;
			// 666 writes a single zero byte to the current characteristic.
			case 666:
				MainActivity.getMainActivity().setTest((byte)0x00);
				break;
			// 777 reads ImageB.bin and writes its eight bytes from offset 4 to the current
			// characteristic.
			case 777:
				Log.i(TAG, "准备读取升级文件");
				oADshengjiDatas=xUtil.readDataFromSD("ImageB.bin");//获取本程序sd卡根目录下的升级文件
				Log.i(TAG, "升级文件的大小:"+oADshengjiDatas.length);
				byte[] subData=xUtil.subBytes(oADshengjiDatas, 4,12);
				Log.i(TAG, xUtil.bytesToHexString(subData));
				if (characteristic != null && mBluetoothLeService != null) {
					characteristic.setValue(subData);
					mBluetoothLeService.writeCharacteristic(characteristic);
				}
				break;
			// 888 and 999 continue the OAD sequence begun by an ffc1 reply: 888 re-sends the eight
			// image bytes, and 999 starts block streaming.
			case 888:
				writeUpdate2(OADVersion);
				break;
			case 999:
				lanyashengjirun();
				break;
			// 1000 writes a fixed three-byte array through setZaixianShengji; it is posted 500 ms
			// after a fddd frame equal to 0708090d0a.
			case 1000:
				byte[] oadshengji2={10,11,12};
				setZaixianShengji(oadshengji2);
				break;
			// 222 restarts the rebinding loop after 5 s, creating handler if reconnect has not
			// done so yet.
			case 222:
				if(handler==null){
					handler=new Handler();
				}
				handler.postDelayed(run, 5000);						
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.chongxinlianjie), Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * On bind, initialize must succeed or the activity finishes; connect then uses the address
	 * onCreate saved in preferences, not the BlueAddress field.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder service) {
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			if (!mBluetoothLeService.initialize()) {
				finish();
			}
			mBluetoothLeService.connect(SharePrefUtil.getString(getApplicationContext(), "BlueAddress", ""));

		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};
	/*滑板车自定义参数-结束*/
	private int leijidistance=0;
	private byte[] leijilichengs;
	private ArrayList<Integer> batteryList=new ArrayList<Integer>();
	/**
	 * Decodes every ACTION_DATA_AVAILABLE broadcast. The branch is chosen from the UUID of the
	 * static characteristic, not from the payload, so once setOADNotifycation has switched it, all
	 * incoming bytes are read as OAD replies. Frames that return early are not posted to EventBus.
	 */
	private BroadcastReceiver myReceiver=new BroadcastReceiver() {
		// diff holds the last computed trip duration in ms; if parsing fails it keeps its previous
		// value.
		private long currentTime;
		private long diff;
		byte[] msg;
		// Set after the first 8-byte ffc1 reply, so the OAD start sequence runs once per receiver.
		private boolean isUpdateQuery=false;
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ACTION_DATA_AVAILABLE)){
				msg=intent.getExtras().getByteArray(mBluetoothLeService.EXTRA_DATA);
				if(msg==null){
					Log.i(TAG, "数据为空");
					return;
				}
				// Counts bytes received on any characteristic, OAD replies included.
				total=total+msg.length;
				String hexString=Integer.toHexString(msg[0]);
				if(characteristic.getUuid().toString().equals("f000ffc1-0451-4000-b000-000000000000")){//OAD版本
					Log.i(TAG, "OAD查询数据");
					// An 8-byte reply starts OAD once. msg[7] as a decimal string chooses the
					// image: 65 writes ImageB and sets OADVersion true, 66 writes ImageA. Any
					// other value writes nothing here, but still switches to ffc2, and message 888
					// then uses the current OADVersion.
					if(msg.length==8){
						if(isUpdateQuery==false){
							String version=String.valueOf(msg[0]);
							String jingxiangString=String.valueOf(msg[7]);
							String size=String.valueOf(msg[3]);//升级文件的大小
							event.setOADVersion(version);
							event.setoADjingxiangString(jingxiangString);
							event.setoADSize(size);
							Log.i(TAG, "OAD升级版本:"+jingxiangString);							if(jingxiangString.equals("65")){
								OADVersion=true;
								writeUpdate(true);
							}else if(jingxiangString.equals("66")){
								OADVersion=false;
								writeUpdate(false);
							}
							// Moves notifications and the shared characteristic to ffc2; 500 ms
							// later, message 888 re-sends the image bytes there and starts block
							// streaming.
							setOADNotifycation("f000ffc2-0451-4000-b000-000000000000");
							new Thread(){
								public void run() {
									try {
										sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Message msgMessage=Message.obtain();
									msgMessage.what=888;
									mHandler.sendMessage(msgMessage);
								};
							}.start();
						}
						isUpdateQuery=true;
					}else if(msg.length==2){
					}else{
					}
				}else if(characteristic.getUuid().toString().equals("f000ffc2-0451-4000-b000-000000000000")){//OAD升级
					Log.i(TAG, "OAD升级数据:"+xUtil.bytesToHexString(msg));
					// A two-byte reply of 0xFF 0xFF, which is -1 and -1 as signed bytes, is
					// broadcast as success; any other two bytes are only logged.
					if(msg.length==2){
						Log.i(TAG, "msg[0]:"+msg[0]+"----msg[1]:"+msg[1]);
						if(msg[0]==-1&&msg[1]==-1){
							Log.i(TAG, "OAD升级成功");
							Intent OADsuccess=new Intent("success");
							sendBroadcast(OADsuccess);
						}else{
							Log.i(TAG, "OAD升级失败");
						}
					}
				}else if(characteristic.getUuid().toString().equals("0000fddd-0000-1000-8000-00805f9b34fb")){////普通数据
					// Frames of four bytes or fewer are counted in misssss2 and dropped, since
					// every branch reads msg[4]. Longer frames must start with 55aa or aa55.
					if(msg.length<=4){
						misssss2++;
						Log.i(TAG, "不可解析数据");
						return;
					}
					byte[] baotou=new byte[]{msg[0],msg[1]};
					if(xUtil.bytesToHexString(baotou).equals("55aa")||xUtil.bytesToHexString(baotou).equals("aa55")){
						if(xUtil.bytesToHexString(msg).equals("0708090d0a")){
							Log.i(TAG, "MCU允许升级");
							new Thread(){
								public void run() {
									try {
										sleep(500);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									Message msgMessage=Message.obtain();
									msgMessage.what=1000;
									mHandler.sendMessage(msgMessage);
								};
							}.start();
						}
						// Adding 256 turns high bytes into a two-digit hex code: 0x84 is -124, and
						// -124+256 = 132, giving 84. A byte below 0x80 gains a leading 1 instead,
						// e.g. 0x6f gives 16f. So the two-digit codes here match only bytes 0x80
						// to 0xff.
						BlueCode=String.valueOf(Integer.toHexString(msg[3]+256));//数据标识
						if(BlueCode.equals("84")){//起步标示
							// The speed byte is accepted only from 0 to 20; each frame adds
							// speed*0.00006 to distance, so 10 adds 0.0006.
							if(msg[4]>=0&&msg[4]<=20){
								((carSpeed_fragment) carSpeed_fragment).setSpeedAnimation(msg[4]);
								distance = distance + msg[4]*0.00006;
								setdistance(distance);
								speed=(int)msg[4];
								event.setSpeed(speed);
								event.setDistance(distance);
							}
						}else if(BlueCode.equals("85")){//蓝牙电量
							try {
								
								// Every 85 frame adds to the static battery sum. At miss 1, the
								// raw reading goes to the speed fragment, and the sum so far is
								// shown and then cleared. At each multiple of 150, the sum divided
								// by 150 is shown: 150 readings of 60 sum to 9000, and 9000/150 =
								// 60.
								battery=battery+xUtil.getUnsignedByte(msg[4]);
								miss++;
								if(miss==1){
									//广播电量
									((carSpeed_fragment) carSpeed_fragment).setBattery(xUtil.getUnsignedByte(msg[4]));;//数据传输
								}
								if(miss%150==0){
									int intbattery=(battery/150);
									//计算结果
									setBattery(intbattery);
									//广播电量
									((carSuoding_fragment) carSuoding_fragment_2).setBattery(intbattery);;//数据传输
									((carSpeed_fragment) carSpeed_fragment).setBattery(intbattery);;//数据传输
									battery=0;
								}else if(miss==1){
									setBattery(battery);
									//广播电量
									((carSuoding_fragment) carSuoding_fragment_2).setBattery(battery);;//数据传输
									((carSpeed_fragment) carSpeed_fragment).setBattery(battery);;//数据传输
									event.setBattery(battery);
									battery=0;
								}
								event.setBattery(xUtil.getUnsignedByte(msg[4]));

							} catch (Exception e) {
								Log.i(TAG, "电量数据解析错误");
							}
						}else if(BlueCode.equals("83")){//总里程
							// A single signed byte is widened to double, so totals run from -128
							// to 127.
							event.setTotal_distance((double)msg[4]);
						}else if(BlueCode.equals("86")){//设置瞬时报警值
						}else if(BlueCode.equals("87")){//故障码
							event.setGuzhangma(msg[4]);
						}else if(BlueCode.equals("88")){//锁车
							// Any value other than 1 is passed to the lock fragment as 0; the 89
							// branch passes the raw byte.
							if(msg[4]==1){
								((carSuoding_fragment) carSuoding_fragment_2).sendSuoding(getApplicationContext(), 1);
							}else{
								((carSuoding_fragment) carSuoding_fragment_2).sendSuoding(getApplicationContext(), 0);
							}
						}else if(BlueCode.equals("89")){//返回锁车状态
							((carSuoding_fragment) carSuoding_fragment_2).sendSuoding(getApplicationContext(), msg[4]);
						}else if(BlueCode.equals("8f")){//限速值
							event.setXiansu(msg[4]);
						}else if(BlueCode.equals("90")){//设置区域限速值  返回的如同限速值一致
							event.setXiansu(msg[4]);
						}else if(BlueCode.equals("8c")){//平衡车的力矩
						}else if(BlueCode.equals("91")){//动力值
							event.setDongli(msg[4]);
						}else if(BlueCode.equals("92")){//返回的同动力值一致
							event.setDongli(msg[4]);
						}else if(BlueCode.equals("93")){//灵敏度
							event.setLingmin(msg[4]);
						}else if(BlueCode.equals("94")){//返回的与灵敏度一致
							event.setLingmin(msg[4]);
						}else if(BlueCode.equals("16f")){//平衡车方向
						}else if(BlueCode.equals("96")){//低速度距离值
						}else if(BlueCode.equals("97")){//设置高速度距离值
						}else if(BlueCode.equals("98")){//设置滑行减速距离值
						}else if(BlueCode.equals("a6")){//蓝牙连接状态
							event.setControlState(msg[4]);
						}else if(BlueCode.equals("80")){//修改蓝牙名称
							if(msg[4]==1){
								event.setUpdateBlueName(msg[4]);
								Intent set=new Intent("update");
								sendBroadcast(set);
							}
						}
						else if(BlueCode.equals("a8")){//返回连接ID值
							// a8: zero is broadcast as MCUerror, anything else as MCUsuccess.
							if(msg[4]==0){
								Intent MCUerror=new Intent("MCUerror");
								sendBroadcast(MCUerror);
							}else{
								Intent MCUsuccess=new Intent("MCUsuccess");
								sendBroadcast(MCUsuccess);
							}
						}
						else if(BlueCode.equals("a2")){//修改蓝牙密码
							Log.i(TAG, "修改蓝牙密码:"+msg[4]);
							// Only a result of 1 stores the typed password, and only for car types
							// 1 and 2; updatepass is broadcast only in that case.
							if(msg[4]==1){
								if(carPasswrodString!=null){
									if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
										SharePrefUtil.saveString(getApplicationContext(), "BluePassword", carPasswrodString);
									}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
										SharePrefUtil.saveString(getApplicationContext(), "BluePassword", carPasswrodString);
									}
								}
								Intent set=new Intent("updatepass");
								sendBroadcast(set);
							}
						}
						else if(BlueCode.equals("a3")){//密码校验结果
							// a3 ends the rebinding loop. Success stores the typed password for
							// car types 1 and 2, then ReadBlueTooth requests the device ID, which
							// is answered by a ca frame. Failure reopens the keyboard.
							if(handler!=null){
								handler.removeCallbacks(run);
							}
							if(msg[4]==1){
								//保存BUle密码到本地
								if(carPasswrodString!=null){
									if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
										SharePrefUtil.saveString(getApplicationContext(), "BluePassword", carPasswrodString);
									}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
										SharePrefUtil.saveString(getApplicationContext(), "BluePassword", carPasswrodString);
									}
								}
								Log.i(TAG, "开启主任务");
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.lianjiechenggong), Toast.LENGTH_SHORT).show();
								getMainActivity().ReadBlueTooth();
							}else{
								//提示密码错误,重新输入								
								Toast.makeText(getApplicationContext(), getResources().getString(R.string.qingchongxinshuru), Toast.LENGTH_SHORT).show();
								OutputPassword();
							}
						}
						else if(BlueCode.equals("a7")){//检测设备状态
							Log.i(TAG, "设备状态:"+msg[4]);
							// a7 answers queryState. Zero means the password step is next: a saved
							// BluePassword is sent straight away, and an empty one opens the
							// keyboard; car types other than 1 and 2 do nothing. Any other value
							// turns off reconnect prompts and shows the restart dialog, but only
							// while mydialog is still null.
							if(handler!=null){
								handler.removeCallbacks(run);
							}
							if(msg[4]==0){
								Log.i(TAG, "输入密码");
								if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 1){
									if(SharePrefUtil.getString(getApplicationContext(), "BluePassword", "").equals("")){
										OutputPassword();
									}else{
										getMainActivity().JiaoyanCode(SharePrefUtil.getString(getApplicationContext(), "BluePassword", "").getBytes());
									}
								}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 2){
									if(SharePrefUtil.getString(getApplicationContext(), "BluePassword", "").equals("")){
										OutputPassword();
									}else{
										getMainActivity().JiaoyanCode(SharePrefUtil.getString(getApplicationContext(), "BluePassword", "").getBytes());
									}
								}
							}else{
								isConnect=false;
								Log.i(TAG, "提示重启");
								if(mydialog!=null){
									return;
								}
								mydialog=new MyDialog(MainActivity.this);
								mydialog.setMessage(getResources().getString(R.string.yiyoushebeilianjie));
								mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
									@Override
									public void onYesClick() {
										mydialog.dismiss();
										mBluetoothLeService.disconnect();
										mBluetoothLeService.stopSelf();
										AppManager.getAppManager().finishAllActivity();
										startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
									}
								});
								mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
									@Override
									public void onNoClick() {
										mydialog.dismiss();
									}
								});
								mydialog.show();
							}
						}
						else if(BlueCode.equals("c1")){//设置控制椅锁
							event.setHuabanchekongzhiquan(msg[4]);
						}
						else if(BlueCode.equals("c0")){//返回控制权
							// c0 stores the control flag in preferences as 1 or 0.
							if(msg[4]==1){
								SharePrefUtil.saveInt(getApplicationContext(), "kongzhiquan", 1);
							}else{
								SharePrefUtil.saveInt(getApplicationContext(), "kongzhiquan", 0);
							}
						}
						else if(BlueCode.equals("c7")){//转速
							try {
								// c7 takes bytes 4 and 5 as a 16-bit motor speed and makes it
								// positive. wheel is fixed at 3.25, and wheel_zhijing is the saved
								// value or 83. With 83 and 1000: 83*1000*60 = 4980000, times 3.14
								// is 15637200, over a million is 15.64, over 3.25 is 4.81, shown
								// as 4.8. Short frames throw inside the try and are only logged.
								short zhuansu=xUtil.getShort(subBytes(msg, 4, 6), 0);
								zhuansu=(short)Math.abs(zhuansu);
								Log.i(TAG,"电机转速:"+zhuansu);
								float speed;
								if(SharePrefUtil.getInt(getApplicationContext(), "wheel_zhijing", 0)==0){
									wheel=3.25f;
									wheel_zhijing = 83;
								}else{
									wheel=3.25f;
									wheel_zhijing=SharePrefUtil.getInt(getApplicationContext(), "wheel_zhijing", 0);			
									Log.i(TAG, "电机:"+wheel+"尺比:"+wheel_zhijing);
								}
								speed = Float.parseFloat(speed_df.format(wheel_zhijing*zhuansu*60*3.14/1000/1000/wheel));
								((carSpeed_fragment) carSpeed_fragment).setSpeedAnimation(speed);
								//运行距离
								event.setDistance(distance);
								// Here distance grows by speed*0.00009 per frame, so 4.8 adds
								// 0.000432.
								distance = distance + speed*0.00009;
								setdistance(distance);
								event.setSpeed(speed);
								event.setDistance(distance);
							} catch (Exception e) {
								Log.i(TAG,"沾包或丢包");
							}
						}
						else if(BlueCode.equals("c8")){//读取速度值与校验
							// c8 answers CheckCar and needs 20 bytes; bytes 4 to 19 must equal the
							// 16 bytes expected from the AES result of local_random.
							if(msg.length<20){
								Log.i(TAG, "错误包");
								return;
							}
							Log.i(TAG, "检查车辆合法性---本地随机字符串:"+local_random);
							String deviceString=new String(subBytes(msg, 4, 20));
							// Expected value: the first 6 bytes of AES.Decrypt(local_random) are
							// each XORed with the matching address byte, then bytes 6 to 15 of the
							// same result are appended. Both sides are compared as hex strings.
							byte[] AESEmcode=new byte[6];
							byte[] AESBytes=subBytes(AES.Decrypt(local_random.getBytes()), 0, 6);
							Log.i(TAG, "AES加密结果:"+xUtil.bytesToHexString(AES.Decrypt(local_random.getBytes())));
							byte[] MACEmcode=new byte[6];
							// Each two-character pair of the lower-cased address is parsed in base
							// 16, and element 0 of xUtil.intToByteArray is kept; hexBlueAddress
							// must hold at least 12 characters.
							for(int i=0;i<6;i++){
								String macString=hexBlueAddress.toLowerCase().substring(i*2, (i*2)+2);
								byte[] macstring=xUtil.intToByteArray(Integer.parseInt(macString,16));
								MACEmcode[i]=macstring[0];
							}
							Log.i(TAG, "MAC地址:"+xUtil.bytesToHexString(MACEmcode));
							//前6字节与MAC地址异或
							for(int i=0;i<AESBytes.length;i++){
								AESEmcode[i]=(byte)(AESBytes[i]^MACEmcode[i]);
							}
							String AESString=xUtil.bytesToHexString(xUtil.addBytes(AESEmcode, subBytes(AES.Decrypt(local_random.getBytes()),6,16)));

							if(xUtil.bytesToHexString(subBytes(msg, 4, 20)).equals(AESString)){
								Log.i(TAG, "加密字符一致,合法车辆");
								// A match moves the handshake to queryState, answered by a7; a
								// mismatch shows the illegal-device dialog.
								getMainActivity().queryState();
							}else{
								Log.i(TAG, "加密字符不一致");
								mydialog=new MyDialog(MainActivity.this);
								mydialog.setMessage(getResources().getString(R.string.cishebeiweifeifa));
								mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
									@Override
									public void onYesClick() {
										mydialog.dismiss();
										mBluetoothLeService.disconnect();
										mBluetoothLeService.stopSelf();
										AppManager.getAppManager().finishAllActivity();
										startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
									}
								});
								mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
									@Override
									public void onNoClick() {
										mydialog.dismiss();
									}
								});
								mydialog.show();
							}

						}
						else if(BlueCode.equals("c5")){//设置本地左右电机方向
							event.setFangxiang(msg[4]);
						}
						else if(BlueCode.equals("c4")){//c5的回复
							event.setFangxiang(msg[4]);
						}
						else if(BlueCode.equals("c2")){//设置本地油门
							try {
								// c2 only logs the 16-bit value from bytes 4 and 5.
								byte[] bb=new byte[]{msg[4],msg[5]};
								short youmen=xUtil.getShort(bb, 0);
								Log.i(TAG, "设置油门:"+youmen);
							} catch (Exception e) {
								Log.i(TAG, "油门解析错误");
							}
						}
						else if(BlueCode.equals("cd")){//返回速度数据
							// cd is the running frame and needs at least 13 bytes. Consecutive cd
							// frames more than 800 ms apart raise the jingao broadcast: frames at
							// 1000 and 1900 ms differ by 900.
							if(msg.length<13){
								Log.i(TAG, "错误包");
								return;
							}
							currentTime = System.currentTimeMillis();
							if(ShangciTime!=0){
								if((currentTime-ShangciTime)>800){
									Intent id=new Intent("jingao");
									sendBroadcast(id);
								}
							}
							ShangciTime=currentTime;
							((carSpeed_fragment) carSpeed_fragment).setSuocheState(xUtil.getUnsignedByte(msg[6]));
							byte[] bb=new byte[]{msg[7],msg[8]};
							//电机转速
							Log.i(TAG, "电机转速:"+xUtil.getShort(bb, 0));
							short zhuansu=xUtil.getShort(bb, 0);
							zhuansu=(short)Math.abs(zhuansu);
							float speed;
							// Only saved diameters 75 and 90 are kept; anything else, including 0,
							// uses 83. A saved wheels value of exactly 3.25 sets the divisor to 1
							// and any other to 3.25; 3.25 is exact in float, so the equality test
							// works.
							if(SharePrefUtil.getInt(getApplicationContext(), "wheel_zhijing", 0) == 75){
								wheel_zhijing = 75;
							}else if(SharePrefUtil.getInt(getApplicationContext(), "wheel_zhijing", 0) == 90){
								wheel_zhijing = 90;
							}else{
								wheel_zhijing=83;
							}
							if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0)==3.25){
								wheel=1f;
							}else{
								wheel=3.25f;
							}
							// With diameter 83, divisor 3.25 and speed 500: 83*500*60 = 2490000,
							// times 3.14 over a million is 7.82, over 3.25 is 2.41, shown as 2.4.
							// A speed of 0 formats as .0, which still parses to 0.
							speed = Float.parseFloat(speed_df.format(wheel_zhijing*zhuansu*60*3.14/1000/1000/wheel));
							((carSpeed_fragment) carSpeed_fragment).setSpeedAnimation(speed);
							//运行距离
							event.setDistance(distance);
							// Per-frame distance is diameter*speed*3.14/1e6/1500/divisor. For the
							// same numbers, 130310/1e6 = 0.13031, /1500 = 0.0000869, /3.25 ≈
							// 0.0000267.
							distance = distance + (wheel_zhijing*zhuansu*3.14)/1000/1000/1500/wheel;
							setdistance(distance);
							event.setSpeed(speed);
							event.setDistance(distance);
							//电机返回电流
							event.setS((short)(zhuansu*12.3));
							//电机返回转速
							event.setZhuansu(xUtil.getShort(bb, 0));
							//转速大于50时新建行驶记录,停下后更新该记录
							if(xUtil.getShort(bb, 0)>50){
								// Above 50 marks a trip in progress. The first such frame after a
								// GATT connect creates the record and increments litepalNum, which
								// later updates pass as the record id. FirstSaveRecord is re-armed
								// only on connect.
								shifouUpdateRecord=true;
								if(FirstSaveRecord){
									FirstSaveRecord=false;
									//第一次保存数据
									SharePrefUtil.saveInt(getApplicationContext(), "litepalNum", SharePrefUtil.getInt(getApplicationContext(), "litepalNum", 0)+1);
									Date curDate =  new Date(System.currentTimeMillis()); 
									start_date = formatter1.format(curDate); 
									start_time = formatter2.format(curDate); 
									guijijilu bean=new guijijilu();
									bean.setStart_date(start_date);
									bean.setStart_time(start_time);
									bean.setEnd_date("");
									bean.setEnd_time("");
									bean.setUser_id(SharePrefUtil.getString(getApplicationContext(), "user_id", ""));
									bean.setBenci("");
									bean.setBencidistance("");
									bean.setBiaozhiwei("1");
									bean.setMcu_id(SharePrefUtil.getString(getApplicationContext(), "dev_id", ""));
									bean.save();
								}
							}else if(shifouUpdateRecord){
								// At 50 or below after movement, the record is rewritten. Duration
								// is now minus the stored start time of day: 101500 to 102000
								// gives 300000 ms and benci 300. Distance is bencidistance minus
								// startbencilicheng, and speed is (int)(distance/diff*1000), so
								// 600 over 300000 ms gives 2. Later movement in the same
								// connection updates this record again.
								FirstSaveRecord=false;
								Date curDate =  new Date(System.currentTimeMillis()); 
								String end_date = formatter1.format(curDate); 
								String end_time = formatter2.format(curDate); 
								guijijilu bean=new guijijilu();
								guijijilu lastGuijijilu=DataSupport.findLast(guijijilu.class);
								DateFormat df = new SimpleDateFormat("HHmmss"); 
								try {
									Date d1=df.parse(lastGuijijilu.getStart_time());
									diff=df.parse(end_time).getTime()-d1.getTime();
								} catch (ParseException e) {
									e.printStackTrace();
								}
								bean.setBenci(String.valueOf(diff/1000));
								bean.setMcu_id(SharePrefUtil.getString(getApplicationContext(), "dev_id", ""));
								bean.setEnd_date(end_date);
								bean.setEnd_time(end_time);
								bean.setBencidistance(String.valueOf(bencidistance-startbencilicheng));
								bean.setSpeed(String.valueOf((int)((float) (bencidistance-startbencilicheng)/diff*1000)));
								bean.update(SharePrefUtil.getInt(getApplicationContext(), "litepalNum", 0));
								shifouUpdateRecord=false;
							}
							
							// Readings outside 0 to 100 are ignored. The first is shown at once;
							// every 1500th frame then shows the highest collected reading, after
							// which the list and the sum restart.
							if(xUtil.getUnsignedByte(msg[9])>=0&&xUtil.getUnsignedByte(msg[9])<=100){
								batteryList.add(xUtil.getUnsignedByte(msg[9]));
								battery=battery+xUtil.getUnsignedByte(msg[9]);
								miss++;
								if(miss%1500==0){
									int intbattery=Collections.max(batteryList);
									//计算结果
									setBattery(intbattery);
									//广播电量
									((carSpeed_fragment) carSpeed_fragment).setBattery(intbattery);;//数据传输
									event.setBattery(intbattery);
									segway_application.setBattry(intbattery);
									batteryList=new ArrayList<Integer>();
									battery=0;
								}else if(miss==1){
									setBattery(battery);
									//广播电量
									((carSpeed_fragment) carSpeed_fragment).setBattery(battery);;//数据传输
									event.setBattery(battery);
									segway_application.setBattry(battery);
									battery=0;
								}
							}
							// Bytes 10 and 11 carry the power and direction/light values, passed
							// on every frame.
							event.setDongli(xUtil.getUnsignedByte(msg[10]));
							event.setFangxiang(xUtil.getUnsignedByte(msg[11]));
							((carSpeed_fragment) carSpeed_fragment).setFangxiangOrlight(xUtil.getUnsignedByte(msg[11]));
							missss++;

						}
						else if(BlueCode.equals("ce")){
						}
						else if(BlueCode.equals("d0")){//限速返回数据
							// d0 needs 16 bytes. Six 16-bit values from bytes 4 to 15 go into
							// event and the fields above, and are rebroadcast as setting_kingkong
							// under their labels.
							if(msg.length<16){
								Log.i(TAG, "错误包");
								return;
							}
							byte[] xiansu=new byte[2];
							xiansu[0]=msg[4];
							xiansu[1]=msg[5];
							event.setGaosuxiansuzhi(xUtil.getShort(xiansu, 0));
							gaosu=xUtil.getShort(xiansu, 0);
							byte[] xiansu2=new byte[2];
							xiansu2[0]=msg[6];
							xiansu2[1]=msg[7];
							event.setDisuxiansuzhi(xUtil.getShort(xiansu2, 0));
							disu=xUtil.getShort(xiansu2, 0);
							byte[] shachejiasudu=new byte[2];
							shachejiasudu[0]=msg[8];
							shachejiasudu[1]=msg[9];
							event.setShachelidu(xUtil.getShort(shachejiasudu, 0));
							shachelidu=xUtil.getShort(shachejiasudu, 0);
							byte[] disujiasudu=new byte[2];
							disujiasudu[0]=msg[10];
							disujiasudu[1]=msg[11];
							event.setJiasudongli(xUtil.getShort(disujiasudu, 0));
							disudongli=xUtil.getShort(disujiasudu, 0);
							byte[] gaosujiasudu=new byte[2];
							gaosujiasudu[0]=msg[12];
							gaosujiasudu[1]=msg[13];
							event.setGaosudongli(xUtil.getShort(gaosujiasudu, 0));
							gaosudongli=xUtil.getShort(gaosujiasudu, 0);
							byte[] huaxingjiasudu=new byte[2];
							huaxingjiasudu[0]=msg[14];
							huaxingjiasudu[1]=msg[15];
							event.setHuaxingsudu(xUtil.getShort(huaxingjiasudu, 0));
							Intent setintent=new Intent("setting_kingkong");
							Bundle bb=new Bundle();
							bb.putShort("高速限速值", xUtil.getShort(xiansu, 0));
							bb.putShort("低速限速值", xUtil.getShort(xiansu2, 0));
							bb.putShort("刹车力度", xUtil.getShort(shachejiasudu, 0));
							bb.putShort("低速加速度", xUtil.getShort(disujiasudu, 0));
							bb.putShort("高速加速度", xUtil.getShort(gaosujiasudu, 0));
							bb.putShort("滑行加速度", xUtil.getShort(huaxingjiasudu, 0));
							setintent.putExtras(bb);
							sendBroadcast(setintent);
						}
						else if(BlueCode.equals("cf")){//写入滑板车参数
							// cf only logs the same six values.
							if(msg.length<16){
								Log.i(TAG, "错误包");
								return;
							}
							Log.i(TAG, "写入滑板车参数");
							byte[] xiansu=new byte[2];
							xiansu[0]=msg[4];
							xiansu[1]=msg[5];
							Log.i(TAG,"滑板车高速挡限速值:"+xUtil.getShort(xiansu, 0));
							byte[] xiansu2=new byte[2];
							xiansu2[0]=msg[6];
							xiansu2[1]=msg[7];
							Log.i(TAG,"滑板车低速挡限速值:"+xUtil.getShort(xiansu2, 0));
							byte[] shachejiasudu=new byte[2];
							shachejiasudu[0]=msg[8];
							shachejiasudu[1]=msg[9];
							Log.i(TAG,"刹车加速度:"+xUtil.getShort(shachejiasudu, 0));
							byte[] disujiasudu=new byte[2];
							disujiasudu[0]=msg[10];
							disujiasudu[1]=msg[11];
							Log.i(TAG,"低速加速度:"+xUtil.getShort(disujiasudu, 0));
							byte[] gaosujiasudu=new byte[2];
							gaosujiasudu[0]=msg[12];
							gaosujiasudu[1]=msg[13];
							Log.i(TAG,"高速加速度:"+xUtil.getShort(gaosujiasudu, 0));
							byte[] huaxingjiasudu=new byte[2];
							huaxingjiasudu[0]=msg[14];
							huaxingjiasudu[1]=msg[15];
							Log.i(TAG,"滑行加速度:"+xUtil.getShort(huaxingjiasudu, 0));
						}
						else if(BlueCode.equals("cc")){//返回里程与时间
							Log.i(TAG,"读取里程与时间");
							// cc needs 13 bytes. msg[4] selects time (0) or distance (1); each
							// carries a trip value in bytes 5 to 8 and a total in bytes 9 to 12.
							if(msg.length<13){
								Log.i(TAG,"读取里程与时间数据错误");
								return;
							}
							if(msg[4]==0){//时间
								Log.i(TAG,"时间");
								byte[] benci_time=new byte[]{msg[5],msg[6],msg[7],msg[8]};
								int benci=xUtil.byteArrayToInt(benci_time);
								benci_shijian=benci;
								Log.i(TAG, "本次行驶时间:"+benci_shijian);
								byte[] leiji_time=new byte[4];
								leiji_time[0]=msg[9];
								leiji_time[1]=msg[10];
								leiji_time[2]=msg[11];
								leiji_time[3]=msg[12];
								leiji=xUtil.byteArrayToInt(leiji_time);
								Log.i(TAG, "累计行驶时间:"+leiji);
								//广播时间数据
								((carSpeed_fragment) carSpeed_fragment).setTime(benci_shijian, leiji);
								event.setBencishijian(benci_shijian);
								// start_shijian keeps the first trip time seen since connecting.
								if(shifoujilushijian==0){
								start_shijian=benci_shijian;
								shifoujilushijian++;
								}

							}else if(msg[4]==1){//里程
								Log.i(TAG,"里程");
								float wheels;
								// The divisor is 1 when wheels is saved as 3.25 and 3.25
								// otherwise, as in cd.
								if(SharePrefUtil.getFloat(getApplicationContext(), "wheels", 0)==3.25){
									wheels=1;
								}else{
									wheels=3.25f;
								}
							byte[] benci_lichengs=new byte[]{msg[5],msg[6],msg[7],msg[8]};
							int benci_licheng=xUtil.byteArrayToInt(benci_lichengs);
							//计算行驶里程
							bencidistance=(int)(benci_licheng*3.14*wheel_zhijing*10/1000/wheels);
							Log.i(TAG, "本次行驶里程:"+bencidistance);
							leijilichengs=new byte[4];
							leijilichengs[0]=msg[9];
							leijilichengs[1]=msg[10];
							leijilichengs[2]=msg[11];
							leijilichengs[3]=msg[12];
							int leiji_licheng=xUtil.byteArrayToInt(leijilichengs);
								leijidistance=(int)(leiji_licheng*3.14*wheel_zhijing*10/1000/wheels);
							Log.i(TAG, "累计行驶里程:"+leiji_licheng);
							//广播line里程
							event.setBencilicheng(bencidistance);
							segway_application.setBenciDiastance(bencidistance);
							// startbencilicheng holds the first trip distance since connecting;
							// trip records subtract it.
							if(shifouweiwdiyici==0){
								startbencilicheng=bencidistance;
								shifouweiwdiyici++;
							}
							((carSpeed_fragment) carSpeed_fragment).setDistance(bencidistance,leijidistance);
							//计算电量时候使用
							((carSpeed_fragment) carSpeed_fragment).setNengliang(bencidistance);														

							}
							// Runs after either kind of cc reply while isUpload is false and both
							// totals are nonzero. Success sets isUpload, so the totals are sent
							// once per activity instance; a timeout or failure lets the next cc
							// frame try again.
							if(!isUpload){
								if(leiji!=0&&leijidistance!=0){
									if(udpParamsUtil==null){
										udpParamsUtil=new UdpParamsUtil();
									}
									udpParamsUtil.UdpRequest(KDparams.UploadBoard(SharePrefUtil.getString(getApplicationContext(), "user_id", ""), SharePrefUtil.getString(getApplicationContext(), "dev_id", ""), leiji,leijidistance,SharePrefUtil.getString(getApplicationContext(), "BlueName", "")), new UdpParamsUtil.UdpCallback() {
										@Override
										public void TimeOut() { 
											Log.i(TAG, "车辆信息提交超时");
	
										}
										
										@Override
										public void Onsucess(byte[] result) {
											Log.i(TAG, "车辆信息提交成功");
											isUpload=true;
										}
										
										@Override
										public void OnFail(byte[] result) {
											if(unpack==null){
												unpack=new KDunpack();
											}
											Log.i(TAG, unpack.KDunPack2(result, KDparams.getRegisterERR()).get(0).get("err_msg"));
										}
									});;
								}

							}
						}
						else if(BlueCode.equals("c9")){//写内存
							Log.i(TAG, "写入:"+xUtil.byteArrayToInt(msg));
							byte[] writeCallack=new byte[]{msg[4]};
							if(xUtil.bytesToHexString(writeCallack).equals("ff")){
								
							}else if(xUtil.bytesToHexString(writeCallack).equals("01")){
								
							}else{
								
							}
						}else if(BlueCode.equals("f1")){//读取无限频率
							Log.i(TAG, "读取无限频率:"+xUtil.byteArrayToInt(msg));
							// f1 and f0 rebroadcast msg[4] as a byte extra.
							Intent r=new Intent("getwuxian");
							Bundle bun=new Bundle();
							bun.putByte("读取无限频率", msg[4]);
							r.putExtras(bun);
							sendBroadcast(r);
						}else if(BlueCode.equals("f0")){//设置无限频率
							Log.i(TAG, "设置无限频率:"+xUtil.byteArrayToInt(msg));
							Intent r=new Intent("setwuxian");
							Bundle bun=new Bundle();
							bun.putByte("设置无限频率", msg[4]);
							r.putExtras(bun);
							sendBroadcast(r);
						}else if(BlueCode.equals("ca")){//读取编号
							Log.i(TAG, "读取编号回复:"+xUtil.byteArrayToInt(msg));
							// Fewer than 15 bytes means no usable ID. One WriteSkateRam command is
							// written at once and another when the user presses either button; the
							// link then closes and the search screen opens.
							if(msg.length<15){
								mydialog=new MyDialog(MainActivity.this);
								mydialog.setMessage(getResources().getString(R.string.cheliangfeifa));
								mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
									@Override
									public void onYesClick() {
										getMainActivity().writeRam(skateboard.WriteSkateRam((byte) 0x00, (byte) 0x01, (short) 0x0000,
												(byte) 0x00,(byte) 0x02));
										mydialog.dismiss();
										mBluetoothLeService.disconnect();
										mBluetoothLeService.stopSelf();
										AppManager.getAppManager().finishAllActivity();
										startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
									}
								});
								mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
									@Override
									public void onNoClick() {
										getMainActivity().writeRam(skateboard.WriteSkateRam((byte) 0x00, (byte) 0x01, (short)0x0000,
												(byte) 0x00,(byte) 0x02));
										mydialog.dismiss();
										mBluetoothLeService.disconnect();
										mBluetoothLeService.stopSelf();
										AppManager.getAppManager().finishAllActivity();
										startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
									}
								});
								mydialog.setCancelable(false);
								mydialog.show();
								
								getMainActivity().writeRam(skateboard.WriteSkateRam((byte) 0x00, (byte) 0x01, (short)0x0000,
										(byte) 0x00,(byte) 0x00));
							}else{
								Log.i(TAG, "读取回复:"+xUtil.byteArrayToInt(msg));
								Intent r=new Intent("duquxuliehao");
								Bundle bun=new Bundle();
								bun.putString("IDdata", xUtil.convertHexToString(xUtil.bytesToHexString(xUtil.subBytes(msg, 4, 19))));
								r.putExtras(bun);
								sendBroadcast(r);
								// The ID bytes become dev_id through hex text. For an ID like
								// AB121…, character 2 ('1') sets cartype 1, character 3 ('2') sets
								// devType and a default diameter of 83, and character 4 ('1')
								// saves wheels 1f. dev_id must be at least five characters long.
								dev_id=xUtil.convertHexToString(xUtil.bytesToHexString(xUtil.subBytes(msg, 4, 19)));
								Log.i(TAG,"读取到的编号:"+dev_id);
								String segway_wheel=dev_id.substring(4, 5);
									Log.i(TAG, "电机类型:"+segway_wheel);
									if(segway_wheel.equals("1")){
										SharePrefUtil.saveFloat(getApplicationContext(), "wheels", 1f);
									}else if(segway_wheel.equals("2")){
										SharePrefUtil.saveFloat(getApplicationContext(), "wheels", 3.25f);
									}
								String carTypeString=dev_id.substring(2, 3);
								if (carTypeString.equals("1")) {
									SharePrefUtil.saveInt(getApplicationContext(), "cartype", 1);//单轮
								} else if (carTypeString.equals("2")) {
									SharePrefUtil.saveInt(getApplicationContext(), "cartype", 2);//双轮
								}
								SharePrefUtil.saveString(getApplicationContext(), "dev_id", dev_id);// 设置设备ID
								String er=dev_id.substring(3, 4);
								Log.i(TAG, "设备类型:"+er);
								// A saved diameter of 75, 83 or 90 is kept; anything else becomes
								// 83 for device type 2 and 90 otherwise.
								if(SharePrefUtil.getInt(getApplicationContext(), "wheel_zhijing", 0)==75
										||SharePrefUtil.getInt(getApplicationContext(), "wheel_zhijing", 0)==83
										||SharePrefUtil.getInt(getApplicationContext(), "wheel_zhijing", 0)==90){
									//不赋值
								}else{
									if(er.equals("2")){
										SharePrefUtil.saveInt(getApplicationContext(), "wheel_zhijing", 83);	
									}else{
										SharePrefUtil.saveInt(getApplicationContext(), "wheel_zhijing", 90);								
									}						
								}
								// After devType is stored: without network, the speed fragment's
								// loop starts at once. With network, it starts only when the UDP
								// legality check succeeds; a failure shows the illegal-vehicle
								// dialog, and a timeout only logs, so nothing starts.
								SharePrefUtil.saveString(getApplicationContext(), "devType", er);// 设置设备类型
								//请求蓝牙的车辆合法性校验
								if(!NetWorksUtils.isNetworkConnected(getApplicationContext())){  
									((carSpeed_fragment)carSpeed_fragment).run();
								}else{
								//网络校验车辆合法性
								if(udpParamsUtil==null){
									udpParamsUtil=new UdpParamsUtil();
								}
								udpParamsUtil.UdpRequest(KDparams.CheckHefa(xUtil.convertHexToString(xUtil.bytesToHexString(xUtil.subBytes(msg, 4, 19))), SharePrefUtil.getString(getApplicationContext(), "BlueAddress", "")), new UdpParamsUtil.UdpCallback() {
										@Override
										public void TimeOut() {
											Log.i(TAG, "远程检查车辆合法超时");
										}

										@Override
										public void Onsucess(byte[] result) {
											Log.i(TAG, "检查成功,开启主任务");
												((carSpeed_fragment)carSpeed_fragment).run();
										}

										@Override
										public void OnFail(byte[] result) {
											Log.i(TAG, "远程检查车辆合法错误");
											mydialog=new MyDialog(MainActivity.this);
											mydialog.setMessage(getResources().getString(R.string.cheliangfeifa));
											mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
												@Override
												public void onYesClick() {
													getMainActivity().writeRam(skateboard.WriteSkateRam((byte) 0x00, (byte) 0x01, (short) 0x0000,
															(byte) 0x00,(byte) 0x02));
													mydialog.dismiss();
													mBluetoothLeService.disconnect();
													mBluetoothLeService.stopSelf();
													AppManager.getAppManager().finishAllActivity();
													startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
												}
											});
											mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
												@Override
												public void onNoClick() {
													getMainActivity().writeRam(skateboard.WriteSkateRam((byte) 0x00, (byte) 0x01, (short)0x0000,
															(byte) 0x00,(byte) 0x02));
													mydialog.dismiss();
													mBluetoothLeService.disconnect();
													mBluetoothLeService.stopSelf();
													AppManager.getAppManager().finishAllActivity();
													startActivity(new Intent().setClass(getApplicationContext(), searchActivity.class));
												}
											});
											mydialog.setCancelable(false);
											mydialog.show();
										}
									});
								}
							}
						}
					}else{
						Log.i(TAG, "不可解析数据");
						misssss2++;
						return;
					}
				}
			}
			// Posted after every frame that did not return early, OAD replies included.
			EventBus.getDefault().post(event);
		}
	};
	private boolean isShow2=false;
	private boolean isUpload=false;
	private int benci_shijian;
	private int end_benci;
	private int end_licheng;
	private int start_benci;
	private int start_licheng;
	/**
	 * Re-armed on each GATT connect; the first moving cd frame uses it up to create the trip
	 * record.
	 */
	private boolean FirstSaveRecord=false;
	/**
	 * True from a moving cd frame until the next slow one, which writes the trip end.
	 */
	private boolean shifouUpdateRecord=false;
	/**
	 * Zero until the first cc time reply after connecting; shifouweiwdiyici does the same for
	 * distance.
	 */
	private int shifoujilushijian=0;
	private int start_shijian;
	private int bencidistance;
	/**
	 * missss counts cd frames, misssss2 dropped frames, and total all bytes received.
	 */
	private int missss=0;
	private int misssss2=0;
	private int total=0;
	private int qixingnum=1;
	private int lichengbiaoji=1;
	private int shifouweiwdiyici=0;
	private int startbencilicheng;

	public boolean GetIsControl(){
		return CarisControl;
	}
	
	public void setControl(boolean isControl){
		CarisControl = isControl;
	}
	/**
	 * 锁车回调函数
	 */
	public SuodingCallback suodingCallback;
	public void setSuodingCallback(SuodingCallback suodingCallback){
		this.suodingCallback = suodingCallback;
	}
	public interface SuodingCallback{
		void suoding();
		void jiesuo();
	}
	/**
	 * 电量回调函数
	 */
	public BatteryCallback battCallback;
	public void setBatteryCallback(BatteryCallback battCallback){
		this.battCallback =battCallback;
	}
	public interface BatteryCallback{
		
	}
	
	/**
	 * 测试代码
	 * 
	 */
	public void test(){
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(skateboard.getskateboard().Test());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	
	
	/**
	 * 读取蓝牙设备ID
	 */
	public void ReadBlueTooth(){
		// Requests the device ID, which is decoded in the ca branch. Like the other senders, it
		// does nothing until discovery has set characteristic and the service is bound, and it
		// writes to whichever characteristic is current.
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getDeviceID());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	
	/**
	 * 写入车辆编码
	 * @param Code
	 */
	public void WriteBlueTooth(String Code){
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.chuchangbianma(Code));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	
	/**
	 * 配置参数
	 */
	public void writeSkateParam(short  Sshangxian,short  Lshangxian,short chacheSpeed,short Lowspeed,short Highspeed,short huaxingSpeed){
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(skateboard.writeSkateboardParam(Sshangxian, Lshangxian, chacheSpeed, Lowspeed, Highspeed, huaxingSpeed));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 读参数
	 */
	public void readSkateParam(){
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(skateboard.ReadSkateboardParam());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 获取距离数据
	 * @param distanceType 数据来源
	 */
	public void readDistance(byte distanceType){
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(skateboard.GetDistance(distanceType));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	
	/**
	 * 读内存
	 */
	public void readRam(){
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(skateboard.ReadSkateRam());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	
	/**
	 * 写内存
	 * @param data 指令生成
	 */
	public void writeRam(byte[] data){
		// Writes caller-built bytes unchanged; the ca branches use it for WriteSkateRam commands.
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(data);
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	
	/**
	 * 车辆合法性校验
	 * @param data CheckCar指令
	 */
	public void CheckCar(byte[] data){
		// Sends the frame built from local_random at message 555; the answer is handled in the c8
		// branch.
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(data);
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/***
	 * 在线升级
	 * @param datas 升级文件字节数组
	 */
	public void setZaixianShengji(byte[] datas){
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(datas);
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	 /*
	  * 测试升级
	  * */
	public void setTest(byte value) {
		byte[] bb={value};
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(bb);
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	 /**
	  * 设置平衡车方向
	  * @param status 状态
	  * */
	public void setXY(byte[] status) {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(status);
			Log.i("TAG", "设置平衡车方向:"+status);
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	 /**
	  * 设置油门
	  * @param status 状态
	  * */
	public void setyoumen(byte[] status) {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(status);
			Log.i("TAG", "设置油门:"+status);
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	 /**
	  * 设置滑板车方向
	  * @param direction 方向
	  * */
	public void sethuabanchefangxiang(byte direction) {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue( skateboard.getskateboard().setFangxiang(direction));
			Log.i("TAG", "滑板车方向设置:"+ skateboard.getskateboard().setFangxiang(direction));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	 /**
	  * 读取滑板车方向
	  * */
	public void gethuabanchefangxiang() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue( skateboard.getskateboard().getFangxiang());
			Log.i("TAG", "读取滑板车方向:"+ skateboard.getskateboard().getFangxiang());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	  * 获取电机转速
	  * */
	public void getDianjizhuansu() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue( skateboard.getskateboard().getZhuansu());
			Log.i("TAG", "读取电机转速:"+ skateboard.getskateboard().getZhuansu());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	  * 获取控制权
	  * */
	public void getControl() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue( skateboard.getskateboard().getControl());
			Log.i("TAG", "读取滑板车控制权:"+ skateboard.getskateboard().getControl());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	  * 获取无线频率
	  * */
	public void getwuxian() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue( skateboard.getskateboard().getwuxian());
			Log.i("TAG", "读取无限频率:"+ skateboard.getskateboard().getControl());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	  * 设置无线频率
	  * */
	public void setwuxian(byte pinlv) {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(skateboard.getskateboard().setwuxian(pinlv));
			Log.i("TAG", "设置无限频率:"+ skateboard.getskateboard().getControl());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	  * 获取机器码
	  * */
	public void getjiqima() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(jiqimadata);
			Log.i("TAG", "读取序列号:"+ skateboard.getskateboard().getControl());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	  * 读取属性信息
	  * */
	public void getBaseData() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(BaseData);
			Log.i("TAG", "读取属性信息:"+ BaseData );
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}

	/**
	 * 获取故障码
	 */
	public void getGuzhangma() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Guzhangma);
			Log.i("TAG", "获取故障码:" + Guzhangma);
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}

	/**
	 * 获取锁车状态
	 */
	public void getSuoding() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getSegway().getSuoding());
			Log.i("TAG", "读取锁车状态" + Segway.getSegway().getSuoding());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 获取受控状态
	 */
	public void getControlState() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getSegway().getControlState());
			Log.i("TAG", "读取受控状态" + Segway.getSegway().getControlState());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 请求遥控
	 */
	public void setYaokong() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getSegway().setYaokong());
			Log.i("TAG", "请求遥控" + Segway.getSegway().setYaokong());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	 public void HeartBeat() {
			if (characteristic != null && mBluetoothLeService != null) {
				characteristic.setValue(Segway.getSegway().HeartBeat());
				mBluetoothLeService.writeCharacteristic(characteristic);
			}
	 }
	 /**
	 * 设置限速值
	 * @param data 限速值
	 */
	public void SetXiansu(byte data){
		if(characteristic != null && mBluetoothLeService != null){
			characteristic.setValue(Segway.getSegway().setXiansu(data));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 读取限速值
	 */
	public void GetXiansu(){
		if(characteristic != null && mBluetoothLeService != null){
			characteristic.setValue(Segway.getSegway().getXiansu());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 设置动力参数值
	 * @param data 动力值
	 */
	public void SetDongli(byte data){
		if(characteristic != null && mBluetoothLeService != null){
			characteristic.setValue(Segway.getSegway().setDongli(data));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 读取动力值
	 */
	public void GetDongli(){
		if(characteristic != null && mBluetoothLeService != null){
			characteristic.setValue(Segway.getSegway().getDongli());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 设置灵敏度值
	 * @param data 灵敏度值
	 */
	public void SetLingmin(byte data){
		if(characteristic != null && mBluetoothLeService != null){
			characteristic.setValue(Segway.getSegway().setLingmindu(data));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 读取灵敏度值
	 */
	public void GetLingmin(){
		if(characteristic != null && mBluetoothLeService != null){
			characteristic.setValue(Segway.getSegway().getLingmindu());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 设置平衡车方向
	 */
	public void SetPingheng(){
		if(characteristic != null && mBluetoothLeService != null){
			characteristic.setValue(Segway.getSegway().setPingheng());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 读取平衡车方向
	 */
	public void GetPingheng(){
		if(characteristic != null && mBluetoothLeService != null){
			characteristic.setValue(Segway.getSegway().getPingheng());
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 发送校验密码
	 * 
	 * @param password
	 *            锁密码
	 */
	public void JiaoyanCode(byte[] password) {
		// Sends the password check; the a3 reply stores the password on success or reopens the
		// keyboard.
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getSegway().Jiaoyan(password));
			Log.i("TAG", "身份验证");
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	
	/**
	 * 查询设备状态
	 */
	public void queryState() {
		// Sent after a matching c8 reply; the device answers with a7.
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getSegway().getDeviceState());
			Log.i("TAG", "查询设备状态:" + xUtil.bytesToHexString(Segway.getSegway().getDeviceState()));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	


	/**
	 * 发送修改名称
	 * 
	 * @param name
	 *            新名称
	 */
	public void UpdateBlueName(byte[] name) {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getSegway().getUpdateName(name));
			Log.i(TAG, "修改名称的数据:" + xUtil.bytesToHexString(Segway.getSegway().getUpdateName(name)));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	/**
	 * 发送修改蓝牙密码
	 * 
	 * @param password
	 *            锁密码
	 */
	public void UpdateBluePassword(byte[] password) {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getSegway().getUpdatePassword(password));
			Log.i(TAG, "修改密码数据");
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}
	
	/**
	 * 发送锁车状态
	 * 
	 * @param issuoding
	 *            锁车状态
	 */
	public void sendSuoding(boolean issuoding) {
		// false sends the suoding command and true the jiesuo command. It dereferences
		// characteristic and mBluetoothLeService directly, so both must be set.
		if (!issuoding) {
			characteristic.setValue(Segway.getSegway().suoding());
			Log.i(TAG, "锁定:" + xUtil.bytesToHexString(Segway.getSegway().suoding()));
			mBluetoothLeService.writeCharacteristic(characteristic);
		} else {
			characteristic.setValue(Segway.getSegway().jiesuo());
			Log.i(TAG, "解锁:" + xUtil.bytesToHexString(Segway.getSegway().jiesuo()));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}

	/**
	 * 发送获取蓝牙电量
	 */
	public void sendBattery() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getSegway().getBattery());
			Log.i(TAG, "获取电量:" + xUtil.bytesToHexString(Segway.getSegway().getBattery()));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}

	/**
	 * 获取速度
	 */
	public void sendSpeed() {
		if (characteristic != null && mBluetoothLeService != null) {
			characteristic.setValue(Segway.getSegway().Speed());
			Log.i(TAG, "获取速度:" + xUtil.bytesToHexString(Segway.getSegway().Speed()));
			mBluetoothLeService.writeCharacteristic(characteristic);
		}
	}

	/*******************************************************************************
	 * 以下用于解析的自定义参数
	 *******************************************************************************/

	public static MainActivity instance;
	/**
	 * Static running sum of battery readings between displays; setBattery and the receiver
	 * branches both write it.
	 */
	public static int battery=0;// 电池电量
	/**
	 * Returns the static instance, constructing one if none is stored. Senders called through it
	 * reach the live link because characteristic and mBluetoothLeService are static.
	 */
	public static MainActivity getMainActivity(){
		if(instance==null){
			instance=new MainActivity();
		}
		return instance;
	}
	public int getBattery(){
		return battery;
	}
	public void setBattery(int battery) {
		MainActivity.battery=battery;
	}
	public Double getdistance(){
		return distance;
	} 
	public void setdistance(Double juli){
		distance = juli;
	}
	/**
	 * Divisor in the c7 and cd speed formulas: 3.25, or 1 when wheels is saved as 3.25.
	 */
	public float wheel;
	public int speed;
	public String start_date,start_time,end_date,end_time;

	/**
	 * Loads ImageB.bin when version_B is true, otherwise ImageA.bin, and writes its eight bytes
	 * from offset 4; the file must load, and characteristic and the service must be set.
	 */
	public void writeUpdate(boolean version_B) {
		if (version_B) {
			oADshengjiDatas = xUtil.readDataFromSD("ImageB.bin");// 获取本程序sd卡根目录下的升级文件
		}else{
			oADshengjiDatas = xUtil.readDataFromSD("ImageA.bin");// 获取本程序sd卡根目录下的升级文件
		}
		Log.i(TAG, "升级文件大小:"+oADshengjiDatas.length);
		byte[] subData = xUtil.subBytes(oADshengjiDatas, 4, 12);
		getMainActivity().characteristic.setValue(subData);
		getMainActivity().mBluetoothLeService.writeCharacteristic(characteristic);
	}
	/**
	 * Same as writeUpdate, then after 500 ms posts 999, which starts bluerun; message 888 calls it
	 * once notifications are on ffc2.
	 */
	public void writeUpdate2(boolean version_B) {
		if (version_B) {
			oADshengjiDatas = xUtil.readDataFromSD("ImageB.bin");// 获取本程序sd卡根目录下的升级文件
		}else{
			oADshengjiDatas = xUtil.readDataFromSD("ImageA.bin");// 获取本程序sd卡根目录下的升级文件
		}
		Log.i(TAG, "升级文件大小:"+oADshengjiDatas.length);
		byte[] subData = xUtil.subBytes(oADshengjiDatas, 4, 12);
		getMainActivity().characteristic.setValue(subData);
		getMainActivity().mBluetoothLeService.writeCharacteristic(characteristic);
		new Thread(){
			public void run() {
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msgMessage=Message.obtain();
				msgMessage.what=999;
				mHandler.sendMessage(msgMessage);
			};
		}.start();
	}
	/**
	 * bluerun first runs after OADTime ms and then keeps re-posting itself on this handler.
	 */
	public void lanyashengjirun() {
		bluehandler=new Handler();
		bluehandler.postDelayed(bluerun, OADTime);
	}
	public void StopOAD(){
		if(bluehandler!=null){
			bluehandler.removeCallbacks(bluerun);
		}
	}
	
	/**
	 * Finds the f000ffc0 service and the characteristic matching notifyValue, makes it the shared
	 * characteristic, and enables notifications when it supports them. A second later it posts 666
	 * only for the ffc1 literal; the ffc2 call in myReceiver posts nothing.
	 */
	public void setOADNotifycation(final String notifyValue){
		ArrayList<BluetoothGattService> listservice=(ArrayList<BluetoothGattService>) mBluetoothLeService.getSupportedGattServices();
		if(listservice==null||listservice.size()<1){
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.blueconnect_error), Toast.LENGTH_SHORT).show();
			return;
		}else{
			for(int i=0;i<listservice.size();i++){
				if(listservice.get(i).getUuid().toString().equals("f000ffc0-0451-4000-b000-000000000000")){
					blueservice=listservice.get(i);
				}
			}
			ArrayList<BluetoothGattCharacteristic> listCharacter=(ArrayList<BluetoothGattCharacteristic>) blueservice.getCharacteristics();
			Log.i(TAG, "特征值列表长度:"+listCharacter.size());
			if(listCharacter.size()<1){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.blueconnect_error), Toast.LENGTH_SHORT).show();
				return;
			}else{
				for(int j=0;j<listCharacter.size();j++){
					if(listCharacter.get(j).getUuid().toString().equals(notifyValue)){
						characteristic=listCharacter.get(j);
					}
				}
			}
		}
		Log.i(TAG, "特征值:"+characteristic.getUuid());
		final int charaProp = characteristic.getProperties();
		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
			mBluetoothLeService.setCharacteristicNotification(characteristic, true);
			new Thread(){
				@Override
				public void run() {
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(notifyValue=="f000ffc1-0451-4000-b000-000000000000"){
						Message msgMessage=Message.obtain();
						msgMessage.what=666;
						mHandler.sendMessage(msgMessage);
					}
				};
			}.start();
		}
	}

	/**
	 * Disconnects, stops the service, closes all activities and exits through AppManager with the
	 * given context; needs mBluetoothLeService bound.
	 */
	public void Crashexit(Context context) {
		mBluetoothLeService.disconnect();
		mBluetoothLeService.stopSelf();
		AppManager.getAppManager().finishAllActivity();
		AppManager.getAppManager().AppExit(context);
	}

	/**
	 * Inflates the layout and tabs only for saved car types 1 and 2. The launching intent must
	 * carry address and name extras; both go to preferences, where onServiceConnected reads the
	 * address. myReceiver is registered here, while GATT state handling waits for onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.i(TAG, "本机mac地址:"+MacUtils.getMac());
		if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 1) {
			setContentView(R.layout.activity_main);
			AppManager.getAppManager().addActivity(this);
			initViews_skateboard();//滑板车
		} else if (SharePrefUtil.getInt(getApplicationContext(), "cartype", 0) == 2) {
			setContentView(R.layout.activity_main);
			AppManager.getAppManager().addActivity(this);
			initViews_skateboard();//滑板车
		}
		
		Bundle bundle = getIntent().getExtras();//SearchActivity传过来的数据
		BlueAddress = bundle.getString("address");
		BlueName = bundle.getString("name");
		SharePrefUtil.saveString(getApplicationContext(), "BlueName", BlueName);
		SharePrefUtil.saveString(getApplicationContext(), "BlueAddress", BlueAddress);
		Log.i(TAG, "搜索页传递的数据-"+"blueaddress:"+BlueAddress+"-BlueName:"+BlueName);
		hexBlueAddress=BlueAddress.replace(":", "");
		Log.i(TAG, "十六进制的mac地址:"+hexBlueAddress);
		// 绑定service并注册广播接收器  
		Intent gattServiceIntent = new Intent(MainActivity.this, BluetoothLeService.class);
		isBound = bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);// 绑定service
		IntentFilter intentFilter=new IntentFilter(ACTION_DATA_AVAILABLE);
		registerReceiver(myReceiver, intentFilter);
	}
	/**
	 * Same fragment setup as initViews_skateboard, but on the segway_ views and container.
	 */
	private void initViews_segway() {
		segway_rb_carSpeed=(RadioButton) findViewById(R.id.segway_rb_carSpeed);
		segway_rb_carControl=(RadioButton) findViewById(R.id.segway_rb_carControl);
		segway_rb_suoding=(RadioButton) findViewById(R.id.segway_rb_suoding);
		segway_rb_location=(RadioButton) findViewById(R.id.segway_rb_location);
		segway_rb_carSpeed.setOnClickListener(this);
		segway_rb_carControl.setOnClickListener(this);
		segway_rb_suoding.setOnClickListener(this);
		segway_rb_location.setOnClickListener(this);
		fm=getFragmentManager();
		carSpeed_fragment=new carSpeed_fragment();
		carSuoding_fragment_2=new carSuoding_fragment();
		FragmentTransaction ft=fm.beginTransaction();
		ft.add(R.id.segway_fl_main_content, carSpeed_fragment);
		ft.add(R.id.segway_fl_main_content, carSuoding_fragment_2);
		ft.show(carSpeed_fragment).hide(carSuoding_fragment_2).commit();
		segway_rb_carSpeed.setChecked(true);;
	}
	/**
	 * 断开时重新连接
	 */
	public void reconnect(){
		// Starts the one-second rebinding loop after 2 s, creating handler on first use.
		if(handler==null){
			handler=new Handler();
		}
		handler.postDelayed(run, 2000);
	}
	/**
	 * 重新搜索 
	 */
	public void reSearch(){
		// Closes the link and all activities; it opens no screen itself.
		mBluetoothLeService.disconnect();
		mBluetoothLeService.stopSelf();
		AppManager.getAppManager().finishAllActivity();
	}

	private ZProgressHUD reconnect_progressHUD;
	/**
	 * Adds both fragments to fl_main_content once, showing speed and hiding lock; the receivers
	 * need these instances before frames arrive.
	 */
	private void initViews_skateboard() {
		rb_carSpeed=(RadioButton) findViewById(R.id.rb_carSpeed);
		rb_carControl=(RadioButton) findViewById(R.id.rb_carControl);
		rb_carLoction=(RadioButton) findViewById(R.id.rb_carLoction);
		rb_wo=(RadioButton) findViewById(R.id.rb_wo);
		rb_carSpeed.setOnClickListener(this);
		rb_carControl.setOnClickListener(this);
		rb_carLoction.setOnClickListener(this);
		rb_wo.setOnClickListener(this);
		fm=getFragmentManager();
		carSpeed_fragment=new carSpeed_fragment();
		carSuoding_fragment_2=new carSuoding_fragment();
		FragmentTransaction ft=fm.beginTransaction();
		ft.add(R.id.fl_main_content, carSpeed_fragment);
		ft.add(R.id.fl_main_content, carSuoding_fragment_2);
		ft.show(carSpeed_fragment).hide(carSuoding_fragment_2).commit();
		rb_carSpeed.setChecked(true);;
	}

	/**
	 * Unbinds only when bound; both receivers are unregistered here, so both must have been
	 * registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "被销毁了");
		if(handler!=null){//停止重连:否则销毁后仍每秒解绑、重绑服务
			handler.removeCallbacks(run);
		}
		if(isBound){
			unbindService(mServiceConnection);
		}
		unregisterReceiver(myReceiver);
		unregisterReceiver(mGattUpdateReceiver);
	}

	/**
	 * Registers GATT state handling each time the screen returns, and asks the service to
	 * reconnect when the link is down and the service is bound.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 注册广播接收器  
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		if (mBluetoothLeService != null  &&  BlueState==0) {
			final boolean result = mBluetoothLeService.connect(BlueAddress);
			Log.d(TAG, "Connect request result=" + result);
		}
	}

	/**
	 * Only the three GATT actions are acted on by mGattUpdateReceiver; matching data broadcasts
	 * are ignored there and decoded by myReceiver.
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_GATT_CONNECTED");
		intentFilter.addAction("ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction(ACTION_DATA_AVAILABLE);  
		return intentFilter;
	}

	/**
	 * Ends the session and the app: dismisses progressHUD, closes the link, finishes all
	 * activities and calls AppExit. Every outcome of Stoprun ends here.
	 */
	public void OrToSearch() {
		if(progressHUD!=null){
			progressHUD.dismiss();
		}
		mBluetoothLeService.disconnect();
		mBluetoothLeService.stopSelf();
		AppManager.getAppManager().finishAllActivity();
		AppManager.getAppManager().AppExit(getApplicationContext());
	}

	private Dialog bluepassDialog;
	private PayEditText payEditText;
	private TextView tv_keyboard_xiugailanyamima;
	private Keyboard keyboard;
	/**
	 * Labels in key order: position 9 is delete and 11 is the done key.
	 */
	private static final String[] KEY = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "<<", "0", "完成" };
	/**
	 * 键盘
	 * */
	public void OutputPassword(){
		// Only one keyboard dialog is shown at a time.
		if(bluepassDialog!=null&&bluepassDialog.isShowing()){
			return;
		}
		bluepassDialog=new Dialog(this);
		bluepassDialog.setContentView(R.layout.dialog_bluetooth_password);
		payEditText=(PayEditText)bluepassDialog.findViewById(R.id.PayEditText_pay);
		tv_keyboard_xiugailanyamima=(TextView) bluepassDialog.findViewById(R.id.tv_keyboard_xiugailanyamima);
		((TextView)bluepassDialog.findViewById(R.id.tv_clear)).setVisibility(View.GONE);
		keyboard=(Keyboard) bluepassDialog.findViewById(R.id.KeyboardView_pay);
		//设置键盘键显示的字符
		keyboard.setKeyboardKeys(KEY);
		//position是键盘上键的位置,9为删除键,11为完成键
		keyboard.setOnClickKeyboardListener(new Keyboard.OnClickKeyboardListener(){
			@Override
			public void onKeyClick(int position, String value) {
				// Positions 0 to 8 and 10 add a digit, 9 deletes, and 11 is ignored; sending
				// happens when PayEditText reports that input is finished.
				if(position<11&&position!=9){
					payEditText.add(value);
				}else if(position==9){
					payEditText.remove();
				}
			}
		});
		//密码输入完毕后发送校验
		payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener(){
			@Override
			public void onInputFinished(String password) {
				// Kept so that the a2 or a3 reply can save it if the device accepts it.
				carPasswrodString=password;
				getMainActivity().JiaoyanCode(password.getBytes());
				bluepassDialog.dismiss();
			}
		});

		Context context = bluepassDialog.getContext();
		// Looks up the platform title divider by name so it can be made transparent.
		int divierId =  context.getResources().getIdentifier("android:id/titleDivider", null, null);
		View divider = bluepassDialog.findViewById(divierId);
		divider.setBackgroundColor(Color.TRANSPARENT);
		bluepassDialog.setCancelable(false);
		bluepassDialog.show();
		Window window = bluepassDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setBackgroundDrawableResource(R.color.white);
	}
	/*********************************************************
	 * 共同代码
	 ****************************************************************/

	@Override
	protected void onStart() {
		// A new EventBean on each start clears earlier values; num 1 re-selects the speed tab.
		super.onStart();
		this.event=new EventBean();
		if(num==1){
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
				rb_carSpeed.setChecked(true);
			}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
				rb_carSpeed.setChecked(true);
			}
		}else if(num==2){
			if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==1){
			}else if(SharePrefUtil.getInt(getApplicationContext(), "cartype", 0)==2){
			}
		}
		isCurrentPage=true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		isCurrentPage=false;
	}
	
	/**
	 * Speed and lock tabs swap the two fragments; the other buttons open activities, and the
	 * control button is refused while segway_application reports lock state 1.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.rb_carSpeed){
			FragmentTransaction ft=getFragmentManager().beginTransaction();
			if(carSpeed_fragment==null){
				carSpeed_fragment=new carSpeed_fragment();
			}
			ft.show(carSpeed_fragment).hide(carSuoding_fragment_2).commit();
			num=1;
		}else if(v.getId()==R.id.rb_carControl){
			if(segway_application.getSuocheState()==1){
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.shifoujiesuojingang), Toast.LENGTH_SHORT).show();
			}else{
				startActivity(new Intent(getApplicationContext(), CarControlActivity.class));
				overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
			}
		}else if(v.getId()==R.id.rb_carLoction){
			startActivity(new Intent().setClass(getApplicationContext(), RecordTrailActivity.class));
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}else if(v.getId()==R.id.rb_wo){
			startActivity(new Intent().setClass(getApplicationContext(), PersonSettingActivity.class));
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}else if(v.getId()==R.id.segway_rb_carSpeed){
			FragmentTransaction ft=getFragmentManager().beginTransaction();
			if(carSpeed_fragment==null){
				carSpeed_fragment=new carSpeed_fragment();
			}
			ft.show(carSpeed_fragment).hide(carSuoding_fragment_2).commit();
			num=1;
		}else if(v.getId()==R.id.segway_rb_carControl){
			startActivity(new Intent(getApplicationContext(), CarControlActivity.class));
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}else if(v.getId()==R.id.segway_rb_suoding){
			FragmentTransaction ft=getFragmentManager().beginTransaction();
			if(carSuoding_fragment_2==null){
				carSuoding_fragment_2=new carSuoding_fragment();
			}
			ft.show(carSuoding_fragment_2).hide(carSpeed_fragment).commit();
			num=2;
		}else if(v.getId()==R.id.segway_rb_location){
			startActivity(new Intent().setClass(getApplicationContext(), RecordTrailActivity.class));
			overridePendingTransition(R.anim.push_left_in,R.anim.push_right_out);
		}
	}
	
	/**
	 * 以下为数据库操作
	 * 
	 */
	
	public void saveRecord(String user_id,String Start_date,String start_time,String end_date,String end_time,String benci,String benciLicheng,String speed,String mcu_id,String biaozhiwei){
		// Saves one trip record with every field given; the cd branch builds its records directly.
		guijijilu bean=new guijijilu();
		bean.setUser_id(user_id);
		bean.setStart_date(Start_date);
		bean.setStart_time(start_time);
		bean.setEnd_date(end_date);
		bean.setEnd_time(end_time);
		bean.setBenci(benci);
		bean.setBencidistance(benciLicheng);
		bean.setSpeed(speed);
		bean.setMcu_id(mcu_id);
		bean.setBiaozhiwei(biaozhiwei);
		bean.save();
	}
	
	/**
	 * Uploads the last trip record and always ends in OrToSearch. A record still lacking benci is
	 * closed with the end_time stamped by message 444 and the distance since startbencilicheng;
	 * otherwise its stored values are used. A negative distance skips the upload. Average speed is
	 * (int)(distance/seconds*1000): 500 over 250 s gives 2000. Only a successful upload deletes
	 * the records.
	 */
	public void Stoprun(){
		if(udp==null){
			udp=new UdpParamsUtil();
		}
		guijijilu bean=DataSupport.findLast(guijijilu.class);
		if(bean==null){
			OrToSearch();
		}else{
			start_date=bean.getStart_date();
			start_time=bean.getStart_time();
			if(bean.getBenci().isEmpty()){//行驶中退出,记录尚未更新:以退出时刻和当前里程结束本次行驶
				try {
					// Seconds between two HHmmss times of day: 101500 to 102000 is 300.
					benci_shijian=(int)((formatter2.parse(end_time).getTime()-formatter2.parse(start_time).getTime())/1000);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				bencidistance=bencidistance-startbencilicheng;
			}else{
				end_date=bean.getEnd_date();
				end_time=bean.getEnd_time();
				benci_shijian=Integer.parseInt(bean.getBenci());
				bencidistance=Integer.parseInt(bean.getBencidistance());
			}
			String shichang=bean.getBenci();
			String licheng=bean.getBencidistance();
			Log.i(TAG, "开始日期:"+start_date+"--开始时间:"+start_time+"--结束日期:"+end_date+"--结束时间:"+end_time+"--本次时长:"+shichang+"--本次里程:"+licheng);
			if(bencidistance<0){
				OrToSearch();
				Log.i(TAG, "无里程变化,不上传");
			}else{
				connectprogressHUD=new ZProgressHUD(this);
				connectprogressHUD.setMessage(getResources().getString(R.string.zhengzaishangchuan));
				connectprogressHUD.setSpinnerType(2);
				connectprogressHUD.show();
				udp.UdpRequest(KDparams.SendCarDataParams(SharePrefUtil.getString(getApplicationContext(), "user_id", ""), start_date, start_time, end_date, end_time,String.valueOf(benci_shijian),String.valueOf(bencidistance),String.valueOf((int)((float) bencidistance/benci_shijian*1000)),SharePrefUtil.getString(getApplicationContext(), "dev_id", "")), new UdpParamsUtil.UdpCallback() {//对(float) bencidistance/benci_shijian*1000 取整
					@Override
					public void TimeOut() {
						Log.i(TAG, "提交行驶记录超时");
						OrToSearch();
					}
					@Override
					public void Onsucess(byte[] result) {
						Log.i(TAG, "提交行驶记录成功");
						DataSupport.deleteAll(guijijilu.class);
						OrToSearch();
					}
					@Override
					public void OnFail(byte[] result) {
						Log.i(TAG, "提交行驶记录失败");
						OrToSearch();
					}
				});
			}
		}
	}
	
	/**
	 * Back asks before leaving; confirming posts 444 through mHandler, so the end time is stamped
	 * and Stoprun runs on its looper. Every key returns false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			mydialog=new MyDialog(this);
			mydialog.setMessage(getResources().getString(R.string.shifoutuichuyingyong));
			mydialog.setYesOnclickListener(getResources().getString(R.string.ok), new MyDialog.onYesOnclickListener() {
				
				@Override
				public void onYesClick() {
					mydialog.dismiss();
					new Thread(){
						public void run() {
							Message message=Message.obtain();
							message.what=444;
							mHandler.sendMessage(message);
						};
					}.start();
				}
			});
			mydialog.setNoOnclickListener(getResources().getString(R.string.cancel), new MyDialog.onNoOnclickListener() {
				
				@Override
				public void onNoClick() {
					mydialog.dismiss();
				}
			});
			mydialog.show();
			break;
		}
		return false;
	}

	/**
	 * count is the exclusive end index, not a length: subBytes(msg, 4, 20) copies msg[4] to
	 * msg[19], 16 bytes. Needs begin <= count <= src.length.
	 */
	public byte[] subBytes(byte[] src,int begin,int count){
		byte[] bs=new byte[count-begin];
		for(int i=begin;i<count;i++){
			bs[i-begin]=src[i];
		}
		return bs;
	}
}
