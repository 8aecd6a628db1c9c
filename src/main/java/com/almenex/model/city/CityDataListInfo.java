/*
 * Holds the city lists returned for the city picker: domestic and overseas cities, a hot list for
 * each, a version string and a refresh flag. Each list field is exposed through a plain getter and
 * setter pair, and nothing here checks or links the fields to one another.
 */
package com.almenex.model.city;

import java.io.Serializable;
import java.util.List;

/**
 * 国内外城市及热门城市列表
 */
public class CityDataListInfo implements Serializable {
    
    private List<CityInfo> domestic;//国内
    private List<CityInfo> oversea;//国外
    private List<CityInfo> domesticHot;//国内热门
    private List<CityInfo> overseaHot;//国外热门
    /**
     * Read and written through getVersion and setVersion, not through accessors named after the
     * field.
     */
    private String currentVer;        //当前更新到那个版本
    /**
     * Defaults to false until setNeedRefresh is called.
     */
    private boolean needRefresh;//是否需要刷新

    public List<CityInfo> getDomestic() {
        return domestic;
    }

    public void setDomestic(List<CityInfo> domestic) {
        this.domestic = domestic;
    }

    public List<CityInfo> getOversea() {
        return oversea;
    }

    public void setOversea(List<CityInfo> oversea) {
        this.oversea = oversea;
    }

    public List<CityInfo> getDomesticHot() {
        return domesticHot;
    }

    public void setDomesticHot(List<CityInfo> domesticHot) {
        this.domesticHot = domesticHot;
    }

    public List<CityInfo> getOverseaHot() {
        return overseaHot;
    }

    public void setOverseaHot(List<CityInfo> overseaHot) {
        this.overseaHot = overseaHot;
    }

    public String getVersion() {
        return currentVer;
    }

    public void setVersion(String currentVer) {
        this.currentVer = currentVer;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
