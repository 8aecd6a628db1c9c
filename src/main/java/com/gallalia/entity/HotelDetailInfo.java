/*
 * Hotel details layered on HotelInfo: description text, notices, facilities, images, cards,
 * promotions, review tags, routes and rooms. It also has share fields and many per-hotel flags.
 * The Facilities list holds FacilityItem objects, not FacilityInfoEntity.
 */
package com.gallalia.entity;

import com.gallalia.hotel.model.FacilityItem;

import java.io.Serializable;
import java.util.List;

public class HotelDetailInfo extends  HotelInfo implements Serializable{
	
	private static final long serialVersionUID = 6275218231864303733L;
	
	public String Content;
	public List<HotelNotice> Notice;
	public String service;
	public String dining;
	public String facility;
	
	/**
	 * Elements are com.gallalia.hotel.model.FacilityItem, not FacilityInfoEntity.
	 */
	public List<FacilityItem> Facilities;
	public List<HotelImage> Images;
	public List<HotelCardInfo> CardInfos;
	
	public List<String> Caution;
	public String URL360;
	public String ShareHotelURL;
	public List<Promotions> promotions;
	
	public List<HotelReviewTag> HotelReviewTagList;
	public String allowCardType;
	public String ShareField1;
	public List<HotelRoute> hotelRoute;

	public String BusinessDate;

	public boolean IsShowSpecialComment;
	public String shareInfo;
	public String remark;
	public String JxHotelPriceText;
	public String sanitation;

	public boolean IsOpenCheckIn;
	public boolean IsShowInRelatedCity;
	/**
	 * Some flags here are Strings (IsSupportBreakFastInfo, isCanPillow, isCanShowhotelService)
	 * while others are booleans, so check each field's type before testing it.
	 */
	public String IsSupportBreakFastInfo;
	public boolean IsCanThirdPay;
	public String StartTime;
	public String ServiceTime;
	public String DecorationTime;   //装修时间
	public String OverhaulTime;  //检修时间
	public boolean IsCanCardPay;  //卡担保
	
	public String network;

	public boolean isRentHotel;

	public String TaxPayerType;

	public String TaxPayerText;

	public String isCanPillow;
	public String isCanShowhotelService;

	public List<HotelRooms> rooms;
}
