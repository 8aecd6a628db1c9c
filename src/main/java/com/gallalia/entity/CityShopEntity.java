/*
 * Serializable shop entry whose coordinates, distance, rating and average price are all strings,
 * so callers must parse them before doing arithmetic.
 */
package com.gallalia.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CityShopEntity implements Serializable {
	private static final long serialVersionUID = -6172377493736239761L;
	public String shopID;
	public String shopName;
	public String PhotoURL;
	public String longitude;
	public String latitude;
	public String distance;
	public String address;
	public String starRating;
	public String categoryName;
	public String AvgPrice;
	public String urlWap;
}
