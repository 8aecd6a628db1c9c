package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * A city of the "want to live" page with the hotel styles it offers.
 */
public class WantToLiveCity implements Serializable {
    private String cityName;
    private List<String> styleNames;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<String> getStyleNames() {
        return styleNames;
    }

    public void setStyleNames(List<String> styleNames) {
        this.styleNames = styleNames;
    }
}
