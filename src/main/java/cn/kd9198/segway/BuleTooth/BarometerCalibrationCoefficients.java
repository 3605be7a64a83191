/*
 * Process-wide barometer calibration state, held in one enum instance whose volatile fields any
 * thread can replace.
 */
package cn.kd9198.segway.BuleTooth;

import java.util.List;

/**
 * 压力计
 */
public enum BarometerCalibrationCoefficients {
    INSTANCE;
    //压力计校准系数
    public volatile List<Integer> barometerCalibrationCoefficients;
    public volatile double heightCalibration; //高度

}
