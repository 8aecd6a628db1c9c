/*
 * Changes a coordinate pair in polar form. It turns the pair into a radius and an angle, nudges
 * both with small sine and cosine terms scaled by X_PI, then turns them back and adds constant
 * shifts.
 */
package com.almenex.utils;

public class CoordinateConverter {

    public static double X_PI = 52.35987755982988;

    // 坐标偏移转换
    public static double[] applyOffset(double x, double y) {
        double x0 = x;
        double y0 = y;
        double x2 = Math.sqrt(x0 * x0 + y0 * y0) + (0.00002) * Math.sin(y0 * X_PI);
        double y2 = Math.atan2(y0, x0) + (0.000003) * Math.cos(x0 * X_PI);
        double x3 = x2 * Math.sin(y2) + (0.006);
        double y3 = x2 * Math.cos(y2) + (0.0065);
        return new double[]{x3, y3};
    }

}
