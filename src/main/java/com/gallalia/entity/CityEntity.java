/*
 * Serializable city record with names, coordinate strings, relation ids and a hotel count, all
 * exposed as public fields.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class CityEntity implements Serializable {

	private static final long serialVersionUID = -143562790245312082L;
	public int CityID;
	public String CityName;
	public int PrID;
	public int ShowInRelatedCity;
	public int RelatedCityID;
	/**
	 * Latitude and longitude are kept as String, not numbers, so callers must parse them before
	 * doing any arithmetic.
	 */
	public String Lat;
	public String Lng;
	public String CityNameEn;
	public int HotelCount;

}
