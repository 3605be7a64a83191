/*
 * String constants with fixed text values; the class holds no state and no methods, so the value
 * of each constant is the only behaviour. Any code that compares or looks up by one of these
 * constants depends on the exact text. Changing a value changes it for every place that refers to
 * that constant, and it no longer matches text that is already stored under the old value.
 */
package cn.kd9198.segway.constans;

public class PersonDataConstans {
	public static final String  test="test";
	public static final String  test1="test1";
	/**
	 * The value is all lower case, "isuse", unlike the name, so code that matches on the text must
	 * use that spelling.
	 */
	public static final String  isUse="isuse";
	public static final String  CARTYPE="cartype";
	public static final String  WHEELS_STRING="wheels";
	/**
	 * Several values differ from their names: this one is "wheel_zhijing" and the next is
	 * "kongzhiquan". Always refer to the constant rather than retyping the text.
	 */
	public static final String  WHEELS_ZHIJING="wheel_zhijing";
	public static final String  ORKONGZHIQUAN_STRING="kongzhiquan";
	public static final String  BLE_VERSION_STRING="BLE_VERSION_STRING";
	public static final String  DEV_TYPE_STRING="devType";
	public static final String  SUOCHESTATE_STRING="Suochestate";
	public static final String dev_id = "dev_id";
	public static final String user_id = "user_id";
	public static final String email = "email";
	public static final String password = "password";
	public static final String qq_openid = "qq_openid";
	public static final String wx_openid = "wx_openid";
	public static final String wb_openid = "wb_openid";
	public static final String usename = "usename";
	public static final String photo_url = "photo_url";
	public static final String gender = "gender";
	public static final String birthday = "birthday";
	public static final String signature = "signature";
	public static final String dev_type = "dev_type";
	public static final String admin_password = "admin_password";
	public static final String address = "address";
	public static final String phone = "phone";
	public static final String first_login = "first_login";
	public static final String last_login_time = "last_login_time";
	
	public static final String loginstate = "loginstate";
	public static final String suoche = "suoche";
	public static final String dongli = "dongli";
	public static final String fangxiang = "fangxiang";

	
	public static final String BlueName = "BlueName";
	public static final String BluePassword = "BluePassword";
	public static final String BlueAddress = "BlueAddress";
	public static final String SegwayBluePassword = "SegwayBluePassword";
	
	public static final String blueVersion="blueVersion";
	
	
	public static final String litepalNum="litepalNum";
	public static final String SeverDataSupport="SeverDataSupport";
	/**
	 * The value is lower case "controlstate", so it is a different string from the constant's
	 * name.
	 */
	public static final String ControlState = "controlstate";
}
