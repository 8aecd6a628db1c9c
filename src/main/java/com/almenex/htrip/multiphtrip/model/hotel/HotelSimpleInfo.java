/*
 * Read-only hotel summary used by ScenarioListHeader, ScenarioDetail and
 * ScenarioRecommendOperation. It holds id, name, short and full address, geo info, city, room
 * photo, a numeric style with its background colour text, currency code, default title text and
 * head image.
 */
package com.almenex.htrip.multiphtrip.model.hotel;

import java.io.Serializable;

public class HotelSimpleInfo implements Serializable {
    private String ID;
    private String HotelName;
    private String HotelAddressShort;
    private String Address;
    /**
     * GeoInfo is a single string, and this class does not parse it into coordinates.
     */
    private String GeoInfo;
    private String CityName;
    private String RoomPhoto;
    private int HotelStyle;
    /**
     * The colour is held as text, and this class does not parse it.
     */
    private String HotelStyleBGColor;
    private String CurrencyCode;
    private String DefaultTitleText;
    private String HeadImage;

    public String getID() {
        return ID;
    }

    public String getHotelName() {
        return HotelName;
    }

    public String getHotelAddressShort() {
        return HotelAddressShort;
    }

    public String getAddress() {
        return Address;
    }

    public String getGeoInfo() {
        return GeoInfo;
    }

    public String getCityName() {
        return CityName;
    }

    public String getRoomPhoto() {
        return RoomPhoto;
    }

    public int getHotelStyle() {
        return HotelStyle;
    }

    public String getHotelStyleBGColor() {
        return HotelStyleBGColor;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public String getDefaultTitleText() {
        return DefaultTitleText;
    }

    public String getHeadImage() {
        return HeadImage;
    }
}
