/*
 * An enum with the single constant AlmenexHotel, so any switch over it has only one case to
 * handle.
 */
package com.almenex.hotel.model;

public enum HotelType {
    AlmenexHotel
}
