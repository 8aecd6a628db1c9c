/*
 * Serializable data holder for one banner or entrance item: image and link URLs, colour strings, a
 * sort value, and integer start and end times.
 */
package com.almenex.main.model;

import java.io.Serializable;

/**
 * 首页功能入口
 */
public class HomeBannerInfo implements Serializable {
    /**
     * startTime and endTime are plain ints; nothing here checks their order or unit.
     */
    private int endTime;
    private String statusBarColor;
    private String image;
    private String downColor;
    private String richScanColor;
    private String sort;
    private int startTime;
    private String url;

    public int getEndTime() {
        return endTime;
    }

    /**
     * setEndTime, setRichScanColor, setSort, setStartTime and setUrl return this for chaining; the
     * other setters return void, so a chain cannot include them.
     */
    public HomeBannerInfo setEndTime(int endTime) {
        this.endTime = endTime;
        return this;
    }

    public String getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(String statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    /**
     * The banner holder appends its density suffix to a local copy, so the stored value is never
     * changed by loading.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDownColor() {
        return downColor;
    }

    public void setDownColor(String downColor) {
        this.downColor = downColor;
    }

    public String getRichScanColor() {
        return richScanColor;
    }

    public HomeBannerInfo setRichScanColor(String richScanColor) {
        this.richScanColor = richScanColor;
        return this;
    }

    public String getSort() {
        return sort;
    }

    public HomeBannerInfo setSort(String sort) {
        this.sort = sort;
        return this;
    }

    public int getStartTime() {
        return startTime;
    }

    public HomeBannerInfo setStartTime(int startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HomeBannerInfo setUrl(String url) {
        this.url = url;
        return this;
    }
}
