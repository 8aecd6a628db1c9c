/*
 * Bundles the hotel-side values needed when filling an overseas order. They are set once through
 * the constructor and then read or changed through getters and setters. Unlike
 * HzFillOrderNeedHotelInfo, the source type and promotion type getters here return the stored
 * fields unchanged, with no coupling between them. Declaring Serializable lets instances pass
 * through Java serialization, which succeeds only if the held BookingFormTextModel is serializable
 * too.
 */
package com.almenex.hotel.fillorder.model;

import com.almenex.hotel.model.BookingFormTextModel;

import java.io.Serializable;

public class OverseaNeedHotelInfo implements Serializable {

    private int sourceType;
    private String timeZone;//时区
    /**
     * A plain int stored as given; nothing keeps it non-negative.
     */
    private int lastRoomNum;
    private String promotionType;
    private String newChannels;
    private String targetChannel; //渠道参数
    /**
     * Public while also having a getter and a setter, so code can change it directly.
     */
    public int prePayType;
    private boolean isCompanyPrice;
    private String acvivityCode;
    /**
     * Held as a String rather than a number, so any arithmetic on it needs parsing first.
     */
    private String guestPerRoom;
    private boolean isMemberPrice;
    private BookingFormTextModel bookingFormTextModel;
    private boolean isSupportDawnRoom;

    /**
     * Parameters follow field order and are stored as passed, with no null or range checks; the
     * adjacent Strings promotionType, newChannels and targetChannel can be swapped without a
     * compile error.
     */
    public OverseaNeedHotelInfo(int sourceType, String timeZone, int lastRoomNum, String promotionType, String newChannels, String targetChannel, int prePayType, boolean isCompanyPrice, String acvivityCode, String guestPerRoom, boolean isMemberPrice, BookingFormTextModel bookingFormTextModel,boolean isSupportDawnRoom) {
        this.sourceType = sourceType;
        this.timeZone = timeZone;
        this.lastRoomNum = lastRoomNum;
        this.promotionType = promotionType;
        this.newChannels = newChannels;
        this.targetChannel = targetChannel;
        this.prePayType = prePayType;
        this.isCompanyPrice = isCompanyPrice;
        this.acvivityCode = acvivityCode;
        this.guestPerRoom = guestPerRoom;
        this.isCompanyPrice = isCompanyPrice;
        this.isMemberPrice = isMemberPrice;
        this.bookingFormTextModel = bookingFormTextModel;
        this.isSupportDawnRoom = isSupportDawnRoom;
    }

    /**
     * Returns the stored value as is; an "HourRoom" promotion type does not change it here.
     */
    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getLastRoomNum() {
        return lastRoomNum;
    }

    public void setLastRoomNum(int lastRoomNum) {
        this.lastRoomNum = lastRoomNum;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getNewChannels() {
        return newChannels;
    }

    public void setNewChannels(String newChannels) {
        this.newChannels = newChannels;
    }

    public String getTargetChannel() {
        return targetChannel;
    }

    public void setTargetChannel(String targetChannel) {
        this.targetChannel = targetChannel;
    }

    public int getPrePayType() {
        return prePayType;
    }

    public void setPrePayType(int prePayType) {
        this.prePayType = prePayType;
    }

    public boolean isCompanyPrice() {
        return isCompanyPrice;
    }

    public void setCompanyPrice(boolean companyPrice) {
        isCompanyPrice = companyPrice;
    }

    public String getAcvivityCode() {
        return acvivityCode;
    }

    public void setAcvivityCode(String acvivityCode) {
        this.acvivityCode = acvivityCode;
    }

    public String getGuestPerRoom() {
        return guestPerRoom;
    }

    public void setGuestPerRoom(String guestPerRoom) {
        this.guestPerRoom = guestPerRoom;
    }

    public boolean isMemberPrice() {
        return isMemberPrice;
    }

    public void setMemberPrice(boolean memberPrice) {
        isMemberPrice = memberPrice;
    }

    public BookingFormTextModel getBookingFormTextModel() {
        return bookingFormTextModel;
    }

    public void setBookingFormTextModel(BookingFormTextModel bookingFormTextModel) {
        this.bookingFormTextModel = bookingFormTextModel;
    }

    public boolean isSupportDawnRoom() {
        return isSupportDawnRoom;
    }

    public void setSupportDawnRoom(boolean supportDawnRoom) {
        isSupportDawnRoom = supportDawnRoom;
    }
}
