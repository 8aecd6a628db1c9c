/*
 * Carries the filters, location, dates and paging of one hotel search, and turns them into request
 * JSON. A new instance starts at page 1 of 10 with check-in today and check-out tomorrow. Callers
 * then set filters, and the instance can move between Android components as a Parcelable whose
 * write and read sequences mirror each other. assembleParams builds the list-query body and picks
 * sort and geo by whether a keyword location is present; getRecommendHotelParam sends only city,
 * dates and paging. Both return null if building the JSON fails.
 */
package com.gallalia.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.DisplayUtils;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelQueryEntity implements Parcelable {

	public String cityCode;    //city code,example:CITY_S_SHANGHAI
	public String areaCode;
	public String distance;
	public String locationGeo; //location
	public String keywordGeo; //KeywordGeo
	public String hotelID;     //Hotel id
	public String hotelName;   //Hotel name
	public String hotelStyle;
	public String checkInDate; //入住时间
	public String checkOutDate;//退房时间
	public int pageIndex = 1;  //page index,default is 1
	public int pageSize = 10;    //page size,default is 10
	public String SortBy;
	public String cityName;
	public String zoneCode;
	public String areaName;
	public String areaType;
	public String keyword;
	public String ActivityCode;
	public String HworldStyle;
	public String cityNameRemark; //国内为空
	public int cityType; //   0:国内 1:国外
	public String roomType;//房间类型
	public String roomTypeTitle;
	public String keywordBrandName;
	public String facilityList; //设施筛选
	public String facilityListName; //酒店营销设施筛选
	public String userOptimization;//商家营销中的 酒店筛选
	public String userOptimizationName;
	/**
	 * Sent as priceRange but not parceled; like isVatOnly and userOptimizationName, it comes back
	 * null after a Parcel round trip.
	 */
	public String priceRange;
	public String multipleGeo;    //多栋楼宇 LocationID|经度|纬度|座标系统^经度|纬度|座标系统^
	/**
	 * Sent as Suspect but not parceled, so it returns to 0 after a Parcel round trip.
	 */
	public int Suspect = 0;//是否可疑ip判断
	/**
	 * A string flag, not a boolean; it defaults to "0", is parceled, and is sent unchanged.
	 */
	public String IsTARSQuery = "0";
	public String isVatOnly;//是否只关注增值税酒店

	public String minPrice;//酒店筛选价格最小区间
	public String maxPrice;//酒店筛选价格最大区间
	public String onlyUsualHotel;//只看长住

	public String onlyLivedHotel;//之前住过
	public String goodHotelFilter;//大牌好店
	public String promotionHotelFilter;//特惠

	public String rangeALat;
	public String rangeALng;
	public String rangeBLat;
	public String rangeBLng;

	public String timeZone; //当前时区
	
	/**
	 * Runs Init, so even instances rebuilt from a Parcel first compute today's dates, which the
	 * parcel values then overwrite.
	 */
	public HotelQueryEntity() {
		super();
		this.Init();
	}
	/**
	 * Resets paging to page 1 of size 10, clears cityCode, and sets check-in to today and
	 * check-out to the next day from the device clock. The other filters stay as they are, so
	 * calling it on a used instance keeps them.
	 */
	public void Init()
	{

		this.pageIndex = 1; //default is 1,new search
		this.pageSize = 10;
		this.cityCode = null;
		Calendar ca_in = Calendar.getInstance();
		
		this.checkInDate  = DisplayUtils.dateFormat.format(ca_in.getTime());
		// Calendar.add rolls over month and year ends, so a check-in on a month's last day gives a
		// check-out on the next month's first day.
		ca_in.add(Calendar.DATE, 1);
		this.checkOutDate = DisplayUtils.dateFormat.format(ca_in.getTime());
		
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads these values back one to one in this order, so any field added,
        // removed or moved here needs the same change there, or every later value lands in the
        // wrong field. Note that keywordGeo is written before locationGeo.
        dest.writeString(this.cityCode);
        dest.writeString(this.areaCode);
        dest.writeString(this.distance);
        dest.writeString(this.keywordGeo);
        dest.writeString(this.locationGeo);
        dest.writeString(this.hotelID);
        dest.writeString(this.hotelName);
        dest.writeString(this.hotelStyle);
        dest.writeString(this.checkInDate);
        dest.writeString(this.checkOutDate);
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.pageSize);
        dest.writeString(this.SortBy);
        dest.writeString(this.cityName);
        dest.writeString(this.zoneCode);
        dest.writeString(this.areaName);
        dest.writeString(this.areaType);
        dest.writeString(this.keyword);
        dest.writeString(this.ActivityCode);
        dest.writeString(this.HworldStyle);
        dest.writeString(this.cityNameRemark);
        dest.writeInt(this.cityType);
        dest.writeString(this.roomType);
        dest.writeString(this.roomTypeTitle);
        dest.writeString(this.keywordBrandName);
		dest.writeString(this.IsTARSQuery);
		dest.writeString(this.minPrice);
		dest.writeString(this.maxPrice);
		dest.writeString(this.userOptimization);
		dest.writeString(this.onlyUsualHotel);
		dest.writeString(this.onlyLivedHotel);
		dest.writeString(this.goodHotelFilter);
		dest.writeString(this.promotionHotelFilter);
		dest.writeString(this.rangeALat);
		dest.writeString(this.rangeALng);
		dest.writeString(this.rangeBLat);
		dest.writeString(this.rangeBLng);
        dest.writeString(this.facilityList);
        dest.writeString(this.facilityListName);
		dest.writeString(this.multipleGeo);
		dest.writeString(this.timeZone);
    }

	public static final Parcelable.Creator<HotelQueryEntity> CREATOR = new Parcelable.Creator<HotelQueryEntity>() {
		@Override
		public HotelQueryEntity createFromParcel(Parcel source) {
			// Values read from the parcel replace the Init defaults; fields absent from the parcel
			// keep their initial values.
			HotelQueryEntity info = new HotelQueryEntity();
			info.cityCode = source.readString();
			info.areaCode = source.readString();
			info.distance = source.readString();
			info.keywordGeo = source.readString();
			info.locationGeo = source.readString();
			info.hotelID = source.readString();
			info.hotelName = source.readString();
			info.hotelStyle = source.readString();
			info.checkInDate = source.readString();
			info.checkOutDate = source.readString();
			info.pageIndex = source.readInt();
			info.pageSize = source.readInt();
			info.SortBy = source.readString();
			info.cityName = source.readString();
			info.zoneCode = source.readString();
			info.areaName = source.readString();
			info.areaType = source.readString();
			info.keyword = source.readString();
			info.ActivityCode = source.readString();
			info.HworldStyle = source.readString();
			info.cityNameRemark = source.readString();
			info.cityType = source.readInt();
			info.roomType = source.readString();
			info.roomTypeTitle = source.readString();
			info.keywordBrandName = source.readString();
			info.IsTARSQuery = source.readString();
			info.minPrice = source.readString();
			info.maxPrice = source.readString();
			info.userOptimization = source.readString();
			info.onlyUsualHotel = source.readString();
			info.onlyLivedHotel = source.readString();
			info.goodHotelFilter = source.readString();
			info.promotionHotelFilter = source.readString();
			info.rangeALat = source.readString();
			info.rangeALng = source.readString();
			info.rangeBLat = source.readString();
			info.rangeBLng = source.readString();
			info.facilityList = source.readString();
			info.facilityListName = source.readString();
			info.multipleGeo = source.readString();
			info.timeZone = source.readString();
			return info;
		}
		@Override
		public HotelQueryEntity[] newArray(int size) {
			return new HotelQueryEntity[size];
		}
	};

	/** 优先可使用Keyword应分配当下搜索地点的geo */
	public String getGeo() {
		// TextUtils.isEmpty treats null and empty alike, so a null or blank keywordGeo falls back
		// to locationGeo, which may itself be null.
		return TextUtils.isEmpty(keywordGeo) ? locationGeo : keywordGeo;
	}

	/**
	 * Reads only the argument, not this instance's fields. Android's JSONObject.put removes the
	 * key when the value is null, so unset string filters are left out rather than sent as null.
	 */
	public JSONObject assembleParams(HotelQueryEntity hotelqueryentity) {
		JSONObject json = new JSONObject();
		try {
			json.put("cityCode", hotelqueryentity.cityCode);
			json.put("areaCode", hotelqueryentity.areaCode);
			json.put("hotelID", hotelqueryentity.hotelID);
			json.put("hotelName", optimizeKeyword(hotelqueryentity.hotelName));
			// Newline-separated styles become comma-separated, so "A\nB" is sent as "A,B"; a null
			// style is sent as an empty string rather than omitted.
			json.put("hotelStyle", hotelqueryentity.hotelStyle != null ? hotelqueryentity.hotelStyle.replace("\n", ",") : "");
			json.put("checkInDate", hotelqueryentity.checkInDate);
			json.put("checkOutDate", hotelqueryentity.checkOutDate);
			json.put("pageIndex", hotelqueryentity.pageIndex);
			json.put("pageSize", hotelqueryentity.pageSize);
			json.put("ActivityCode", hotelqueryentity.ActivityCode);//活动号
			json.put("HworldStyle", hotelqueryentity.HworldStyle);//华住主题
			json.put("facilityList", hotelqueryentity.facilityList);//营销栏目设施筛选
			json.put("userOptimization", hotelqueryentity.userOptimization);//营销酒店筛选
			json.put("priceRange", hotelqueryentity.priceRange);
			// roomType goes out under the key checkInCountPerRoom.
			json.put("checkInCountPerRoom", hotelqueryentity.roomType);
			json.put("Suspect", hotelqueryentity.Suspect);  //是否可疑ip
			json.put("IsTARSQuery", hotelqueryentity.IsTARSQuery);
			json.put("isVatOnly",hotelqueryentity.isVatOnly);
			//新版酒店筛选参数
			json.put("minPrice", hotelqueryentity.minPrice); //价格区间最小值
			json.put("maxPrice", hotelqueryentity.maxPrice); //和最大值
			json.put("onlyUsualHotel", hotelqueryentity.onlyUsualHotel); //只看长住
			json.put("onlyLivedHotel", hotelqueryentity.onlyLivedHotel); //之前住过
			json.put("goodHotelFilter", hotelqueryentity.goodHotelFilter); //大牌好店
			json.put("promotionHotelFilter", hotelqueryentity.promotionHotelFilter); //特惠
			json.put("rangeALat", hotelqueryentity.rangeALat);
			json.put("rangeALng", hotelqueryentity.rangeALng);
			json.put("rangeBLat", hotelqueryentity.rangeBLat);
			json.put("rangeBLng", hotelqueryentity.rangeBLng);
			if(hotelqueryentity.multipleGeo!=null)
				json.put("multipleGeo", hotelqueryentity.multipleGeo);  //多栋楼宇 LocationID|经度|纬度|座标系统^经度|纬度|座标系统^

		// With both a keyword and its geo, the search is forced to distance order around
		// keywordGeo, and distance and SortBy are not sent; one sentinel keyword value is kept out
		// of keyWord while its geo is still used.
		if (!TextUtils.isEmpty(hotelqueryentity.keyword) && !TextUtils.isEmpty(hotelqueryentity.keywordGeo)) {
			json.put("sortBy", "Distance");
			json.put("geo", hotelqueryentity.keywordGeo);
			if (!"gaodeGeneralSearch".equals(hotelqueryentity.keyword)) {
				json.put("keyWord", hotelqueryentity.keyword);
			}
		}else{
			// Without a keyword location, distance is sent, and a non-empty SortBy of "0" becomes
			// sortBy "Distance" while any other value passes through.
			json.put("distance", hotelqueryentity.distance);
			if (!StringUtils.isEmptyText(hotelqueryentity.SortBy)) {
				json.put("sortBy", (hotelqueryentity.SortBy.equals("0") ? "Distance" : hotelqueryentity.SortBy));
			}
			
			// The current city's geo is used only when locationGeo is empty and that city's id
			// equals cityCode ignoring case; otherwise no geo key is sent.
			if (CommonUtils.isEmpty(hotelqueryentity.locationGeo)) {
				if (DisplayUtils.currentCity != null&&!CommonUtils.isEmpty(DisplayUtils.currentCity.getCityId())&&DisplayUtils.currentCity.getCityId().equalsIgnoreCase(hotelqueryentity.cityCode)) {
					json.put("geo", DisplayUtils.currentCity.getGeoinfo());
				}
			} else {
				json.put("geo", hotelqueryentity.locationGeo);
			}
		}
		} catch (JSONException e) {
			// Any JSONException yields null instead of a partial object, so callers must handle
			// null.
			e.printStackTrace();
			return null;
		}
		return json;
	}

	/**
	 * Uses only the argument's cityCode, dates and paging; the other keys are sent as empty
	 * strings rather than left out.
	 */
	public JSONObject getRecommendHotelParam(
			HotelQueryEntity hotelqueryentity) {
		JSONObject json = new JSONObject();
		try {
			json.put("distance", "");
			json.put("geo", "");
			json.put("cityCode", hotelqueryentity.cityCode);//当前城市Code
			json.put("areaCode", "");
			json.put("hotelID", "");
			json.put("hotelName", "");
			json.put("hotelStyle", "");
			json.put("checkInDate", hotelqueryentity.checkInDate);
			json.put("checkOutDate", hotelqueryentity.checkOutDate);
			json.put("pageIndex", hotelqueryentity.pageIndex);
			json.put("pageSize", hotelqueryentity.pageSize);
			json.put("sortBy", "");
			json.put("ActivityCode", "");
			json.put("HworldStyle", "");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		// Each successful call logs the finished JSON at error level under the h5 tag.
		AppLogger.logError("h5",
				"查询默认酒店参数："
						+ json.toString());
		return json;
	}
	
	/* 优化关键字 */
	private String optimizeKeyword(String keyword){
		// Only exact matches among eight listed full names are shortened by dropping their
		// trailing word for hotel; null, empty and any other text come back unchanged.
		if(keyword!=null&&keyword.length()>0){
			if(keyword.equals("禧玥酒店"))
				keyword="禧玥";
			else if(keyword.equals("漫心度假酒店"))
				keyword="漫心";
			else if(keyword.equals("全季酒店"))
				keyword="全季";
			else if(keyword.equals("星程酒店"))
				keyword="星程";
			else if(keyword.equals("汉庭酒店"))
				keyword="汉庭";
			else if(keyword.equals("怡莱酒店"))
				keyword="怡莱";
			else if(keyword.equals("海友酒店"))
				keyword="海友";
			else if(keyword.equals("宜必思酒店"))
				keyword="宜必思";
		}
		return keyword;
	}

	/**
	 * Neither parceled nor used in the JSON built here, so it returns to false after a Parcel
	 * round trip.
	 */
	private boolean searchVersionType = false;

	public boolean isSearchNewVersionType() {
		return searchVersionType;
	}

	public void setSearchNewVersionType(boolean searchVersionType) {
		this.searchVersionType = searchVersionType;
	}
}
