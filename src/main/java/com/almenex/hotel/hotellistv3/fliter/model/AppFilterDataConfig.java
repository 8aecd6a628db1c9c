/*
 * Immutable bundle of FilterData with an int source type and a city name, set once by the
 * constructor and exposed through getters without null checks.
 */
package com.almenex.hotel.hotellistv3.fliter.model;

import java.io.Serializable;

public class AppFilterDataConfig implements Serializable {
    private FilterData filterData;
    private int sourceType;
    private String cityName;

    public AppFilterDataConfig(FilterData filterData, int sourceType, String cityName) {
        this.filterData = filterData;
        this.sourceType = sourceType;
        this.cityName = cityName;
    }

    public FilterData getFilterData() {
        return filterData;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getCityName() {
        return cityName;
    }
}
