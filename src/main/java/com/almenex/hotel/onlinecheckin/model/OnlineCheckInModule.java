/*
 * Serializable description of an online check-in card: support flag and type, finished state,
 * display texts, a list of people strings and a list of tags. Only BackgroundImg is public and
 * writable. The other fields have getters only, so nothing shown assigns them and they keep Java
 * defaults (false, 0, null) unless filled by deserialization or reflection.
 */
package com.almenex.hotel.onlinecheckin.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckInModule implements Serializable {

    public String BackgroundImg;
    private boolean support;
    private int supportType;
    private boolean finished;
    private String title;
    private String subText;
    private String buttonText;
    private String moreDetailText;
    private List<String> peoples;
    private List<OnlineCheckinTag> tags;


    public boolean isSupport() {
        return support;
    }

    public int getSupportType() {
        return supportType;
    }

    public boolean isFinished() {
        return finished;
    }

    public String getTitle() {
        return title;
    }

    public String getSubText() {
        return subText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getMoreDetailText() {
        return moreDetailText;
    }

    /**
     * Returns the field as is, so it can be null.
     */
    public List<String> getPeoples() {
        return peoples;
    }

    public List<OnlineCheckinTag> getTags() {
        return tags;
    }
}
