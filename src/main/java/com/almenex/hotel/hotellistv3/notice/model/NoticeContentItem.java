/*
 * Holds one notice: a title, text and icon, a separate alert title and alert text, a detail id and
 * a times count, all readable only through getters.
 */
package com.almenex.hotel.hotellistv3.notice.model;

import java.io.Serializable;

public class NoticeContentItem implements Serializable {
    private String title;
    private String text;
    private String icon;
    private String alertTitle;
    private String alertText;
    private String detailId;
    /**
     * A plain int, so it reads 0 if never assigned. Nothing here counts, increments or checks it.
     */
    private int times;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public String getAlertText() {
        return alertText;
    }

    public String getDetailId() {
        return detailId;
    }

    public int getTimes() {
        return times;
    }
}
