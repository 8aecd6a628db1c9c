/*
 * Immutable bundle of a SearchItemResult, a city code and an int sourcyType, all fixed by the
 * constructor and read back through getters. No argument is checked, so a null result or city code
 * is kept as given.
 */
package com.almenex.hotel.hotellistv2.filter.model;

import java.io.Serializable;

public class APPSearchItemResult implements Serializable {
    private SearchItemResult searchItemResult;
    private String cityCode;
    private int sourcyType;

    public APPSearchItemResult(SearchItemResult searchItemResult, String cityCode, int sourcyType) {
        this.searchItemResult = searchItemResult;
        this.cityCode = cityCode;
        this.sourcyType = sourcyType;
    }

    public SearchItemResult getSearchItemResult() {
        return searchItemResult;
    }

    public String getCityCode() {
        return cityCode;
    }

    public int getSourcyType() {
        return sourcyType;
    }
}
