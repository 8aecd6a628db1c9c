/*
 * Holds one page of hotel results as a HotelInfo list together with a page record count, both set
 * and read through plain accessors. The object is serializable so it can be passed as a whole.
 */
package com.almenex.hotel.model;

import com.gallalia.entity.HotelInfo;

import java.io.Serializable;
import java.util.List;

public class HotelListHotelData implements Serializable {
    public HotelListHotelData() {
    }

    private int pageRecordCount;
    private List<HotelInfo> value;

    public int getPageRecordCount() {
        return pageRecordCount;
    }

    public void setPageRecordCount(int pageRecordCount) {
        this.pageRecordCount = pageRecordCount;
    }

    public List<HotelInfo> getValue() {
        return value;
    }

    public void setValue(List<HotelInfo> value) {
        this.value = value;
    }
}
