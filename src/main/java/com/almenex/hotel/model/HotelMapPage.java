/*
 * Carries what a map page shows for one hotel: id, address, a geo string, short name, an int style
 * and transport lines.
 */
package com.almenex.hotel.model;

import java.io.Serializable;
import java.util.List;

public class HotelMapPage implements Serializable {
    /**
     * The fields are public as well as having getters, so code can write them directly, bypassing
     * this class.
     */
    public String hotelId;
    public String hotelAddress;
    /**
     * Kept as one String. Nothing here splits it into coordinates, so its format is set wherever
     * it is filled.
     */
    public String hotelGeo;
    public String hotelShortName;
    public int hotelStyleInt;
    public List<String> transportationInfo;

    public String getHotelId() {
        return hotelId;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public String getHotelGeo() {
        return hotelGeo;
    }

    public String getHotelShortName() {
        return hotelShortName;
    }

    public int getHotelStyleInt() {
        return hotelStyleInt;
    }

    public List<String> getTransportationInfo() {
        return transportationInfo;
    }
}
