/*
 * Serializable bean holding one hotel card's data, mostly as strings: id, name, full and short
 * address, nation, level, style, source, photo, comment count and score, rank score, coordinates,
 * distance text and copy text. Only the lowest price is numeric (a double), and only the coupon
 * flag is a boolean. Every field is private and exposed through a plain getter and a void setter
 * with no validation, so values are stored exactly as given.
 */
package com.almenex.main.model;

import java.io.Serializable;

public class HomeHotelInfo implements Serializable {
    /**
     * The currency code is held apart from the price, which carries no unit of its own.
     */
    private String currencyCode;
    private String description;
    /**
     * Defaults to false; its getter is isHaveCoupon, following the boolean naming pattern.
     */
    private boolean haveCoupon;
    private String hotelAddress;
    private String hotelAddressShort;
    /**
     * Comment count and score are strings, so any arithmetic or sorting on them needs parsing
     * first.
     */
    private String hotelCommentCount;
    private String hotelCommentScore;
    private String hotelId;
    private String hotelLevel;
    /**
     * The only numeric field; when never set it reads as 0.0, which cannot be told apart from a
     * real zero price here.
     */
    private double hotelLowestPrice;
    private String hotelName;
    private String hotelNation;
    private String hotelPhoto;
    private String hotelSource;
    private String hotelStyle;
    /**
     * Latitude and longitude are kept as strings; converting them to numbers is left to callers.
     */
    private String lat;
    private String lon;
    private String rankScore;
    private String distanceDescription;
    private String copyWriting;


    /**
     * No accessor converts or trims, so a null from the source stays null.
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isHaveCoupon() {
        return haveCoupon;
    }

    public void setHaveCoupon(boolean haveCoupon) {
        this.haveCoupon = haveCoupon;
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelAddressShort() {
        return hotelAddressShort;
    }

    public void setHotelAddressShort(String hotelAddressShort) {
        this.hotelAddressShort = hotelAddressShort;
    }

    public String getHotelCommentCount() {
        return hotelCommentCount;
    }

    public void setHotelCommentCount(String hotelCommentCount) {
        this.hotelCommentCount = hotelCommentCount;
    }

    public String getHotelCommentScore() {
        return hotelCommentScore;
    }

    public void setHotelCommentScore(String hotelCommentScore) {
        this.hotelCommentScore = hotelCommentScore;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelLevel() {
        return hotelLevel;
    }

    public void setHotelLevel(String hotelLevel) {
        this.hotelLevel = hotelLevel;
    }

    public double getHotelLowestPrice() {
        return hotelLowestPrice;
    }

    public void setHotelLowestPrice(double hotelLowestPrice) {
        this.hotelLowestPrice = hotelLowestPrice;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelNation() {
        return hotelNation;
    }

    public void setHotelNation(String hotelNation) {
        this.hotelNation = hotelNation;
    }

    public String getHotelPhoto() {
        return hotelPhoto;
    }

    public void setHotelPhoto(String hotelPhoto) {
        this.hotelPhoto = hotelPhoto;
    }

    public String getHotelSource() {
        return hotelSource;
    }

    public void setHotelSource(String hotelSource) {
        this.hotelSource = hotelSource;
    }

    public String getHotelStyle() {
        return hotelStyle;
    }

    public void setHotelStyle(String hotelStyle) {
        this.hotelStyle = hotelStyle;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getRankScore() {
        return rankScore;
    }

    public void setRankScore(String rankScore) {
        this.rankScore = rankScore;
    }

    public String getDistanceDescription() {
        return distanceDescription;
    }

    public void setDistanceDescription(String distanceDescription) {
        this.distanceDescription = distanceDescription;
    }

    public String getCopyWriting() {
        return copyWriting;
    }

    public void setCopyWriting(String copyWriting) {
        this.copyWriting = copyWriting;
    }
}
