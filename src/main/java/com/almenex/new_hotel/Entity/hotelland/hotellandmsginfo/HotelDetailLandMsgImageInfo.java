/*
 * Serializable bundle of main and other HotelImage lists plus a brand logo entity, with no
 * behavior of its own.
 */
package com.almenex.new_hotel.Entity.hotelland.hotellandmsginfo;

import com.gallalia.entity.HotelImage;

import java.io.Serializable;
import java.util.List;

public class HotelDetailLandMsgImageInfo implements Serializable {
    public List<HotelImage> MainImages; // 主图
    public List<HotelImage> OtherImages; // 其他图片
    public HotelDetailLandMsgBrandEntity IndexLogoInfo; // 品牌图信息
}
