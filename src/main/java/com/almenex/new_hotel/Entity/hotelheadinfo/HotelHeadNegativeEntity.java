/*
 * Public-field Serializable bean: type, colour, image, title and subtitle of one entry.
 */
package com.almenex.new_hotel.Entity.hotelheadinfo;

import java.io.Serializable;

/**
 * 酒店品牌说明
 */
public class HotelHeadNegativeEntity implements Serializable {
    public String Type;
    public String Color;
    public String Image;
    public String Title;
    public String SubTitle;
}
