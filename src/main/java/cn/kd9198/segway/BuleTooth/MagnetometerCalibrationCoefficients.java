/*
 * Single enum instance holding a package-visible magnetometer calibration vector that starts at
 * all zeros.
 */
package cn.kd9198.segway.BuleTooth;

/**
 * 磁力计
 */
public enum MagnetometerCalibrationCoefficients {
    INSTANCE;
    Point3D val = new Point3D(0.0, 0.0, 0.0);

}
