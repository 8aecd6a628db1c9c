/*
 * Serializable holder of hotel data: id, address, coordinates as one string, short name, and star
 * style as both text and an int, plus an optional list of transportation strings. Values arrive
 * through one of three constructors or through the setters. hotelAddressDesc and
 * TransportationInfo have getters but no setters, so TransportationInfo is set only by the
 * seven-argument constructor.
 */
package com.gallalia.hotel.model;

import java.io.Serializable;
import java.util.List;

/**
 * description：hotelGeo、hotelAddress、hotelId,用于显示酒店地理位置
 */
public class HotelRouteNeedInfo implements Serializable {

    private String hotelId;//酒店编号
    private String hotelAddress;//酒店地址
	private String hotelAddressDesc;//酒店地址描述
    private String hotelGeo;//酒店坐标
    private String  hotelShortName; //酒店短名称
    private String hotelStyle;//星级名称；
    private int hotelStyleInt;//星级；
    /**
     * Null unless the seven-argument constructor was used.
     */
    private List<String> TransportationInfo;

    /**
     * Leaves every reference field null and hotelStyleInt at 0, to be filled through the setters.
     */
    public HotelRouteNeedInfo(){    	
    }
   
    
	/**
	 * Leaves TransportationInfo and hotelAddressDesc null.
	 */
	public HotelRouteNeedInfo(String hotelId, String hotelAddress,
			String hotelGeo, String hotelShortName, String hotelStyle,
			int hotelStyleInt) {
		this.hotelId = hotelId;
		this.hotelAddress = hotelAddress;
		this.hotelGeo = hotelGeo;
		this.hotelShortName = hotelShortName;
		this.hotelStyle = hotelStyle;
		this.hotelStyleInt = hotelStyleInt;		
	}
	
	public HotelRouteNeedInfo(String hotelId, String hotelAddress,
			String hotelGeo, String hotelShortName, String hotelStyle,
			int hotelStyleInt,List<String> TransportationInfo) {
		this.hotelId = hotelId;
		this.hotelAddress = hotelAddress;
		this.hotelGeo = hotelGeo;
		this.hotelShortName = hotelShortName;
		this.hotelStyle = hotelStyle;
		this.hotelStyleInt = hotelStyleInt;
		// The list is stored by reference, so later changes to the caller's list show through
		// getTransportationInfo.
		this.TransportationInfo = TransportationInfo;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getHotelAddress() {
		return hotelAddress;
	}

	public void setHotelAddress(String hotelAddress) {
		this.hotelAddress = hotelAddress;
	}

	public String getHotelGeo() {
		return hotelGeo;
	}

	public void setHotelGeo(String hotelGeo) {
		this.hotelGeo = hotelGeo;
	}

	public String getHotelShortName() {
		return hotelShortName;
	}

	public void setHotelShortName(String hotelShortName) {
		this.hotelShortName = hotelShortName;
	}

	public String getHotelStyle() {
		return hotelStyle;
	}

	public void setHotelStyle(String hotelStyle) {
		this.hotelStyle = hotelStyle;
	}

	public String getHotelAddressDesc() {
		return hotelAddressDesc;
	}

	/**
	 * Returns the stored reference itself, which may be null.
	 */
	public List<String> getTransportationInfo() {
		return TransportationInfo;
	}

	public int getHotelStyleInt() {
		return hotelStyleInt;
	}

	public void setHotelStyleInt(int hotelStyleInt) {
		this.hotelStyleInt = hotelStyleInt;
	}
    
    
    
    
	
}
