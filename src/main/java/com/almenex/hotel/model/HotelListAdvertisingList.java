/*
 * Wraps the advertisement list returned with a hotel list in one serializable object, reached only
 * through a getter and setter.
 */
package com.almenex.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店列表返回广告列表
 */
public class HotelListAdvertisingList implements Serializable {
    public HotelListAdvertisingList() {
    }
    private List<HotelListAdvertising> ADList;

    public List<HotelListAdvertising> getADList() {
        return ADList;
    }

    public void setADList(List<HotelListAdvertising> ADList) {
        this.ADList = ADList;
    }
}
