/*
 * A mutable holder for three public double coordinates, which the constructor sets in one call.
 */
package cn.kd9198.segway.BuleTooth;

/**
 * 三维点 (校准系数用)
 */
public class Point3D {
    public double x, y, z;

    public Point3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
