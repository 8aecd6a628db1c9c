/*
 * Builds the default hotel search data: a one-item list flagged as default, low-price and
 * dawn-room, with its name and two hint texts. It also turns latitude and longitude strings into
 * an AMap LatLng.
 */
package com.almenex.utils;

import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;
import com.almenex.hotel.search.model.HotelSearchDataList;
import com.almenex.hotel.search.model.HotelSearchDataListItem;

import java.util.ArrayList;
import java.util.List;

public class HotelSearchUtils {
	
	public static HotelSearchDataList createDefaultSearchData() {
		HotelSearchDataList searchData = new HotelSearchDataList();
		List<HotelSearchDataListItem> datalist = new ArrayList<HotelSearchDataListItem>();
		
		HotelSearchDataListItem item = new HotelSearchDataListItem();
		item.setDataId(1);
		item.setDefault(true);
		item.setLowPrice(true);
		item.setSupportDawnRoom(true);
		item.setName("酒店");
		item.setSearchDefaultText1("价格/档次/品牌");
		item.setSearchDefaultText2("关键字/酒店/地标");
		datalist.add(item);
		
		searchData.setDataList(datalist);
		return searchData;
	}
	
	/**
	 * Returns null when either string is empty or does not parse as a double, so callers must
	 * check the result.
	 */
	public static LatLng parseLatLng(String lat, String lng) {
		LatLng latLng = null;
		if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
			try {
				double lattitude = Double.parseDouble(lat);
				double longitude = Double.parseDouble(lng);
				latLng = new LatLng(lattitude, longitude);
			} catch(Exception e) {
			}
		}
		return latLng;
	}

}
