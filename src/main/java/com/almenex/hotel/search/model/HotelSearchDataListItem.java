/*
 * Serializable data holder for one entry in a hotel search list. It carries a name and numeric id,
 * a list of tag items, a position index, a map of filter parameters for the hotel list page,
 * several boolean display flags and two default text strings. Fields are read and written only
 * through plain getters and setters.
 */
package com.almenex.hotel.search.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 酒店查询列表中的每个item
 */
public class HotelSearchDataListItem implements Serializable {
    private String Name;                                                // 查询名称
    private int DataId;                                                 // 查询ID
    /**
     * Stored by reference: the setter keeps the caller's list and the getter hands back that same
     * instance, so later changes to the list by either side show up here.
     */
    private List<HotelSearchTagListItem> TagList;                       // 查询列表标签列表
    private int index;                                                  // 位置
    /**
     * String-to-string filter parameters for the hotel list page; null until
     * setHotelListFilterItem is called, because neither constructor assigns it.
     */
    private Map<String, String> HotelListFilterItem;                    // 酒店列表页的筛选参数
    private boolean IsDefault;                                          // 是否默认
    private boolean ShowShortRent;                                      // 是否显示短租
    private boolean ShowLongRent;                                       // 是否显示长租
    private boolean IsSupportDawnRoom;                                  // 是否是展示凌晨房
    private String SearchDefaultText1;                                  // 查询默认文字
    private String SearchDefaultText2;                                  // 查询默认文字
    private boolean IsLowPrice;                                         // 是否显示最低价

    /**
     * Leaves every field at its Java default (null references, false flags, zero index and id), so
     * callers must fill the item through the setters.
     */
    public HotelSearchDataListItem() {
    }

    /**
     * Fills only name, id and tag list; the filter map and both default texts stay null, the flags
     * false and index 0.
     */
    public HotelSearchDataListItem(String name, int dataId, List<HotelSearchTagListItem> tagList) {
        Name = name;
        DataId = dataId;
        TagList = tagList;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getDataId() {
        return DataId;
    }

    public void setDataId(int dataId) {
        DataId = dataId;
    }

    public List<HotelSearchTagListItem> getTagList() {
        return TagList;
    }

    public void setTagList(List<HotelSearchTagListItem> tagList) {
        TagList = tagList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Map<String, String> getHotelListFilterItem() {
        return HotelListFilterItem;
    }

    public void setHotelListFilterItem(Map<String, String> hotelListFilterItem) {
        HotelListFilterItem = hotelListFilterItem;
    }

    /**
     * The boolean accessors drop the "Is" prefix from the field name: isDefault/setDefault read
     * and write IsDefault, and likewise isSupportDawnRoom for IsSupportDawnRoom and isLowPrice for
     * IsLowPrice.
     */
    public boolean isDefault() {
        return IsDefault;
    }

    public void setDefault(boolean aDefault) {
        IsDefault = aDefault;
    }

    public boolean isShowShortRent() {
        return ShowShortRent;
    }

    public void setShowShortRent(boolean showShortRent) {
        ShowShortRent = showShortRent;
    }

    public boolean isShowLongRent() {
        return ShowLongRent;
    }

    public void setShowLongRent(boolean showLongRent) {
        ShowLongRent = showLongRent;
    }

    public boolean isSupportDawnRoom() {
        return IsSupportDawnRoom;
    }

    public void setSupportDawnRoom(boolean supportDawnRoom) {
        IsSupportDawnRoom = supportDawnRoom;
    }

    public String getSearchDefaultText1() {
        return SearchDefaultText1;
    }

    public void setSearchDefaultText1(String searchDefaultText1) {
        SearchDefaultText1 = searchDefaultText1;
    }

    public String getSearchDefaultText2() {
        return SearchDefaultText2;
    }

    public void setSearchDefaultText2(String searchDefaultText2) {
        SearchDefaultText2 = searchDefaultText2;
    }

    public boolean isLowPrice() {
        return IsLowPrice;
    }

    public void setLowPrice(boolean lowPrice) {
        IsLowPrice = lowPrice;
    }
}
