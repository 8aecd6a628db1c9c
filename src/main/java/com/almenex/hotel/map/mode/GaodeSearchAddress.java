/*
 * Pairs a place name with its coordinates and an optional description for search results. All
 * fields are set only in the constructors.
 */
package com.almenex.hotel.map.mode;

import com.amap.api.services.core.LatLonPoint;
import java.io.Serializable;

public class GaodeSearchAddress implements Serializable {
    private String name;
    /**
     * MapHotelGaodeSearch reads latitude and longitude from this point when a row is picked, so a
     * null here fails at that point.
     */
    private LatLonPoint latLng;
    private String des;

    public GaodeSearchAddress(String name, LatLonPoint latLng) {
        this.name = name;
        this.latLng = latLng;
    }

    /**
     * Delegates to the two-argument constructor and then sets des. With the shorter constructor,
     * des stays null.
     */
    public GaodeSearchAddress(String name, LatLonPoint latLng, String des) {
        this(name, latLng);
        this.des = des;
    }

    public String getName() {
        return name;
    }

    public LatLonPoint getLatLng() {
        return latLng;
    }

    public String getDes() {
        return des;
    }
}
