/*
 * Sets up the application process: it installs fonts, starts third-party SDKs and crash handling,
 * then records the installed version code. Its public static fields hold connection and device
 * state shared across the app, read and written through static accessors. Because these fields are
 * static, every reader sees the last value any component wrote. The instance methods isControl,
 * setControl, setShangci and getShangci also act on static fields.
 */
package cn.kd9198.segway.application;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import cn.kd9198.segway.service.BluetoothLeService;
import cn.smssdk.SMSSDK;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;

import org.litepal.LitePalApplication;

public class segway_application extends LitePalApplication {

	public static BluetoothLeService mBluetoothLeService;

	// 本地代码
	public static  int localVersionCode = 0;

	//下载目录
	public static String downloadDir ="segway/download/";

	public static Double shangci_distance = 0.0;
	/**
	 * Set in onCreate; getInstance returns null until then.
	 */
	public static segway_application instance;

	public static boolean BlueConnectState;



	/**
	 * Unlike the state fields around it, this is an instance field, so it is reached through
	 * getInstance().
	 */
	public int dongli;
	public static int benciDiastance;
	public  static int battry;
	public static short XunhangSpeed;
	public static int SuocheState;//锁车状态，开锁未开锁查询无线
	public static int fangxiang;//转弯方向
	public static int sududang;//效率档
	//当前处于控车方向
	public static boolean isControl;

	public static boolean isBlueConnectState() {
		return BlueConnectState;
	}

	public static void setBlueConnectState(boolean blueConnectState) {
		BlueConnectState = blueConnectState;
	}

	public static int getBenciDiastance() {
		return benciDiastance;
	}

	public static void setBenciDiastance(int benciDiastance) {
		segway_application.benciDiastance = benciDiastance;
	}

	public static int getBattry() {
		return battry;
	}

	public static void setBattry(int battry) {
		segway_application.battry = battry;
	}

	public static short getXunhangSpeed() {
		return XunhangSpeed;
	}

	public static void setXunhangSpeed(short xunhangSpeed) {
		XunhangSpeed = xunhangSpeed;
	}

	public static int getSuocheState() {
		return SuocheState;
	}

	public static void setSuocheState(int suocheState) {
		SuocheState = suocheState;
	}

	public static int getFangxiang() {
		return fangxiang;
	}

	public static void setFangxiang(int fangxiang) {
		segway_application.fangxiang = fangxiang;
	}

	public static int getSududang() {
		return sududang;
	}

	public static void setSududang(int sududang) {
		segway_application.sududang = sududang;
	}

	public boolean isControl() {
		return isControl;
	}

	/**
	 * Although this is called on an instance, it assigns the static field, so the change is seen
	 * through every reference.
	 */
	public void setControl(boolean isControl) {
		this.isControl = isControl;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so getInstance returns this object during the remaining setup steps.
		instance = this;
		FontsOverride.setDefaultFont(this, "DEFAULT", "");
		initTypeface();
		SMSSDK.initSDK(this, "", "");
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(this);

		// 获取CrashHandler实例
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(getApplicationContext());

		// 新建Bugly
		CrashReport.initCrashReport(getApplicationContext(), "", true);

		// Runs last; until then localVersionCode stays 0, and it remains 0 if the package lookup
		// fails.
		initLocalCode();
	}



	/**
	 * Loads a font from the assets and uses reflection to replace the static Typeface.MONOSPACE
	 * field, so later uses of MONOSPACE get this font. Any reflection failure is only printed, and
	 * the platform font stays in place.
	 */
	private  void initTypeface() {

		Typeface tf = Typeface.createFromAsset(getAssets(), "Swiss721LightCondensedBT.ttf");
		try {
			final Field staticField = Typeface.class.getDeclaredField("MONOSPACE");
			staticField.setAccessible(true);
			try {
				// The target object is null because the field is static.
				staticField.set(null, tf);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch ( IllegalArgumentException e) {
				e.printStackTrace();
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the static field even though it is an instance-style setter, so every reader of
	 * shangci_distance sees the new value.
	 */
	public void setShangci(Double shangci_distance) {
		this.shangci_distance = shangci_distance;
	}

	public Double getShangci(){
		return shangci_distance;
	}

	public static segway_application getInstance() {
		return instance;
	}



	/**
	 * Looks up this package's own PackageInfo with flags 0 and copies its versionCode into the
	 * static localVersionCode.
	 */
	public void initLocalCode() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			//获取版本号
			localVersionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}



}
