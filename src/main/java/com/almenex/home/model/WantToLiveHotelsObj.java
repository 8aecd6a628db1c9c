package com.almenex.home.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /client/app/getWantToLiveHotels/: one page of suggested hotels.
 */
public class WantToLiveHotelsObj implements Serializable {
    private List<WantToLiveHotel> hotels;

    public List<WantToLiveHotel> getHotels() {
        return hotels;
    }
}
