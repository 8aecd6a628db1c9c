/*
 * Serializable holder for the list of search configuration items that the search screen hands to
 * its first page's initData.
 */
package com.almenex.hotel.search.model;

import java.io.Serializable;
import java.util.List;

public class HotelSearchDataList implements Serializable {
    private List<HotelSearchDataListItem> dataList;

    public List<HotelSearchDataListItem> getDataList() {
        return dataList;
    }

    public void setDataList(List<HotelSearchDataListItem> dataList) {
        this.dataList = dataList;
    }
}
