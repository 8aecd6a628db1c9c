/*
 * Describes one quick filter chip: its label, the search key and value it applies, an int type,
 * and two flags for selection and expansion.
 */
package com.almenex.hotel.hotellistv3.list.model;

import java.io.Serializable;

/**
 * 快速筛选标签，type 50 为优惠活动箭头标签
 */
public class QuickTagFilterItem79 implements Serializable {
    private String displayName;
    private String searchKey;
    private String searchValue;
    private int type;
    /**
     * Only selected and expand have setters, so UI state can change while the label, the search
     * pair and the type stay as received. Both flags start false.
     */
    private boolean selected;
    private boolean expand;

    public String getDisplayName() {
        return displayName;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
