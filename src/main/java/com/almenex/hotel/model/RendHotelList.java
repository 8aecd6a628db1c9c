/*
 * Carries a hotel list result with its paging counts, start and server time strings, a room
 * availability flag, a promotion type, a rent-room time range and a list of HotelStyleH5 entries.
 * Every field is private and reached only through its own getter and setter pair. None of these
 * checks or converts its value, so the time fields stay exactly as the strings they were given.
 */
package com.almenex.hotel.model;

import com.gallalia.entity.HotelInfo;

import java.io.Serializable;
import java.util.List;

public class RendHotelList implements Serializable{
    public RendHotelList() {
    }

    private List<HotelInfo> HotelList;
    private String StartTime;
    private String ServerTime;
    private boolean HasRooms;
    private String PromotionType;
    /**
     * Kept apart from pageRecordCount: the two counts are set independently and nothing here ties
     * one to the other.
     */
    private int pageCount;
    private int pageRecordCount;
    private String RentRoomTimeFrom;
    private String RentRoomTimeTo;
    private List<HotelStyleH5> HotelStyleH5List;

    public List<HotelInfo> getHotelList() {
        return HotelList;
    }

    public void setHotelList(List<HotelInfo> hotelList) {
        HotelList = hotelList;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    /**
     * The boolean getter uses the is prefix as JavaBeans expects for a boolean property, so the
     * property reads as hasRooms.
     */
    public boolean isHasRooms() {
        return HasRooms;
    }

    public void setHasRooms(boolean hasRooms) {
        HasRooms = hasRooms;
    }

    public String getPromotionType() {
        return PromotionType;
    }

    public void setPromotionType(String promotionType) {
        PromotionType = promotionType;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageRecordCount() {
        return pageRecordCount;
    }

    public void setPageRecordCount(int pageRecordCount) {
        this.pageRecordCount = pageRecordCount;
    }

    public String getRentRoomTimeFrom() {
        return RentRoomTimeFrom;
    }

    public void setRentRoomTimeFrom(String rentRoomTimeFrom) {
        RentRoomTimeFrom = rentRoomTimeFrom;
    }

    public String getRentRoomTimeTo() {
        return RentRoomTimeTo;
    }

    public void setRentRoomTimeTo(String rentRoomTimeTo) {
        RentRoomTimeTo = rentRoomTimeTo;
    }

    public List<HotelStyleH5> getHotelStyleH5List() {
        return HotelStyleH5List;
    }

    public void setHotelStyleH5List(List<HotelStyleH5> hotelStyleH5List) {
        HotelStyleH5List = hotelStyleH5List;
    }
}
