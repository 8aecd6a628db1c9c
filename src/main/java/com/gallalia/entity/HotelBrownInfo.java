/*
 * Serializable record of a hotel entry tied to a user id, with name, image, address and promotion
 * type.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class HotelBrownInfo implements Serializable {
	public int _id;
	public String hotel_userId;
	public String hotel_name;
	public String hotel_id;
	/**
	 * Image and address start as empty strings rather than null.
	 */
	public String hotel_image ="";
	public String hotel_address ="";
	public String hotel_promotionType;

	/**
	 * Leaves out hotel_userId, hotel_image and hotel_address.
	 */
	@Override
	public String toString() {
		return "HotelBrownInfo{" +
				"_id=" + _id +
				", hotel_name='" + hotel_name + '\'' +
				", hotel_id='" + hotel_id + '\'' +
				", hotel_promotionType='" + hotel_promotionType + '\'' +
				'}';
	}
}
