package com.almenex.new_hotel.Entity.hotelheadinfo;

import java.io.Serializable;

/**
 * 详情页头部需要刷新的模块
 */
public class HotelHeadRefreshEntity implements Serializable {
}
