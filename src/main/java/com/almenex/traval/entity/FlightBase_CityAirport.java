/*
 * Describes one city and its airports as strings, and supplies ready-made Shanghai and Beijing
 * entries that FlyQueryData uses as fallback trip ends. AirportCode and AirportName may join
 * several airports with commas. For HasPinyin it returns the CityGroup key, which
 * QueryCityAirportResponseBody fills from each group, instead of computing anything.
 */
package com.almenex.traval.entity;

import com.gallalia.Common.StringUtils;
import com.gallalia.widget.stickylistheader.HasPinyin;

import java.io.Serializable;

public class FlightBase_CityAirport  implements HasPinyin, Serializable {

    public String AirportCode;
    public String AirportName;
    public String CityId;
    public String CityCode;
    public String CityName;
    public String CityNo;
    public String CityGroup;
    public String CountryId;
    public String CountryName;
    public String CityEName;
    public String CityEName_JP;
    public String Longitude;
    public String Latitude;
    public String Weight;
    public String ModifyDate;


    public static FlightBase_CityAirport buildGoDefaultFlightCityAirport(){
        FlightBase_CityAirport item = new FlightBase_CityAirport();
        item.AirportCode ="PVG,SHA";
        item.AirportName = "浦东国际机场,虹桥国际机场";
        item.CityId = "2";
        item.CityCode ="SHA";
        item.CityName = "上海";
        item.CountryId = "1";
        item.CountryName = "中国";
        item.CityEName = "shanghai";
        item.CityEName_JP = "sh";
        item.Longitude = "121.47264";
        item.Latitude = "31.23171";
        item.Weight = "3";
        item.ModifyDate = "/Date(1472723159623)/";
        return item;
    }


    public static FlightBase_CityAirport buildToDefaultFlightCityAirport(){
        FlightBase_CityAirport item = new FlightBase_CityAirport();
        item.AirportCode ="NAY,PEK";
        item.AirportName = "南苑机场,首都国际机场";
        item.CityId = "1";
        item.CityCode ="BJS";
        item.CityName = "北京";
        item.CountryId = "1";
        item.CountryName = "中国";
        item.CityEName = "beijing";
        item.CityEName_JP = "bj";
        item.Longitude = "116.40529";
        item.Latitude = "39.90499";
        item.Weight = "1";
        item.ModifyDate = "/Date(1472723159623)/";
        return item;
    }


    /**
     * Returns an empty string instead of null when no city name is set, e.g. for the section
     * marker entries that only have CityGroup.
     */
    @Override
    public String toString() {
        return StringUtils.isEmptyText(CityName)?"":CityName;
    }

    /**
     * The same empty-string fallback applies to the group key.
     */
    @Override
    public String getPinyin() {
        return StringUtils.isEmptyText(CityGroup)?"":CityGroup ;
    }

}
