/*
 * Holds one discount activity's name, text and search value, plus a selected flag, which is the
 * only field a caller can change.
 */
package com.almenex.hotel.hotellistv3.notice.model;

import java.io.Serializable;

public class ActivityContentItem implements Serializable {
    private String activityName;
    private String activityText;
    private String searchValue;
    /**
     * Starts false until set. setSelected only stores the flag, so keeping a single choice among
     * several items is up to the caller.
     */
    private boolean selected;

    public String getActivityName() {
        return activityName;
    }

    public String getActivityText() {
        return activityText;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
