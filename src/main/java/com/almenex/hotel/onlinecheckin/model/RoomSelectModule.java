/*
 * Room-selection card data: visibility, support and selected flags, texts, a sub-text colour
 * string, a redirect URL and a room list. Only show, support and title have setters, so only those
 * can be changed after loading. The selected flag, the texts, the colour, the URL and the rooms
 * are read-only. CheckInEditActivity hands the whole object, null included, to its occupant view.
 */
package com.almenex.hotel.onlinecheckin.model;

import java.io.Serializable;
import java.util.List;

public class RoomSelectModule implements Serializable {

    private boolean show;
    private boolean support;
    private boolean selected;
    private String title;
    private String subText;
    private String subTextColor;
    private String buttonText;
    private String redirectUrl;
    private List<String> rooms;


    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubText() {
        return subText;
    }

    public String getSubTextColor() {
        return subTextColor;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public List<String> getRooms() {
        return rooms;
    }
}
