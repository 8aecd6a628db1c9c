/*
 * Bundles a HotelInfo, a HotelListAdvertising and an int type into one list entry. All three are
 * set in the constructor and exposed through plain getters and setters with no checks. Java
 * serialization of an instance also needs each non-null field's type to be Serializable.
 */
package com.almenex.hotel.hotellistv2.model;

import com.almenex.hotel.model.HotelListAdvertising;
import com.gallalia.entity.HotelInfo;

import java.io.Serializable;

public class HotelListCommonItemData implements Serializable{
    private HotelInfo hotelInfo;
    private HotelListAdvertising advertising;
    private int type;

    public HotelListCommonItemData(HotelInfo hotelInfo, HotelListAdvertising advertising, int type) {
        this.hotelInfo = hotelInfo;
        this.advertising = advertising;
        this.type = type;
    }

    public HotelInfo getHotelInfo() {
        return hotelInfo;
    }

    public void setHotelInfo(HotelInfo hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    public HotelListAdvertising getAdvertising() {
        return advertising;
    }

    public void setAdvertising(HotelListAdvertising advertising) {
        this.advertising = advertising;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
