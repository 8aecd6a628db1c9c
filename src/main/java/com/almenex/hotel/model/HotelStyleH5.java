/*
 * Holds an image URL and a link URL, readable only through getters. HotelStyleH5Item79 reuses it
 * unchanged.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

/**
 * 酒店列表顶部H5入口
 */
public class HotelStyleH5 implements Serializable {
    private String imageUrl;
    private String linkUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
