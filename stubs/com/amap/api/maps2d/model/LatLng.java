// Stand-in for the AMap map SDK: a latitude/longitude pair.
package com.amap.api.maps2d.model;

/**
 * Stand-in for the AMap 2D map SDK's LatLng: a latitude/longitude pair in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
