/*
 * Persistent record of one trail's summary figures, stored through LitePal. Each instance carries
 * a device id, a GUID, start and end dates and times, durations, speeds, altitudes, distances and
 * totals of rise and decline. Every value is held as a String, and the class adds no logic beyond
 * getters and setters. Storage, queries and deletion come from the inherited DataSupport methods.
 */
package cn.kd9198.segway.domain;

import org.litepal.crud.DataSupport;

/**
 * By extending DataSupport, instances gain LitePal's persistence methods such as save and delete.
 * LitePal maps the class to a table and each field to a column.
 */
public class Total_Trail_data extends DataSupport {
	/**
	 * All fields are Strings, including speeds, distances and altitudes. Arithmetic needs parsing
	 * first, and sorting by one of these columns compares text, so "9" sorts after "10".
	 */
	private String dev_id;
	/**
	 * The field is named GUID in upper case, and that name is also the column name; the setter's
	 * parameter is gUID.
	 */
	private String GUID;
	private String start_time;
	private String end_time;
	/**
	 * static_time and motion_time have no matching key in TrailConstants.
	 */
	private String static_time;
	private String motion_time;
	private String total_time;
	private String fast_speed;
	private String average_speed;
	private String high_altitude;
	private String low_altitude;
	private String upper_distance;
	private String flat_distance;
	private String lower_distance;
	private String total_distance;
	/**
	 * These fields are spelled totle_rise and totle_decline, so their accessors and column names
	 * use "totle", not the "total_rise" text of TrailConstants.TOTAL_RISE.
	 */
	private String totle_rise;
	private String totle_decline;
	/**
	 * start_date and end_date are stored separately from start_time and end_time.
	 */
	private String start_date;
	private String end_date;

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getTotle_rise() {
		return totle_rise;
	}

	public void setTotle_rise(String totle_rise) {
		this.totle_rise = totle_rise;
	}

	public String getTotle_decline() {
		return totle_decline;
	}

	public void setTotle_decline(String totle_decline) {
		this.totle_decline = totle_decline;
	}

	public String getDev_id() {
		return dev_id;
	}

	public void setDev_id(String dev_id) {
		this.dev_id = dev_id;
	}

	public String getGUID() {
		return GUID;
	}

	public void setGUID(String gUID) {
		this.GUID = gUID;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStatic_time() {
		return static_time;
	}

	public void setStatic_time(String static_time) {
		this.static_time = static_time;
	}

	public String getMotion_time() {
		return motion_time;
	}

	public void setMotion_time(String motion_time) {
		this.motion_time = motion_time;
	}

	public String getTotal_time() {
		return total_time;
	}

	public void setTotal_time(String total_time) {
		this.total_time = total_time;
	}

	public String getFast_speed() {
		return fast_speed;
	}

	public void setFast_speed(String fast_speed) {
		this.fast_speed = fast_speed;
	}

	public String getAverage_speed() {
		return average_speed;
	}

	public void setAverage_speed(String average_speed) {
		this.average_speed = average_speed;
	}

	public String getHigh_altitude() {
		return high_altitude;
	}

	public void setHigh_altitude(String high_altitude) {
		this.high_altitude = high_altitude;
	}

	public String getLow_altitude() {
		return low_altitude;
	}

	public void setLow_altitude(String low_altitude) {
		this.low_altitude = low_altitude;
	}

	public String getUpper_distance() {
		return upper_distance;
	}

	public void setUpper_distance(String upper_distance) {
		this.upper_distance = upper_distance;
	}

	public String getFlat_distance() {
		return flat_distance;
	}

	public void setFlat_distance(String flat_distance) {
		this.flat_distance = flat_distance;
	}

	public String getLower_distance() {
		return lower_distance;
	}

	public void setLower_distance(String lower_distance) {
		this.lower_distance = lower_distance;
	}

	public String getTotal_distance() {
		return total_distance;
	}

	public void setTotal_distance(String total_distance) {
		this.total_distance = total_distance;
	}

}
