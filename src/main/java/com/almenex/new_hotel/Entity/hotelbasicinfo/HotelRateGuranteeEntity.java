/*
 * Serializable bean: a title, a list of subtitle lines and a URL.
 */
package com.almenex.new_hotel.Entity.hotelbasicinfo;

import java.io.Serializable;
import java.util.List;

/**
 * 低价保障
 */
public class HotelRateGuranteeEntity implements Serializable {
    public String title;
    public List<String> subTitle;
    public String url;
}
