/*
 * Pairs a HotelInfo79 with an int type for one list row; both are set by the constructor and can
 * be replaced later, and serializing this object also requires HotelInfo79 to be serializable.
 */
package com.almenex.hotel.hotellistv3.list.model;

import java.io.Serializable;

public class HotelListCommonItemData79 implements Serializable {
    public HotelListCommonItemData79(HotelInfo79 hotelInfo,int type){
        this.hotelInfo=hotelInfo;
        this.type=type;
    }
    private  HotelInfo79 hotelInfo;
    private int type;

    public HotelInfo79 getHotelInfo() {
        return hotelInfo;
    }

    public void setHotelInfo(HotelInfo79 hotelInfo) {
        this.hotelInfo = hotelInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
