/*
 * One advert attached to a hotel list header: numeric ad type, title, subtitle, image and link
 * URLs, and button text, all read-only.
 */
package com.almenex.htrip.multiphtrip.model.hotel;

import java.io.Serializable;

public class ScenarioAdvertising implements Serializable {
    /**
     * ADType is 0 when unset.
     */
    private int ADType;
    private String Title;
    private String SubTitle;
    private String ImageUrl;
    private String LinkUrl;
    private String ButtonText;

    public int getADType() {
        return ADType;
    }

    public String getTitle() {
        return Title;
    }

    public String getSubTitle() {
        return SubTitle;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public String getButtonText() {
        return ButtonText;
    }
}
