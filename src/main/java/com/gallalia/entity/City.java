/*
 * City record that can be listed and grouped by getPinyin. Static helpers save and restore the
 * last chosen city under three preference keys, using JSON written by toString and read back with
 * Jackson. toString writes only seven fields, so a save and load drops the rest, such as Timezone
 * and showText. GenerateLastCity always returns a city and falls back to a built-in one.
 * GenerateLastYaGaoCity and GenerateJXLastCity return their built-in city only when nothing is
 * stored, and null when the stored value is unreadable or lacks a code or name.
 */
package com.gallalia.entity;

import android.text.TextUtils;

import com.almenex.hwallet.model.DistrictDetailInfo;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.widget.stickylistheader.HasPinyin;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class City extends BaseCityInfo implements HasPinyin, Serializable {
	private static final long serialVersionUID = 3743586951346655872L;
	public String cityCode;
	public String AmapCode;
	public String cityName;
	public String cityNameEn;
	public String cityGroup;
	public String showText;
	public String zoneCode;
	public String geoinfo;
	public int cityType;
	public String SortBy;
	public String Timezone;
	public String provinceCode;
	public String provinceNameEN;
	public String NationName;
	public String NationNameEn;
	public String provinceName;
	public String provinceNameFirstLetters;
	public String CityNameFirstLetters;
	public boolean ckeckCity;
	public String imgUrl;
	public String LongRentRedirectUrl;
	public List<DistrictDetailInfo> districts;
	/**
	 * Keeps showText equal to cityName; assigning cityName directly does not update showText.
	 */
	public void setCityName(String val) {
		cityName = val;
		showText = val;
	}
	
	/**
	 * Returns cityGroup rather than a spelling, so lists group cities by that value; the built-in
	 * cities use "热门".
	 */
	@Override
	public String getPinyin() {
		return cityGroup;
	}

	public static City GenerateLastCity() {

		// A parse failure is ignored and leaves city null, which the fallback below then replaces.
		String object = AppPreferences.getString2("LAST_CITY", null);
		City city = null;
		if (object != null) {
			try {
				city = JsonUtils.parseJackson(object, City.class);
			} catch (Exception e) {
			}
		}
		// The stored city is rejected when it is null or lacks a cityCode or cityName. For
		// example, a saved "" fails to parse and the Shanghai fallback is returned.
		if (city == null
			|| city != null && TextUtils.isEmpty(city.cityCode)
	        || city != null && TextUtils.isEmpty(city.cityName)) 
		{
			city = new City();
			city.cityCode = "3101";
			city.geoinfo="121|31";
			city.cityGroup="热门";
			city.cityNameEn="ShangHai";
			city.cityName="上海";
			city.zoneCode="021";
			city.cityType = 0;
			city.SortBy = "";
			city.Timezone = "8";
			city.showText = "上海";
		}
		return city;
	}
	
	/**
	 * Reads no preference; returns a new fixed city with cityType 1 on every call.
	 */
	public static City GenerateLastIntentCity() {

		City city = new City();
		city.cityCode = "V2996";
		city.geoinfo="121|31";
		city.cityGroup="热门";
		city.cityNameEn="Paris";
		city.cityName="巴黎";
		city.zoneCode="021";
		city.cityType = 1;
		city.SortBy = "";
		city.Timezone = "0";
		city.showText = "巴黎";
		return city;
	}

	//亚高同步城市定位上次选择城市
	public static City GenerateLastYaGaoCity() {
		// The key "YAGAO_LAST_CITY" is separate from "LAST_CITY", so choices stored under the two
		// keys do not affect each other.
		String object = AppPreferences.getString2("YAGAO_LAST_CITY", null);
		City city = null;
		// The built-in city here leaves cityType at 0 and Timezone and showText at null.
		if(object == null) {
			city = new City();
			city.cityCode = "V7750";
			city.geoinfo="0|0";
			city.cityGroup="热门";
			city.cityNameEn="HongKong";
			city.cityName="香港";
			city.zoneCode="0";
		}
		else
		{
			try {
				city = JsonUtils.parseJackson(object, City.class);
			} catch (Exception e) {
				e.printStackTrace();
				city = null;
			}
			// Unlike GenerateLastCity, an incomplete stored city yields null, so callers must
			// handle null.
			if (city != null && (TextUtils.isEmpty(city.cityCode) || TextUtils.isEmpty(city.cityName))) 
			{
				city = null;
			}
		}
		return city;
	}
	
	/**
	 * Follows the same pattern as GenerateLastYaGaoCity, but under the key "JX_LAST_CITY" and with
	 * a Shanghai default.
	 */
	public static City GenerateJXLastCity() {
		City city = null;
		String object = AppPreferences.getString2("JX_LAST_CITY", null);
		
		if(object == null)
		{
			city = new City();
			city.cityCode = "3101";
			city.geoinfo="121|31";
			city.cityGroup="热门";
			city.cityNameEn="ShangHai";
			city.cityName="上海";
			city.zoneCode="021";
		}
		else
		{
			try {
				city = JsonUtils.parseJackson(object, City.class);
			} catch (Exception e) {
				e.printStackTrace();
				city = null;
			}
			if (city != null && (TextUtils.isEmpty(city.cityCode) || TextUtils.isEmpty(city.cityName))) 
			{
				city = null;
			}
		}
		return city;
	}

	/**
	 * A null city is ignored. Saving also resets DisplayUtils.cityChanged to false, which the
	 * other two save methods do not do.
	 */
	public static void SaveCity(City city) {
		if (city != null) {
			AppPreferences.putString2("LAST_CITY", city.toString());
			DisplayUtils.cityChanged = false;
		}
	}
	
	//YAGAO 选择城市
	public static void SaveYaGaoCity(City city) {
		if (city != null) {
			AppPreferences.putString2("YAGAO_LAST_CITY", city.toString());
		}
	}
	
	public static void SaveJXCity(City city) {
		if (city != null) {
			AppPreferences.putString2("JX_LAST_CITY", city.toString());
		}
	}

	/**
	 * org.json leaves out keys whose value is null. On JSONException "" is returned, and a saved
	 * "" later loads as the fallback or as null, depending on the getter.
	 */
	@Override
	public String toString() {
		try {
			JSONObject object = new JSONObject();
			object.put("cityCode", cityCode);
			object.put("cityGroup", cityGroup);
			object.put("cityName", cityName);
			object.put("cityNameEn", cityNameEn);
			object.put("geoinfo", geoinfo);
			object.put("cityType", cityType);
			object.put("zoneCode", zoneCode);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}
}
