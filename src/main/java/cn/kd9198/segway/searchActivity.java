/*
 * Scans for Bluetooth LE advertisements, keeps those that UnpackBroadData accepts whose type
 * string is "01e0" or "02e0" and whose embedded MAC equals the device address, and lists them.
 * start() waits 500 ms, then mmHandler runs scanLeDevice(true) on the main looper. Results pass
 * from mLeScanCallback to the UI thread, into the adapter and five parallel per-device lists that
 * share one index. A row tap, or a sighting of the address saved under "BlueAddress" while
 * reconnecting, copies that device's data into fields and calls connectGatt. mGattCallback then
 * stores the car type, discovers services after 100 ms, picks the characteristic, saves name and
 * version, and opens MainActivity.
 */
package cn.kd9198.segway;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.kd9198.segway.BuleTooth.command.BroadData;
import cn.kd9198.segway.BuleTooth.command.UnpackBroadData;
import cn.kd9198.segway.manager.AppManager;
import cn.kd9198.segway.service.BluetoothLeService;
import cn.kd9198.segway.util.SharePrefUtil;
import cn.kd9198.segway.util.encoding.BASE64Encoder;
import cn.kd9198.segway.util.xUtil;
import cn.kd9198.segway.widget.ActionSheetDialog;
import cn.kd9198.segway.widget.ActionSheetDialog.OnSheetItemClickListener;
import cn.kd9198.segway.widget.ActionSheetDialog.SheetItemColor;
import cn.kd9198.segway.widget.MyDialog_single;
import cn.kd9198.segway.widget.MyDialog_single.onYesOnclickListener;
import cn.kd9198.segway.widget.ZProgressHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
@TargetApi(23)
public class searchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = "searchActivity";
    /**
     * Public and static, so it outlives this activity and any class can read it; it is assigned
     * only in onServicesDiscovered, when the chosen service holds a characteristic whose UUID ends
     * the fddd pattern checked there.
     */
    public static BluetoothGattCharacteristic characteristic; // 蓝牙特征值
    /**
     * Every accepted advertisement adds its device here, repeats included, so its size only tells
     * the stop runnable whether anything was found at all.
     */
    private List list;
    private String deviceName = "FSKJ";
    private RelativeLayout rl_search_rl;

    /**
     * Guards the retry sheet so only one is shown at a time; set when the sheet opens and cleared
     * when its retry item is tapped.
     */
    private boolean ishow = false;
    private ActionSheetDialog actionsheet;
    /**
     * Taken from the "reconnect" intent extra, which counts as true when absent; it enables
     * auto-connect to the saved address.
     */
    private boolean isReconnect = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 无标题
        setContentView(R.layout.search_activity);
        but_search_personsetting = (ImageView) findViewById(R.id.but_search_personsetting);
        iv_iris = (ImageView) findViewById(R.id.iv_iris);
        tv_search_state = (TextView) findViewById(R.id.tv_search_state);
        lv_search_list = (ListView) findViewById(R.id.lv_search_list);
        rl_search_rl = (RelativeLayout) findViewById(R.id.rl_search_rl);
        iv_search_bluetooth = (ImageView) findViewById(R.id.iv_search_bluetooth);
        but_search_personsetting.setOnClickListener(this);
        iv_search_bluetooth.setOnClickListener(this);
        lv_search_list.setOnItemClickListener(this);
        // Registered with AppManager, which exit() and onDestroy both call into.
        AppManager.getAppManager().addActivity(this);
        // Made clickable again only when a matching advertisement arrives or the scan ends empty,
        // so a rescan cannot be tapped while the first scan is pending.
        iv_search_bluetooth.setClickable(false);
        isReconnect = getIntent().getBooleanExtra("reconnect", true);
        initViews();
    }

    /**
     * Sets up scan state in a fixed order: BLE support check, Bluetooth enable request, location
     * permission request, adapter and lists, then the spinner and the delayed scan.
     */
    private void initViews() {
        list = new ArrayList<BluetoothDevice>();
        // Built on the UI thread, so the scan-stop runnable posted to it runs there and may touch
        // views.
        mHandler = new Handler();// 主线
        if (!getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "不支持蓝牙", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Initializes a Bluetooth adapter. For API level 18 and above, get a
        // reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            // Requested when there is no adapter or it is off, with request code 1.
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);//尝试打开蓝牙
            startActivityForResult(enableBtIntent, 1);
        }
        // Android M Permission check
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the coarse location grant is checked, though the request also lists fine
            // location and the other permissions; on API 23 and later, BLE scans deliver results
            // only with a location permission.
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }//允许获取权限
        // The adapter and the lists below are filled in first-seen order; getView and onItemClick
        // read them by row position, so they must stay aligned.
        mleDeviceListAdapter = new LeDeviceListAdapter();
        lv_search_list.setAdapter(mleDeviceListAdapter);
        carTypeList = new ArrayList<String>();
        maclist = new ArrayList<String>();
        ble_version_list = new ArrayList<String>();
        bianhao_list = new ArrayList<String>();
        nameList = new ArrayList<String>();
        // The spinner starts before the scan, so the searching look covers the 500 ms wait as
        // well.
        startAnimation();
        start();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sleeps 500 ms on a plain thread, then sends an empty message; mmHandler was created with the
     * activity on the main thread, so the scan starts on the UI thread.
     */
    private void start() {
        new Thread() {
            public void run() {

                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain();
                mmHandler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Any message, whatever its content, starts a scan.
     */
    Handler mmHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            scanLeDevice(true);
        }
    };

    /**
     * With true, starts scanning and schedules a stop SCAN_PERIOD (5000 ms) later on mHandler;
     * with false, stops at once and shows the not-found state.
     */
    private void scanLeDevice(final boolean enable) {
        if (enable) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 5 s the scan stops; an empty list means no advertisement passed every
                    // filter, so the failure view and retry sheet appear, otherwise the adapter is
                    // told to redraw.
                    mScanning = false;
                    mBluetoothAdapter.stopLeScan(mLeScanCallback);
                    if (list.size() == 0) {
                        // 没有找到设备
                        ShowNoFindDevice();
                    } else {
                        mleDeviceListAdapter.notifyDataSetChanged();// 刷新列表
                    }
                }
            }, SCAN_PERIOD);
            mScanning = true;
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            ShowNoFindDevice();
        }
    }

    /**
     * Switches to the failure look and, unless a sheet is already up, offers a retry sheet whose
     * item restores the searching look and calls start() again.
     */
    private void ShowNoFindDevice() {
        iv_search_bluetooth.setClickable(true);
        tv_search_state.setText(getResources().getString(R.string.weizhaodaoshebei));
        iv_iris.clearAnimation();
        iv_iris.setBackgroundResource(R.drawable.sousuo_fail);
        // 未找到设备，弹出对话框
        if (!ishow) {
            // Neither back nor an outside touch cancels this sheet, so its retry item is the only
            // way to close it short of onDestroy.
            actionsheet = new ActionSheetDialog(searchActivity.this);
            actionsheet.builder()
                    .setTitle(getResources().getString(R.string.search_error_tishi))
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem(getResources().getString(R.string.chongxin_search), SheetItemColor.Blue,
                            new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // 重新搜索
                                    tv_search_state.setText(getResources().getString(R.string.searching));
                                    iv_iris.setBackgroundResource(R.drawable.sousuo_success_big1);
                                    rl_search_rl.setVisibility(View.VISIBLE);
                                    iv_iris.setImageResource(R.drawable.sousuo_success_big1);
                                    startAnimation();
                                    start();
                                    // Cleared so that a later empty scan can show the sheet again.
                                    ishow = false;
                                }
                            }).show();
            ishow = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here so the sheet's window is not left attached after the activity is gone.
        if (actionsheet != null) {
            actionsheet.dismiss();
        }
        // The client of the accepted connection is released with the screen.
        if (Gatt != null) {
            Gatt.close();
        }
        // Leaving this screen goes on to AppManager's AppExit with the application context.
        AppManager.getAppManager().AppExit(getApplicationContext());
    }

    private ImageView iv_search_bluetooth;

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The four action names are plain string literals, so a broadcast only matches this filter if
     * its action is exactly one of these strings.
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_GATT_CONNECTED");
        intentFilter.addAction("ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * True from startLeScan until the scheduled or the forced stop.
     */
    private boolean mScanning;

    private Handler mHandler;

    private BluetoothAdapter mBluetoothAdapter;

    // 5秒后停止查找搜索.
    private static final long SCAN_PERIOD = 5000;

    // 广播包数据
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        // Scan results are handed to the UI thread, so filtering, list updates and view changes
        // all happen there, in arrival order.
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi,
                             final byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                // A field of each runnable, so each advertisement gets its own BroadData object.
                private BroadData broadData;

                @SuppressLint("NewApi")
                @Override
                public void run() {
                    Log.i(TAG, "广播包数据:" + xUtil.bytesToHexString(scanRecord));
                    // Unpack decides whether the raw bytes come from a supported device; a
                    // rejected advertisement changes nothing, not even the status text.
                    boolean re = UnpackBroadData.Unpack(scanRecord);
                    if (re == true) {
                        Log.i(TAG, "本公司设备");
                        iv_search_bluetooth.setClickable(true);
                        broadData = new BroadData();
                        broadData.setCarTypeString(UnpackBroadData.setType(scanRecord));
                        broadData.setMac(UnpackBroadData.setMac(scanRecord));
                        broadData.setVersion(UnpackBroadData.setVersion(scanRecord));
                        broadData.setBianhaoString(UnpackBroadData.getDeviceBianhao(scanRecord));
                        broadData.setNameString(UnpackBroadData.getDeviceName(scanRecord));
                        Log.i(TAG, "设备类型:" + broadData.getCarTypeString() + "---mac地址:" + broadData.getMac());
                        // Only these two type strings are listed; onConnectionStateChange later
                        // turns "01e0" into cartype 1 and "02e0" into cartype 2.
                        if (broadData.getCarTypeString().equals("01e0")
                                || broadData.getCarTypeString().equals("02e0")) {
                            // The system address is brought into the advertised form:
                            // "AA:BB:CC:11:22:33" becomes "aabbcc112233", and the device is kept
                            // only if that equals the MAC carried in the advertisement.
                            String macaddress = device.getAddress();
                            macaddress = macaddress.replace(":", "");
                            macaddress = macaddress.toLowerCase();
                            if (macaddress.equals(broadData.getMac())) {
                                // list takes the device on every match, while the parallel lists
                                // skip any address already in maclist, so each device gets one
                                // entry there.
                                list.add(device);
                                if (maclist.contains(device.getAddress()) == false) {
                                    maclist.add(device.getAddress());
                                    carTypeList.add(broadData.getCarTypeString());
                                    ble_version_list.add(broadData.getVersion());
                                    bianhao_list.add(broadData.getBianhaoString());
                                    nameList.add(broadData.getNameString());
                                }
                                // 列表
                                mleDeviceListAdapter.addBoard(broadData);
                                mleDeviceListAdapter.addDevice(device);

                                // 判断是否重连设备，是的话自动连接
                                if (isReconnect && device.getAddress().equals(SharePrefUtil.getString(getApplicationContext
                                        (), "BlueAddress", ""))) {
                                    Log.i(TAG, "已找到连接过的设备:" + device.getAddress());
                                    if (isLianjie == 1) {
                                        isLianjie += 1;
                                        // These fields are what the GATT callback and the
                                        // MainActivity intent read later, so they are set before
                                        // connectGatt is called.
                                        carTypeString = broadData.getCarTypeString();
                                        ble_version = broadData.getVersion();
                                        Mac = broadData.getMac();
                                        BlueName = broadData.getBianhaoString();
                                        BlueConnectAddress = device.getAddress();
                                        // 保存一个版本
                                        SharePrefUtil.saveString(getApplicationContext(), "BLE_VERSION_STRING",
                                                ble_version);
                                        // With autoConnect false, a direct connection is made; the
                                        // result arrives in mGattCallback on a Binder thread, not
                                        // the UI thread.
                                        device.connectGatt(searchActivity.this, false, mGattCallback);
                                        // 获取特征值
                                    }
                                }
                            }
                        }
                        // The spinner stops and the label changes for any accepted advertisement,
                        // including one whose type is not listed.
                        iv_iris.clearAnimation();
                        tv_search_state.setText(getResources().getString(R.string.searched));
                    }

                }

            });
        }
    };

    /**
     * Loads rotateanim with a linear interpolator for a constant-speed spin, clears any failure
     * background and sets the searching text and image.
     */
    private void startAnimation() {
        // 转动动画执行
        rotate = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.rotateanim);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        tv_search_state.setText(getResources().getString(R.string.searching));
        rl_search_rl.setVisibility(View.VISIBLE);
        iv_iris.setBackground(null);
        iv_iris.setImageResource(R.drawable.sousuo_success_big1);
        iv_iris.setAnimation(rotate);
        rotate.startNow();
    }

    // 车辆类型
    private String carTypeString;
    // mac地址
    private String Mac;
    // ble版本
    private String ble_version;
    private ArrayList<String> carTypeList;
    private ArrayList<String> maclist;
    private ArrayList<String> ble_version_list;
    private ArrayList<String> bianhao_list;
    // 蓝牙名字
    private String BlueName;
    // 蓝牙连接mac地址
    private String BlueConnectAddress;
    private BASE64Encoder encoder;

    // 连接设备的数据展示.
    LeDeviceListAdapter mleDeviceListAdapter;
    private ArrayList<Integer> rssis;
    private ImageView iv_iris;
    private TextView tv_search_state;

    /**
     * Rows come from mLeDevices, but getView takes its text from the activity's maclist and
     * nameList at the same index, so those lists must grow in step with mLeDevices.
     */
    class LeDeviceListAdapter extends BaseAdapter {
        private ArrayList<BroadData> BroadDataArrayList;
        private ArrayList<BluetoothDevice> mLeDevices;
        private LayoutInflater mInflator;

        public LeDeviceListAdapter() {
            super();
            BroadDataArrayList = new ArrayList<BroadData>();
            mLeDevices = new ArrayList<BluetoothDevice>();
            mInflator = searchActivity.this.getLayoutInflater();
        }

        public void addDevice(BluetoothDevice device) {
            if (mLeDevices.contains(device) == false) {
                mLeDevices.add(device);
            }
        }

        /**
         * Kept parallel to mLeDevices; onItemClick reads the MAC through getBoard at the tapped
         * row's position.
         */
        public void addBoard(BroadData bro) {
            if (BroadDataArrayList.contains(bro) == false) {
                BroadDataArrayList.add(bro);
            }
        }

        public BroadData getBoard(int position) {
            return BroadDataArrayList.get(position);
        }

        public BluetoothDevice getDevice(int position) {
            return mLeDevices.get(position);
        }

        public void clear() {
            mLeDevices.clear();
            rssis.clear();
            BroadDataArrayList.clear();
        }

        @Override
        public int getCount() {
            return mLeDevices.size();
        }

        @Override
        public Object getItem(int i) {
            return mLeDevices.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids are not stable once the lists change.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a fresh row on each call instead of reusing the recycled view passed in.
            view = mInflator.inflate(R.layout.item_blelist, null);
            TextView deviceName = (TextView) view.findViewById(R.id.tv_ble_name);
            BluetoothDevice device = mLeDevices.get(i);
            TextView tv_bluetooth_mac = (TextView) view.findViewById(R.id.tv_bluetooth_mac);
            // maclist holds the colon-separated system address, not the lowercase advertised MAC.
            tv_bluetooth_mac.setText(maclist.get(i));
            deviceName.setText(nameList.get(i));
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.but_search_personsetting) {
            startActivity(new Intent().setClass(getApplicationContext(),
                    PersonSettingActivity.class));
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);

        } else if (v.getId() == R.id.iv_search_bluetooth) {
            // 蓝牙开启点击事情
            iv_search_bluetooth.setClickable(false);
            // The rescan replaces every list and the adapter with new empty ones and sets
            // isLianjie back to 1, so rows and parallel lists start aligned and auto-connect is
            // armed again.
            list = new ArrayList<BluetoothDevice>();
            mHandler = new Handler();// 主线
            mleDeviceListAdapter = new LeDeviceListAdapter();
            carTypeList = new ArrayList<String>();
            maclist = new ArrayList<String>();
            ble_version_list = new ArrayList<String>();
            bianhao_list = new ArrayList<String>();
            nameList = new ArrayList<String>();
            isLianjie = 1;
            lv_search_list.setAdapter(mleDeviceListAdapter);
            startAnimation();
            start();
        }

    }

    /**
     * Gate for auto-connect: 1 means no attempt yet since the last reset, 2 means one was made.
     */
    private int isLianjie = 1;//是否是连接状态

    /**
     * Back goes through exit() and is consumed; every other key also returns true, so no key
     * reaches default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return true;
    }

    // 退出程序
    private static boolean isExit = false;

    /**
     * Double-press to leave: the first press sets isExit, shows a toast, and a Timer clears the
     * flag 2000 ms later; a second press inside that window finishes the activity through
     * AppManager. The flag is static, so all instances share it.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, getResources().getString(R.string.zaianyici),
                    Toast.LENGTH_SHORT).show();
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            AppManager.getAppManager().finishActivity(this);
        }
    }

    private static BluetoothLeService mBluetoothLeService;

    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // Caches the service from its LocalBinder and finishes the activity when initialize()
            // returns false; a disconnect clears the static reference.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            if (!mBluetoothLeService.initialize()) {
                finish();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Shows a connecting spinner, copies the tapped row's address, name, type, MAC and version
     * into the fields the GATT callback and MainActivity intent read, saves the version, then
     * connects.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View convertView, int position,
                            long id) {
        progressHUD = new ZProgressHUD(searchActivity.this);
        progressHUD.setMessage(getResources().getString(R.string.connecting));
        progressHUD.setSpinnerType(2);
        progressHUD.show();
        BluetoothDevice device = mleDeviceListAdapter.getDevice(position);
        Log.i(TAG, "地址:" + device.getAddress() + "---名称:" + device.getName() + "---描述:"
                + device.describeContents() + "----类型:" + device.getType() + "----string:"
                + device.toString() + "");
        if (device == null)
            return;
        BlueConnectAddress = mleDeviceListAdapter.getDevice(position).getAddress();
        // Here BlueName is the system device name, while auto-connect fills it from the advertised
        // bianhao string instead.
        BlueName = mleDeviceListAdapter.getDevice(position).getName();
        Log.i(TAG, "蓝牙名称:" + BlueName);
        // Type and version come from the parallel lists at the row position, so they hold data
        // from the same device only while those lists stay aligned with the adapter.
        carTypeString = carTypeList.get(position);
        Log.i(TAG, "车辆类型:" + carTypeString);
        Mac = mleDeviceListAdapter.getBoard(position).getMac();
        Log.i(TAG, "Mac地址:" + Mac);
        ble_version = ble_version_list.get(position);
        Log.i(TAG, "Mac版本:" + ble_version);
        // 保存一个版本
        SharePrefUtil.saveString(getApplicationContext(), "BLE_VERSION_STRING", ble_version);
        device.connectGatt(searchActivity.this, false, mGattCallback);
        // 获取特征值

    }

    private MyDialog_single single_dialog;
    private MyDialog_single mydialog;
    private String updateinfo;
    /**
     * Any message posted here shows the connection-error toast on the main thread.
     */
    Handler mHandler2 = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.blueconnect_error),
                    Toast.LENGTH_SHORT).show();
        }
    };
    private ImageView but_search_personsetting;
    private ListView lv_search_list;
    private Animation rotate;
    private ArrayList<String> nameList;
    BluetoothGatt Gatt;
    private ZProgressHUD progressHUD;

    /**
     * Requires single_dialog to be set first; shows a message that back cannot cancel and whose OK
     * button only dismisses it.
     */
    public void ShowDialog() {
        single_dialog.setMessage(getResources().getString(R.string.lanyasousuoshibai));
        single_dialog.setYesOnclickListener(getResources().getString(R.string.ok), new onYesOnclickListener() {
            @Override
            public void onYesClick() {
                single_dialog.dismiss();
            }
        });
        single_dialog.show();
        single_dialog.setCancelable(false);
    }

    // 蓝牙服务列表展示UUID
    BluetoothGattService blueservice;

    /**
     * Runs discoverServices on the main looper; the null check covers a message that arrives when
     * no connection has been recorded.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (Gatt != null) {
                Gatt.discoverServices();
            }
        }
    };
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            // The type captured before connectGatt sets the stored cartype; any other value posts
            // to tixingHandler for a toast and returns before Gatt is set or discovery is
            // scheduled.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if(carTypeString.equals("01e0")){
                    SharePrefUtil.saveInt(getApplicationContext(), "cartype", 1);
                } else if(carTypeString.equals("02e0")){
                    SharePrefUtil.saveInt(getApplicationContext(), "cartype", 2);
                } else {
                    // 车型错误
                    Message msgMessage = Message.obtain();
                    tixingHandler.sendMessage(msgMessage);
                    return ;
                }
                Log.i(TAG, "蓝牙连接成功");
                // Kept so delayHandler can start discovery and onDestroy can close the client.
                Gatt = gatt;
                // The 100 ms pause runs on its own thread; the discoverServices call itself is
                // then made on the main looper by delayHandler.
                new Thread() {
                    public void run() {
                        try {
                            sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Message msgMessage = Message.obtain();
                        delayHandler.sendMessage(msgMessage);
                    }
                }.start();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // 蓝牙断开连接
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                // Each tap or reconnect opens a new client, so the dropped one is released here.
                gatt.close();
                Log.i(TAG, "蓝牙断开");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Looks for the service with UUID 0000fd66-..., then its characteristic 0000fddd-...;
            // when there is more than one match, the last one wins. Success leads on to saving
            // data and opening MainActivity.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "蓝牙服务搜索成功");
                // 获取蓝牙服务列表
                if (progressHUD != null) {
                    progressHUD.dismiss();
                }
                ArrayList<BluetoothGattService> listservice = (ArrayList<BluetoothGattService>) gatt
                        .getServices();
                if (listservice != null && listservice.size() >= 1) {
                    for (int i = 0; i < listservice.size(); i++) {
                        // UUIDs are compared as strings; UUID.toString yields lowercase hex, which
                        // matches these literals.
                        if (listservice.get(i).getUuid().toString()
                                .equals("0000fd66-0000-1000-8000-00805f9b34fb")) {
                            Log.i(TAG, "UUID相同");
                            blueservice = listservice.get(i);
                        }
                        Log.i(TAG, "UUID服务:" + listservice.get(i).getUuid().toString());
                    }
                    Log.i(TAG, "服务列表长度:" + listservice.size());
                    Log.i(TAG, "服务UUID:" + blueservice.getUuid());
                    // 获取服务是否正确。
                    ArrayList<BluetoothGattCharacteristic> listCharacter = (ArrayList<BluetoothGattCharacteristic>) blueservice
                            .getCharacteristics();
                    Log.i(TAG, "特征值列表长度:" + listCharacter.size());
                    if (listCharacter.size() >= 1) {
                        for (int i = 0; i < listCharacter.size(); i++) {
                            if (listCharacter.get(i).getUuid().toString()
                                    .equals("0000fddd-0000-1000-8000-00805f9b34fb")) {
                                characteristic = listCharacter.get(i);
                            }
                            Log.i(TAG, "特征值:" + listCharacter.get(i).getUuid().toString());
                        }
                        // 保存设备蓝牙名字
                        SharePrefUtil.saveString(getApplicationContext(), "BlueName",
                                BlueName);
                        // 保存设备蓝牙版本
                        SharePrefUtil.saveString(getApplicationContext(), "blueVersion",
                                ble_version);
                        Log.i(TAG, "特征值:" + characteristic.getUuid());
                        // 进入主界面
                        Intent Mainintent = new Intent();
                        Bundle b = new Bundle();
                        b.putString("address", BlueConnectAddress);
                        b.putString("name", BlueName);
                        Mainintent.putExtras(b);
                        Mainintent.setClass(searchActivity.this, MainActivity.class);
                        startActivity(Mainintent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                    }
                }

            } else if (status == BluetoothGatt.GATT_FAILURE) {
                Log.i(TAG, "蓝牙服务搜索失败");
            }
        }

    };
    /**
     * A Toast needs a thread with a looper, so the GATT callback posts here to show the
     * wrong-vehicle message on the main thread.
     */
    Handler tixingHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            Toast.makeText(getApplicationContext(), "非滑板车,请尝试更换设备连接!",
                    Toast.LENGTH_SHORT).show();
        }
    };


}
