/*
 * Read-only filter data grouped into sort, style, area and other lists of FilterItemData, plus
 * single min and max price items. With no setters, every field stays null until filled from
 * outside, so callers must handle null lists and null price items.
 */
package com.almenex.hotel.hotellistv3.fliter.model;

import java.io.Serializable;
import java.util.List;

/**
 * 城市酒店列表筛选数据
 */
public class FilterData implements Serializable {
    private List<FilterItemData> sortFilter;
    private List<FilterItemData> styleFilter;
    private List<FilterItemData> areaFilter;
    private List<FilterItemData> otherFilter;
    private FilterItemData minPrice;
    private FilterItemData maxPrice;

    public List<FilterItemData> getSortFilter() {
        return sortFilter;
    }

    public List<FilterItemData> getStyleFilter() {
        return styleFilter;
    }

    public List<FilterItemData> getAreaFilter() {
        return areaFilter;
    }

    public List<FilterItemData> getOtherFilter() {
        return otherFilter;
    }

    public FilterItemData getMinPrice() {
        return minPrice;
    }

    public FilterItemData getMaxPrice() {
        return maxPrice;
    }
}
