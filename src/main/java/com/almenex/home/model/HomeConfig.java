package com.almenex.home.model;

import java.io.Serializable;

/**
 * Cached home figures: how many cities and hotels the chain has.
 */
public class HomeConfig implements Serializable {
    private int cityNum;
    private int hotelNum;

    public int getCityNum() {
        return cityNum;
    }

    public int getHotelNum() {
        return hotelNum;
    }
}
