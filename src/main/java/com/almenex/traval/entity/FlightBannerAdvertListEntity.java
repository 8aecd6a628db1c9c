/*
 * Serializable banner advert holding a picture URL, a link URL and a flag marking the default
 * banner. LinkUrl has a getter but no setter in this class.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class FlightBannerAdvertListEntity implements Serializable {
    private String PictureUrl;
    private String LinkUrl;
    private boolean isDefault;

    public String getPictureUrl() {
        return PictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        PictureUrl = pictureUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
