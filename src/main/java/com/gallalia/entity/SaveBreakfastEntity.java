/*
 * Serializable record linking a hotel, an order and an e-ticket to a breakfast type and an integer
 * price.
 */
package com.gallalia.entity;

import java.io.Serializable;

/** 存储哪家酒店的早餐是什么规则 */
public class SaveBreakfastEntity implements Serializable{

	private static final long serialVersionUID = 1L;
	public String BreakfastType;
	public String OrderID;
	public String EticketNo;
	public String HotelID;
	public int Price;

}
