/*
 * Serializable holder for domestic and international city lists plus a timestamp string. The
 * getters and setters pass the list references through as they are, without copying.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class CityDataList implements Serializable{
	public List<City> CityList;
	public List<City> InternationalCityList;
	public String TimeStamp;
	public List<City> getCityList() {
		return CityList;
	}
	public void setCityList(List<City> cityList) {
		CityList = cityList;
	}
	public List<City> getInternationalCityList() {
		return InternationalCityList;
	}
	public void setInternationalCityList(List<City> internationalCityList) {
		InternationalCityList = internationalCityList;
	}
	public String getTimeStamp() {
		return TimeStamp;
	}
	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}
}
