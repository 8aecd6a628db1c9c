/*
 * Immutable key, value and brandtype triple set by the constructor and read back through getters;
 * nothing checks the strings, so nulls are kept.
 */
package com.almenex.hotel.hotellistv3.fliter.model;

import java.io.Serializable;

public class FilterRequestModel implements Serializable {
    private String key;
    private String value;
    private String brandtype;

    public FilterRequestModel(String key, String value, String brandtype) {
        this.key = key;
        this.value = value;
        this.brandtype = brandtype;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getBrandtype() {
        return brandtype;
    }
}
