/*
 * Serializable holder for a showImage string and a list of further HotelImage entries.
 */
package com.almenex.new_hotel.Entity.hotelheadinfo;

import com.gallalia.entity.HotelImage;

import java.io.Serializable;
import java.util.List;

public class HotelHeaderInfo implements Serializable{

    public String showImage;
    public List<HotelImage> Others;
}
