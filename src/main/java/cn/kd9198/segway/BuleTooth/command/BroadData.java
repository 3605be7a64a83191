/*
 * Holds the fields parsed from one Bluetooth advertisement as plain strings, each with a getter
 * and a setter. Equality and hash code depend only on mac, so two records from the same board
 * compare equal whatever their other fields hold. A null mac equals only another null mac.
 */
package cn.kd9198.segway.BuleTooth.command;

/**
 * 解析出的一条蓝牙广播. 同一块板子 (mac 相同) 视为相等, searchActivity 用 contains 去重.
 */
public class BroadData {

	private String carTypeString;
	private String mac;
	private String version;
	private String bianhaoString;
	private String nameString;

	public String getCarTypeString() {
		return carTypeString;
	}
	public void setCarTypeString(String carTypeString) {
		this.carTypeString = carTypeString;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getBianhaoString() {
		return bianhaoString;
	}
	public void setBianhaoString(String bianhaoString) {
		this.bianhaoString = bianhaoString;
	}
	public String getNameString() {
		return nameString;
	}
	public void setNameString(String nameString) {
		this.nameString = nameString;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BroadData && (mac == null ? ((BroadData) o).mac == null : mac.equals(((BroadData) o).mac));
	}

	@Override
	public int hashCode() {
		// Returning 0 for a null mac keeps hashCode consistent with equals, which treats two null
		// macs as equal.
		return mac == null ? 0 : mac.hashCode();
	}
}
