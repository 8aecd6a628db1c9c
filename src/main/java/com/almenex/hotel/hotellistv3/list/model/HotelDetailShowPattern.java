/*
 * Holds four int codes, one for each section of a detail screen: image, basic, room and extra
 * info. They are set and read through plain accessors. The code gives no meaning or range to the
 * values, and each one is 0 until it is set.
 */
package com.almenex.hotel.hotellistv3.list.model;

import java.io.Serializable;

/**
 * 详情中具体模块展示规则
 */

public class HotelDetailShowPattern implements Serializable {

    private int imageInfoType;
    private int basicInfoType;
    private int roomInfoType;
    private int extraInfoType;

    public int getImageInfoType() {
        return imageInfoType;
    }

    public void setImageInfoType(int imageInfoType) {
        this.imageInfoType = imageInfoType;
    }

    public int getBasicInfoType() {
        return basicInfoType;
    }

    public void setBasicInfoType(int basicInfoType) {
        this.basicInfoType = basicInfoType;
    }

    public int getRoomInfoType() {
        return roomInfoType;
    }

    public void setRoomInfoType(int roomInfoType) {
        this.roomInfoType = roomInfoType;
    }

    public int getExtraInfoType() {
        return extraInfoType;
    }

    public void setExtraInfoType(int extraInfoType) {
        this.extraInfoType = extraInfoType;
    }
}
