/*
 * Holds one hotel search response: the hotels returned, the total count of matching hotels, an
 * empty-result flag with its two messages and image URL, and a list of image-card items. The
 * image-card items are of the type HotelStyleH5Adapter shows. All fields are plain values with
 * accessors, and unset fields keep Java defaults: null, false or 0.
 */
package com.almenex.hotel.hotellistv3.list.model;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店信息列表返回列表数据模型
 */

public class HotelListRespone implements Serializable {

    //暂无数据描述大标题
    private String noResultMessageBig;
    //暂无数据描述小标题
    private String noResultMessageSmall;
    //暂无数据图片url
    private String noResultImg;
    //返回列表数据是否为空
    private boolean noResult;
    //返回的酒店列表
    private List<HotelInfo79> hotels;
    //搜索条件下的所有酒店数
    private int totalCount;
    /**
     * Image-card entries of the type HotelStyleH5Adapter shows; it is null unless it has been set.
     */
    private List<HotelStyleH5Item79> hotelStyleH5s;


    public String getNoResultMessageBig() {
        return noResultMessageBig;
    }

    public void setNoResultMessageBig(String noResultMessageBig) {
        this.noResultMessageBig = noResultMessageBig;
    }

    public String getNoResultMessageSmall() {
        return noResultMessageSmall;
    }

    public void setNoResultMessageSmall(String noResultMessageSmall) {
        this.noResultMessageSmall = noResultMessageSmall;
    }

    public String getNoResultImg() {
        return noResultImg;
    }

    public void setNoResultImg(String noResultImg) {
        this.noResultImg = noResultImg;
    }

    public boolean isNoResult() {
        return noResult;
    }

    public void setNoResult(boolean noResult) {
        this.noResult = noResult;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by this object.
     */
    public List<HotelInfo79> getHotels() {
        return hotels;
    }

    public void setHotels(List<HotelInfo79> hotels) {
        this.hotels = hotels;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<HotelStyleH5Item79> getHotelStyleH5s() {
        return hotelStyleH5s;
    }

    public void setHotelStyleH5s(List<HotelStyleH5Item79> hotelStyleH5s) {
        this.hotelStyleH5s = hotelStyleH5s;
    }
}
