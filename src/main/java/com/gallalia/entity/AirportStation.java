/*
 * Serializable record of a city, a position's latitude and longitude kept as strings, and the
 * position name in two forms.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * 机场&火车站
 *
 */
@SuppressWarnings("serial")
public class AirportStation implements Serializable
{
	private static final long serialVersionUID = 1017288142168118914L;
    public String City;
	public String CityCode;
	public String Lng;
	public String Lat;
	public String PositionName;
	public String PositionNameEn;
}
