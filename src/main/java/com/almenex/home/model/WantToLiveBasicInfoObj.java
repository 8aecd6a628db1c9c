/*
 * Serializable holder for a page's display data: background, title and rank images, subtitle and
 * guide texts, the selected city name and style, and a list of cities. Every field is private and
 * reached only through its matching getter and setter, with no checks or defaults, so each value
 * stays null until set.
 */
package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

public class WantToLiveBasicInfoObj implements Serializable {

    private String backImage;
    private String titleImage;
    private String subtitleText;
    private String rankImage;
    private String selectedCityName;
    private String selectedStyle;
    private String guideText;
    /**
     * The getter returns this same list reference, so changes a caller makes to it are seen by
     * every holder of this object.
     */
    private List<WantToLiveCity> cityList;

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public List<WantToLiveCity> getCityList() {
        return cityList;
    }

    public void setCityList(List<WantToLiveCity> cityList) {
        this.cityList = cityList;
    }

    public String getTitleImage() {
        return titleImage;
    }

    public void setTitleImage(String titleImage) {
        this.titleImage = titleImage;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public String getRankImage() {
        return rankImage;
    }

    public void setRankImage(String rankImage) {
        this.rankImage = rankImage;
    }

    public String getSelectedCityName() {
        return selectedCityName;
    }

    public void setSelectedCityName(String selectedCityName) {
        this.selectedCityName = selectedCityName;
    }

    public String getSelectedStyle() {
        return selectedStyle;
    }

    public void setSelectedStyle(String selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    public String getGuideText() {
        return guideText;
    }

    public void setGuideText(String guideText) {
        this.guideText = guideText;
    }
}
