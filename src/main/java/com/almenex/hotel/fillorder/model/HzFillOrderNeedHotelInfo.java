/*
 * Holds the hotel and room facts that the order-filling flow needs. Values are set once through
 * the all-argument constructor, read back through getters and can be changed through setters. Two
 * getters are linked through shared state: reading the source type forces it to 3 when the
 * promotion type is "HourRoom" in any letter case, and reading the promotion type forces it to
 * exactly "HourRoom" when the source type is 3. Each of these getters writes its result back to
 * its field, so the rewritten pair persists for all later reads.
 */
package com.almenex.hotel.fillorder.model;

import com.almenex.hotel.model.BookingFormTextModel;

import java.io.Serializable;

public class HzFillOrderNeedHotelInfo implements Serializable {

    private int sourceType;
    /**
     * A plain int stored as given, with no range check, so negative values pass through the
     * constructor and the setter unchanged.
     */
    private int lastStock;
    private boolean isCompanyPrice;
    /**
     * Compared case-insensitively against "HourRoom" in getSourceType, and rewritten to that exact
     * spelling by getPromotionType whenever sourceType is 3.
     */
    private String promotionType;
    private boolean isSupportDawnRoom;
    private String roomType;
    private String roomTypeName;
    private String hotelName;
    private String hotelId;//酒店id
    private String taxPayerType;
    private String taxPayerText;
    private String activityCode;
    private String hotelRegion;
    private String hotelStyle;
    /**
     * Kept beside hotelStyle as a separate int; nothing in this class converts one to the other or
     * keeps the two in step.
     */
    private int hotelStyleInt;
    private String timeZone;
    private String ratePlanCodeExt;
    private boolean isMemberPrice;
    private boolean isArActivity;
    private BookingFormTextModel bookingFormText;

    /**
     * Stores every argument as passed, in field order, with no null or range checks; roomType,
     * roomTypeName, hotelName and hotelId are adjacent Strings, so swapping them still compiles.
     */
    public HzFillOrderNeedHotelInfo(int sourceType,int lastStock,boolean isCompanyPrice,String promotionType,boolean isSupportDawnRoom,String roomType, String roomTypeName, String hotelName,String hotelId,String taxPayerType,String taxPayerText,String activityCode,String hotelRegion,String hotelStyle,int hotelStyleInt,String timeZone,String ratePlanCodeExt,boolean isMemberPrice,boolean isArActivity,BookingFormTextModel bookingFormText){
        this.sourceType=sourceType;
        this.lastStock=lastStock;
        this.isCompanyPrice=isCompanyPrice;
        this.promotionType=promotionType;
        this.isSupportDawnRoom=isSupportDawnRoom;
        this.roomType=roomType;
        this.roomTypeName=roomTypeName;
        this.hotelName=hotelName;
        this.hotelId=hotelId;
        this.taxPayerType=taxPayerType;
        this.taxPayerText=taxPayerText;
        this.activityCode=activityCode;
        this.hotelRegion=hotelRegion;
        this.hotelStyle=hotelStyle;
        this.hotelStyleInt=hotelStyleInt;
        this.timeZone=timeZone;
        this.ratePlanCodeExt=ratePlanCodeExt;
        this.isMemberPrice=isMemberPrice;
        this.isArActivity=isArActivity;
        this.bookingFormText=bookingFormText;
    }
    // 钟点房的 sourceType 固定为 3
    public int getSourceType() {
        // Calling equalsIgnoreCase on the literal means a null promotionType just fails the test
        // instead of throwing; e.g. promotionType "hourroom" with sourceType 1 returns 3.
        if ("HourRoom".equalsIgnoreCase(promotionType)) {
            // The override is written to the field, not only returned, so the value stays 3
            // afterwards and getPromotionType will then rewrite "hourroom" to "HourRoom".
            sourceType = 3;
        }
        return sourceType;
    }

    /**
     * Setting a value other than 3 does not last while promotionType still matches "HourRoom": the
     * next getSourceType call turns it back into 3.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getLastStock() {
        return lastStock;
    }

    public void setLastStock(int lastStock) {
        this.lastStock = lastStock;
    }

    public boolean isCompanyPrice() {
        return isCompanyPrice;
    }

    public void setCompanyPrice(boolean companyPrice) {
        isCompanyPrice = companyPrice;
    }

    public String getPromotionType() {
        // A source type of 3, whether set directly or produced by getSourceType, replaces any
        // stored promotion type, null included, with "HourRoom" and stores it.
        if (sourceType == 3) {
            promotionType = "HourRoom";
        }
        return promotionType;
    }

    /**
     * While sourceType is 3, a newly set promotion type is replaced by "HourRoom" on the next
     * read.
     */
    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public void setRoomTypeName(String roomTypeName) {
        this.roomTypeName = roomTypeName;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getTaxPayerType() {
        return taxPayerType;
    }

    public void setTaxPayerType(String taxPayerType) {
        this.taxPayerType = taxPayerType;
    }

    public String getTaxPayerText() {
        return taxPayerText;
    }

    public void setTaxPayerText(String taxPayerText) {
        this.taxPayerText = taxPayerText;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public String getHotelRegion() {
        return hotelRegion;
    }

    public void setHotelRegion(String hotelRegion) {
        this.hotelRegion = hotelRegion;
    }

    public String getHotelStyle() {
        return hotelStyle;
    }

    public void setHotelStyle(String hotelStyle) {
        this.hotelStyle = hotelStyle;
    }

    public int getHotelStyleInt() {
        return hotelStyleInt;
    }

    public void setHotelStyleInt(int hotelStyleInt) {
        this.hotelStyleInt = hotelStyleInt;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isSupportDawnRoom() {
        return isSupportDawnRoom;
    }

    public void setSupportDawnRoom(boolean supportDawnRoom) {
        isSupportDawnRoom = supportDawnRoom;
    }

    public String getRatePlanCodeExt() {
        return ratePlanCodeExt;
    }

    public void setRatePlanCodeExt(String ratePlanCodeExt) {
        this.ratePlanCodeExt = ratePlanCodeExt;
    }

    public boolean isMemberPrice() {
        return isMemberPrice;
    }

    public void setMemberPrice(boolean memberPrice) {
        isMemberPrice = memberPrice;
    }

    public boolean isArActivity() {
        return isArActivity;
    }

    public void setArActivity(boolean arActivity) {
        isArActivity = arActivity;
    }

    public BookingFormTextModel getBookingFormText() {
        return bookingFormText;
    }

    public void setBookingFormText(BookingFormTextModel bookingFormText) {
        this.bookingFormText = bookingFormText;
    }
}
