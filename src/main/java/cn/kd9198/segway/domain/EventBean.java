/*
 * Mutable holder for a set of readings and settings: speed, battery, distances, times, version
 * strings and several short-valued settings. It has no behaviour beyond getters and setters, and
 * no method reads or changes any field other than its own. Fields start at Java defaults: 0 for
 * primitives and null for the String and Double fields.
 */
package cn.kd9198.segway.domain;

/**
 * Accessors neither validate nor convert, so a getter returns exactly what was last set, or the
 * default if the field was never set.
 */
public class EventBean {

	private float speed;
	private int battery;
	private int Dongli;
	private int Lingmin;
	private int Xiansu;
	/**
	 * distance is a boxed Double, so it is null until setDistance is called. Unboxing it to a
	 * double before then throws NullPointerException, and the same holds for Total_distance below.
	 */
	private Double distance;
	private int bencilicheng;
	
	private int bencishijian;

	private String jiqimaString;
	private String oADVersion;
	private String oADSize;
	private String oADjingxiangString;
	private int UpdateBluePassword;
	private int UpdateBlueName;
	private int ControlState;
	private int huabanchekongzhiquan;
	private int fangxiang;
	private int leijilicheng;
	private int  Guzhangma;
	private int leijishijian;
	private Double Total_distance;
	/**
	 * zhuansu is declared further down at 117; in Java a method may use a field declared later in
	 * the class body.
	 */
	public short getZhuansu() {
		return zhuansu;
	}
	public void setZhuansu(short zhuansu) {
		this.zhuansu = zhuansu;
	}
	/**
	 * getS and setS read and write the field youmen; no field named s exists.
	 */
	public short getS() {
		return youmen;
	}
	public void setS(short s) {
		this.youmen = s;
	}
	
	/**
	 * The short fields hold -32768 to 32767. Casting a larger int to short wraps, so (short) 40000
	 * is stored as -25536.
	 */
	private short youmen;
	private short zhuansu;
	/**
	 * CurrentDistance is an int and is independent of the Double fields distance and
	 * Total_distance; setting one does not update the others.
	 */
	private int CurrentDistance;
	public int getCurrentDistance() {
		return CurrentDistance;
	}
	public void setCurrentDistance(int currentDistance) {
		CurrentDistance = currentDistance;
	}
	public short getGaosudongli() {
		return gaosudongli;
	}
	public void setGaosudongli(short gaosudongli) {
		this.gaosudongli = gaosudongli;
	}
	public short getGaosuxiansuzhi() {
		return gaosuxiansuzhi;
	}
	public void setGaosuxiansuzhi(short gaosuxiansuzhi) {
		this.gaosuxiansuzhi = gaosuxiansuzhi;
	}
	public short getDisuxiansuzhi() {
		return disuxiansuzhi;
	}
	public void setDisuxiansuzhi(short disuxiansuzhi) {
		this.disuxiansuzhi = disuxiansuzhi;
	}
	private short gaosudongli;
	public short getJiasudongli() {
		return jiasudongli;
	}
	public void setJiasudongli(short jiasudongli) {
		this.jiasudongli = jiasudongli;
	}
	public short getShachelidu() {
		return shachelidu;
	}
	public void setShachelidu(short shachelidu) {
		this.shachelidu = shachelidu;
	}
	private short gaosuxiansuzhi;
	private short disuxiansuzhi;
	private short jiasudongli;
	private short shachelidu;
	
	public short getHuaxingsudu() {
		return huaxingsudu;
	}
	public void setHuaxingsudu(short huaxingsudu) {
		this.huaxingsudu = huaxingsudu;
	}
	private short huaxingsudu;
	public int getBencishijian() {
		return bencishijian;
	}
	public void setBencishijian(int bencishijian) {
		this.bencishijian = bencishijian;
	}
	public int getBencilicheng() {
		return bencilicheng;
	}
	public void setBencilicheng(int bencilicheng) {
		this.bencilicheng = bencilicheng;
	}
	public int getLeijishijian() {
		return leijishijian;
	}
	public void setLeijishijian(int leijishijian) {
		this.leijishijian = leijishijian;
	}
	public int getLeijilicheng() {
		return leijilicheng;
	}
	public void setLeijilicheng(int leijilicheng) {
		this.leijilicheng = leijilicheng;
	}
	/**
	 * Accessor names are not uniform: getoADSize and getoADjingxiangString use a lower-case o,
	 * while getOADVersion uses upper case. Code that derives property names from getters sees
	 * different spellings.
	 */
	public String getoADSize() {
		return oADSize;
	}
	public void setoADSize(String oADSize) {
		this.oADSize = oADSize;
	}
	public String getOADVersion() {
		return oADVersion;
	}
	public void setOADVersion(String oADVersion) {
		this.oADVersion = oADVersion;
	}
	public String getoADjingxiangString() {
		return oADjingxiangString;
	}
	public void setoADjingxiangString(String oADjingxiangString) {
		this.oADjingxiangString = oADjingxiangString;
	}
	
	public int getUpdateBluePassword() {
		return UpdateBluePassword;
	}
	public void setUpdateBluePassword(int updateBluePassword) {
		UpdateBluePassword = updateBluePassword;
	}
	public int getUpdateBlueName() {
		return UpdateBlueName;
	}
	public void setUpdateBlueName(int updateBlueName) {
		UpdateBlueName = updateBlueName;
	}
	public int getControlState() {
		return ControlState;
	}
	public void setControlState(int controlState) {
		ControlState = controlState;
	}
	public int getHuabanchekongzhiquan() {
		return huabanchekongzhiquan;
	}
	public void setHuabanchekongzhiquan(int huabanchekongzhiquan) {
		this.huabanchekongzhiquan = huabanchekongzhiquan;
	}
	public int getFangxiang() {
		return fangxiang;
	}
	public void setFangxiang(int fangxiang) {
		this.fangxiang = fangxiang;
	}
	
	
	/**
	 * Guzhangma is a plain int, 0 until set.
	 */
	public int getGuzhangma() {
		return Guzhangma;
	}
	public void setGuzhangma(int guzhangma) {
		Guzhangma = guzhangma;
	}


	public Double getTotal_distance() {
		return Total_distance;
	}
	public void setTotal_distance(Double total_distance) {
		Total_distance = total_distance;
	}


	public int getXiansu() {
		return Xiansu;
	}
	public void setXiansu(int xiansu) {
		Xiansu = xiansu;
	}
	public int getDongli() {
		return Dongli;
	}
	public void setDongli(int dongli) {
		Dongli = dongli;
	}
	public int getLingmin() {
		return Lingmin;
	}
	public void setLingmin(int lingmin) {
		Lingmin = lingmin;
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public Double getDistance() {
		return distance;
	}
	public void setDistance(Double distance) {
		this.distance = distance;
	}
	public int getBattery() {
		return battery;
	}
	public void setBattery(int battery) {
		this.battery = battery;
	}
	
	/**
	 * getjiqima and setjiqima map to the field jiqimaString.
	 */
	public String getjiqima() {
		return jiqimaString;
	}
	public void setjiqima(String jiqima) {
		this.jiqimaString = jiqima;
	}
	

}
