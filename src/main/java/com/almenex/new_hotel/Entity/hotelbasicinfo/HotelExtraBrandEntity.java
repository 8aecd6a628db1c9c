/*
 * Public-field Serializable bean: background image, display text, button text and text link.
 */
package com.almenex.new_hotel.Entity.hotelbasicinfo;

import java.io.Serializable;

/**
 * 酒店品牌宣传
 */
public class HotelExtraBrandEntity implements Serializable {
    public String BackGroundImg;
    public String ShowText;
    public String ButtonText;
    public String TextLink;
}
