/*
 * A plain bean for one track point: latutide, longtutide and altitude as doubles and speed as a
 * float, with no validation and zero defaults.
 */
package cn.kd9198.segway.domain;

/**
 * 一个已被服务器确认的轨迹点 (只在 RecordTrailActivity 内存里用)
 */
public class Trail_data_location {

	private double latutide;
	private double longtutide;
	private float speed;
	private double altitude;

	public double getLatutide() {
		return latutide;
	}
	public void setLatutide(double latutide) {
		this.latutide = latutide;
	}
	public double getLongtutide() {
		return longtutide;
	}
	public void setLongtutide(double longtutide) {
		this.longtutide = longtutide;
	}
	public float getSpeed() {
		return speed;
	}
	public void setSpeed(float speed) {
		this.speed = speed;
	}
	public double getAltitude() {
		return altitude;
	}
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}
}
