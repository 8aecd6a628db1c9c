/*
 * Serializable holder pairing one area price entry with its hotel list and total count string.
 */
package com.almenex.main.model;

import java.io.Serializable;
import java.util.List;

//推荐栏荐更多列表
public class HomeRecommendHotelListInfo implements Serializable {
    public HomeRecommendHotelInfo.AverageAreaPrice averageAreaPrice;
    public List<HomeHotelInfo> hotelList;
    public String totalCount;
}
