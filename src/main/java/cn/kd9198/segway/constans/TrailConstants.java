/*
 * Fixed string keys for one trail's summary values. TrailDetail_DataFragment reads its arguments
 * Bundle under these keys, so the code that fills that Bundle must put each value under the same
 * constant.
 */
package cn.kd9198.segway.constans;

public class TrailConstants
{
	public static final String START_DATE="start_date";
	public static final String END_DATE="end_date";
    public static final String HIGH_ALTITUDE = "high_altitude";
    public static final String LOW_ALTITUDE = "low_altitude";
    public static final String UPPER_DISTANCE = "upper_distance";
    public static final String FLAT_DISTANCE = "flat_distance";
    public static final String LOWER_DISTANCE = "lower_distance";
    public static final String DISTANCE = "distance";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String TOTAL_TIME = "total_time";
    public static final String AVERAGE_SPEED = "average_speed";
    public static final String FAST_SPEED = "fast_speed";
    /**
     * The value is "Guid" in mixed case, and lookups by text must match it exactly.
     */
    public static final String GUID = "Guid";
    /**
     * The text is "total_rise", while the matching Total_Trail_data field is spelled totle_rise,
     * so this key and that column name differ.
     */
    public static final String TOTAL_RISE = "total_rise";
    public static final String TOTAL_DECLINE = "total_decline";

}
