/*
 * Holds one hotel entry from a hotel list as a Serializable value object. Every field has a
 * getter, and bigImages is the only field with a setter. Nothing in this class assigns the other
 * fields, so until they are filled elsewhere they keep Java defaults: null for objects, 0 for
 * distance and cleanLevel, and false for overBooked.
 */
package com.almenex.hotel.hotellistv3.list.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 酒店列表中的一个酒店
 */
public class HotelInfo79 implements Serializable {
    private String hotelId;
    private String name;
    private String image;
    /**
     * Declared as ArrayList, which is itself Serializable. getBigImages returns this same list,
     * not a copy, so a caller's edits to it change this object.
     */
    private ArrayList<String> bigImages;
    /**
     * Price and score are kept as text. Nothing here parses them, so number handling is left to
     * the caller.
     */
    private String lowPrice;
    private String currency;
    private String score;
    private String commentAmount;
    private String commentText;
    private List<String> areas;
    private String distanceName;
    private float distance;
    private int cleanLevel;
    private String specialGrade;
    private String hotelGrade;
    private String hotelBrandLogo;
    private String smartHotelIcon;
    private String hotelShortInfo;
    private boolean overBooked;
    /**
     * Java serialization of this object also serializes each tag, so every element must be
     * Serializable, as HotelInfoTagItem is. The same holds for the strings in areas.
     */
    private List<HotelInfoTagItem> tags;

    public String getHotelId() {
        return hotelId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<String> getBigImages() {
        return bigImages;
    }

    public void setBigImages(ArrayList<String> bigImages) {
        this.bigImages = bigImages;
    }

    public String getLowPrice() {
        return lowPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getScore() {
        return score;
    }

    public String getCommentAmount() {
        return commentAmount;
    }

    public String getCommentText() {
        return commentText;
    }

    public List<String> getAreas() {
        return areas;
    }

    public String getDistanceName() {
        return distanceName;
    }

    public float getDistance() {
        return distance;
    }

    public int getCleanLevel() {
        return cleanLevel;
    }

    public String getSpecialGrade() {
        return specialGrade;
    }

    public String getHotelGrade() {
        return hotelGrade;
    }

    public String getHotelBrandLogo() {
        return hotelBrandLogo;
    }

    public String getSmartHotelIcon() {
        return smartHotelIcon;
    }

    public String getHotelShortInfo() {
        return hotelShortInfo;
    }

    public boolean isOverBooked() {
        return overBooked;
    }

    public List<HotelInfoTagItem> getTags() {
        return tags;
    }
}
