/*
 * Serializable bean holding a logo image URL and the URL it opens.
 */
package com.almenex.new_hotel.Entity.hotelland.hotellandmsginfo;

import java.io.Serializable;

/**
 * 高星酒店头图上的品牌标志及其跳转地址
 */
public class HotelDetailLandMsgBrandEntity implements Serializable {
    public String IndexLogoUrl;
    public String IndexLogoDirectUrl;
}
