/*
 * Wraps a single HOTEL field as the top level of a hotel-list reply. getHOTEL returns it, or null
 * if it is absent.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

/**
 * /local/hotel/QueryHotelList/ 返回
 */
public class HotelListHotels implements Serializable {
    private HotelListHotelData HOTEL;

    public HotelListHotelData getHOTEL() {
        return HOTEL;
    }
}
