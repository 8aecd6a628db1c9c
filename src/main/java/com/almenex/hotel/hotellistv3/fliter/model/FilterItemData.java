/*
 * Node in a tree of filter options: hasChild and children describe nesting, while multip and
 * selected describe how it is chosen. After construction only parentName and selected can be
 * changed, and levelType is a public field without accessors. The two-argument constructor builds
 * a bare key and value item of the kind HotelListActivity79 turns into a key/value JSON pair; the
 * no-argument one leaves every field null or false. hasChild is stored apart from children, so
 * nothing here keeps the two in agreement.
 */
package com.almenex.hotel.hotellistv3.fliter.model;

import java.io.Serializable;
import java.util.List;

/**
 * 筛选项：显示名、查询键值、子项
 */
public class FilterItemData implements Serializable {
    private String displayName;
    private String searchKey;
    private String searchValue;
    private String icon;
    private String parentName;
    public String levelType;
    private boolean hasChild;
    private boolean multip;
    private boolean selected;
    private List<FilterItemData> children;

    public FilterItemData() {
    }

    public FilterItemData(String searchKey, String searchValue) {
        this.searchKey = searchKey;
        this.searchValue = searchValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public String getIcon() {
        return icon;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public boolean isMultip() {
        return multip;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<FilterItemData> getChildren() {
        return children;
    }
}
