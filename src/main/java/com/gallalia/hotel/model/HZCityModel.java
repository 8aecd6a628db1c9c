/*
 * Serializable holder for a list of CityInfo entries, read and replaced whole through its getter
 * and setter.
 */
package com.gallalia.hotel.model;

import com.almenex.model.city.CityInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 城市搜索历史（按城市类型保存的 CityInfo 列表）
 */
public class HZCityModel implements Serializable {
    private List<CityInfo> cityInfos;

    public List<CityInfo> getCityInfos() {
        return cityInfos;
    }

    public void setCityInfos(List<CityInfo> cityInfos) {
        this.cityInfos = cityInfos;
    }
}
