/*
 * Serializable wrapper that lets a list of FilterItemData travel as one extra, as
 * HotelListActivity79 does with its brand filters.
 */
package com.almenex.hotel.hotellistv3.fliter.model;

import java.io.Serializable;
import java.util.List;

public class SelectFilterItemData implements Serializable {
    private List<FilterItemData> itemDataList;

    public SelectFilterItemData(List<FilterItemData> itemDataList) {
        this.itemDataList = itemDataList;
    }

    public List<FilterItemData> getItemDataList() {
        return itemDataList;
    }
}
