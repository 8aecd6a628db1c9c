/*
 * Serializable holder for a recommended-hotels section with public fields: titles, a total count
 * string, a hotel list and a list of area price entries.
 */
package com.almenex.main.model;

import java.io.Serializable;
import java.util.List;

//推荐酒店实体
public class HomeRecommendHotelInfo implements Serializable {

    public String title;
    public String secondaryTitle;
    public String totalCount;
    public List<HomeHotelInfo> hotelList;
    public List<AverageAreaPrice> entrance;

    public static class AverageAreaPrice{
        public String areaCode;
        /**
         * The only field with a default: areaName starts as an empty string instead of null.
         */
        public String areaName = "";
        public String areaType;
        public String averagePrice;
        public String cityCode;
        public String cityName;
        public String latitude;
        public String longitude;
        public String totalCount;
    }


}
