/*
 * Serializable container for a hotel's basic information: address, names, coordinates, ratings,
 * facilities, services, tags, areas, notices, tax details and several display flags. Most of it is
 * public fields that callers read and write directly. The XCX-prefixed fields and fromXpmsHotel
 * are private and reached only through getters and setters that store and return the value
 * unchanged. No field is given a starting value here, so lists and strings stay null until
 * assigned.
 */
package com.almenex.new_hotel.Entity.hotelbasicinfo;

import com.gallalia.entity.ServiceEntity;
import com.gallalia.hotel.model.FacilityItem;

import java.io.Serializable;
import java.util.List;

public class HotelBasicInfo implements Serializable {

    public String Address;

    public List<HotelBasicInfoTagEntity> Tags;
    public String BrandLevel;
    public HotelExtraBrandEntity ExtraPropaganda;

    public float Score;
    public String Hotel360;
    /**
     * Stored as an int rather than a boolean, so callers test it against numbers.
     */
    public int isUsualHotel;

    public String TimeZone;

    /**
     * Longitude and Latitude are kept as strings, so they must be parsed before any numeric use.
     */
    public String Longitude;
    public String OverhaulTime;
    public List<HotelAreaEntity> Areas;
    /**
     * HotelStyleInt and the string HotelStyle are separate fields, and nothing in this class keeps
     * them in step.
     */
    public int HotelStyleInt;
    public String HotelName;
    public String TaxPayerType;
    public List<FacilityItem> Facilities;
    public String ShareField1;
    public String photo;
    public boolean IsYaoGao;

    public boolean IsSupportDawnRoom;
    public String remark;

    public String HotelDesc;

    /**
     * HotelName, HotelNameCh, HotelNameEn and HotelShortName are independent values; none is
     * derived from another here.
     */
    public String HotelNameCh;
    public int CleanLevel;
    public List<ServiceEntity> BaseServices;
    public boolean IsShowAlmenexPhone;
    public int CitySource;

    public boolean IsCanCardPay;
    public String HotelNameEn;
    public HotelRateGuranteeEntity lowRateGuarantee;
    public String Phone;
    public boolean IsOversea;
    public String ShareHotelURL;
    public String CityName;
    public String hotelID;
    public String HotelStyle;
    /**
     * ServerTime and BusinessDate stay unparsed strings in whatever format they were set with.
     */
    public String ServerTime;
    public String CityCode;
    public float Star;
    public int CommentNumber;
    public String TaxPayerText;
    public String HotelShortName;
    public List<String> TransportationInfo;
    public List<String> HotelNotice;
    public String BusinessDate;
    public String Latitude;

    public String geoInfo;
    /**
     * Each _Rent field is stored separately from the field of the same base name and has its own
     * getter and setter.
     */
    private String XCXWebpageUrl;
    private String XCXTitle_Rent;
    private String XCXId;
    private String XCXPath_Rent;
    private String XCXPath;
    private String XCXTitle;
    private String XCXDes;
    private String XCXPicUrl;
    private String XCXWebpageUrl_Rent;
    private boolean fromXpmsHotel;

    public String getXCXWebpageUrl() {
        return XCXWebpageUrl;
    }

    public void setXCXWebpageUrl(String XCXWebpageUrl) {
        this.XCXWebpageUrl = XCXWebpageUrl;
    }

    public String getXCXId() {
        return XCXId;
    }

    public void setXCXId(String XCXId) {
        this.XCXId = XCXId;
    }

    public String getXCXPath() {
        return XCXPath;
    }

    public void setXCXPath(String XCXPath) {
        this.XCXPath = XCXPath;
    }

    public String getXCXTitle() {
        return XCXTitle;
    }

    public void setXCXTitle(String XCXTitle) {
        this.XCXTitle = XCXTitle;
    }

    public String getXCXDes() {
        return XCXDes;
    }

    public void setXCXDes(String XCXDes) {
        this.XCXDes = XCXDes;
    }

    public String getXCXPicUrl() {
        return XCXPicUrl;
    }

    public void setXCXPicUrl( String XCXPicUrl) {
        this.XCXPicUrl = XCXPicUrl;
    }

    public String getXCXWebpageUrl_Rent() {
        return XCXWebpageUrl_Rent;
    }

    public void setXCXWebpageUrl_Rent(String XCXWebpageUrl_Rent) {
        this.XCXWebpageUrl_Rent = XCXWebpageUrl_Rent;
    }

    public String getXCXPath_Rent() {
        return XCXPath_Rent;
    }

    public void setXCXPath_Rent(String XCXPath_Rent) {
        this.XCXPath_Rent = XCXPath_Rent;
    }

    public String getXCXTitle_Rent() {
        return XCXTitle_Rent;
    }

    public void setXCXTitle_Rent(String XCXTitle_Rent) {
        this.XCXTitle_Rent = XCXTitle_Rent;
    }

    public boolean isFromXpmsHotel() {
        return fromXpmsHotel;
    }

    public void setFromXpmsHotel(boolean fromXpmsHotel) {
        this.fromXpmsHotel = fromXpmsHotel;
    }
}
