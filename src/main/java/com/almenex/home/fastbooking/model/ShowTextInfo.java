package com.almenex.home.fastbooking.model;

/**
 * One titled line of a quick order's summary.
 */
public class ShowTextInfo {
    private final String title;
    private final String desStr;

    public ShowTextInfo(String title, String desStr) {
        this.title = title;
        this.desStr = desStr;
    }

    public String getTitle() {
        return title;
    }

    public String getDesStr() {
        return desStr;
    }
}
