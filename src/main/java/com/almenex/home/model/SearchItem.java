/*
 * Describes one search hit or recommendation. The screen branches on searchType to open a hotel,
 * follow redirectUrl, or fill the search form. Every field has a getter and a setter, so an item
 * can be written to the stored history as JSON and read back with the same shape.
 */
package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * One keyword-search hit or recommendation. searchType 1 is a hotel (hotelId), 3 a link
 * (redirectUrl); any other fills the hotel search form. Kept as JSON in the search history, hence
 * the setters.
 */
public class SearchItem implements Serializable {
    /**
     * Type 1 reads hotelId and type 3 reads redirectUrl. Any other value, including the int
     * default 0 when the key is missing, falls through to the search form.
     */
    private int searchType;
    private String displayName;
    private String categoryName;
    private String icon;
    /**
     * Only meaningful for type 1; it may be null for other types.
     */
    private String hotelId;
    private String redirectUrl;
    private String priceStr;
    private String nameColor;
    /**
     * Renaming any field may change its JSON key and stop history entries already saved from
     * reading back.
     */
    private String historyCitiName;
    /**
     * Either list may be null when absent, so check it before iterating.
     */
    private List<String> extraInfos;
    private List<String> highLight;

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getPriceStr() {
        return priceStr;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public String getNameColor() {
        return nameColor;
    }

    public void setNameColor(String nameColor) {
        this.nameColor = nameColor;
    }

    public String getHistoryCitiName() {
        return historyCitiName;
    }

    public void setHistoryCitiName(String historyCitiName) {
        this.historyCitiName = historyCitiName;
    }

    public List<String> getExtraInfos() {
        return extraInfos;
    }

    public void setExtraInfos(List<String> extraInfos) {
        this.extraInfos = extraInfos;
    }

    public List<String> getHighLight() {
        return highLight;
    }

    public void setHighLight(List<String> highLight) {
        this.highLight = highLight;
    }
}
