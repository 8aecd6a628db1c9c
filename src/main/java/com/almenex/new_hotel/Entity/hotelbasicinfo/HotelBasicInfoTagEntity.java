/*
 * Public-field Serializable bean for one tag: type, link, colour, text, description, rank.
 */
package com.almenex.new_hotel.Entity.hotelbasicinfo;

import java.io.Serializable;

/**
 * 酒店标签
 */
public class HotelBasicInfoTagEntity implements Serializable {
    public String Type;
    public String Url;
    public String Color;
    public String Text;
    public String Desc;
    public int Rank;
}
