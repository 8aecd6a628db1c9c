/*
 * Holds one row of the want-to-live list. Most fields come only from the reply, since they have
 * getters alone. hasWanted and topInfo can also be changed locally, and a header row carries its
 * data in topInfo rather than in the hotel fields.
 */
package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * A suggested hotel of the "want to live" page. The first row of the list carries the page header
 * in topInfo instead.
 */
public class WantToLiveHotel implements Serializable {
    private String hotelId;
    private String hotelName;
    private String hotelImage;
    private String articleTitle;
    private String articleText;
    private String redirectUrl;
    private List<String> specialTags;
    /**
     * Ints default to 0 when the reply omits them.
     */
    private int wantRank;
    private int wantedCount;
    /**
     * Can be flipped locally after the user marks the hotel. wantedCount has no setter, so such a
     * toggle leaves the count as received.
     */
    private boolean hasWanted;
    /**
     * transient keeps it out of Java serialization and out of Gson's default mapping. It is never
     * read from the reply and is set only through setTopInfo.
     */
    private transient WantToLiveBasicInfoObj topInfo;

    public String getHotelId() {
        return hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getHotelImage() {
        return hotelImage;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getArticleText() {
        return articleText;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public List<String> getSpecialTags() {
        return specialTags;
    }

    public int getWantRank() {
        return wantRank;
    }

    public int getWantedCount() {
        return wantedCount;
    }

    public boolean isHasWanted() {
        return hasWanted;
    }

    public void setHasWanted(boolean hasWanted) {
        this.hasWanted = hasWanted;
    }

    public WantToLiveBasicInfoObj getTopInfo() {
        return topInfo;
    }

    public void setTopInfo(WantToLiveBasicInfoObj topInfo) {
        this.topInfo = topInfo;
    }
}
