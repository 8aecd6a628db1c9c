/*
 * Carries the city-airport lists loaded from server or cache and flattens them into one sectioned
 * list.
 */
package com.almenex.traval.entity;

import com.gallalia.Common.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryCityAirportResponseBody implements Serializable {

    public ArrayList<CityAirportGroup> CityGroupList;

    public ArrayList<FlightBase_CityAirport> HotCityList;

    /**
     * Transient, so Java serialization leaves these lists out; publicCityList is rebuilt by
     * getPublicCityList.
     */
    public transient ArrayList<FlightBase_CityAirport> publicCityList;

    public transient ArrayList<FlightBase_CityAirport> resortCityList;

    public static final String HOT_CITY="热门城市";

    public static final String MY_CITY="历史记录";

    public static final String POSITION_CITY = "我的位置";

    /**
     * Returns nothing; it replaces publicCityList with the position city, then a placeholder
     * holding only the history or hot-city marker as CityGroup when that list is non-empty, then
     * every grouped city, whose CityGroup is overwritten with its group's Key. A null or empty
     * CityGroupList leaves publicCityList untouched.
     */
    public void getPublicCityList(FlightBase_CityAirport myPosCity) {
        if (this.CityGroupList != null && this.CityGroupList.size() > 0)
        {
            this.publicCityList = new ArrayList();

            if (myPosCity != null){
                publicCityList.add(myPosCity);
            }

            if (this.resortCityList != null && resortCityList.size() > 0) {
                FlightBase_CityAirport item = new FlightBase_CityAirport();
                item.CityGroup = MY_CITY;
                publicCityList.add(item);

            }

            if (this.HotCityList != null && HotCityList.size() > 0) {
                FlightBase_CityAirport item = new FlightBase_CityAirport();
                item.CityGroup = HOT_CITY;
                publicCityList.add(item);
            }
            for (CityAirportGroup g : this.CityGroupList)
            {
                if (!CommonUtils.isEmpty(g.CityList))
                {
                    for (FlightBase_CityAirport item : g.CityList)
                    {
                        item.CityGroup = g.Key;
                        this.publicCityList.add(item);
                    }
                }
            }
        }
    }
}
