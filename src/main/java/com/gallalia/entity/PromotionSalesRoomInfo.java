/*
 * Serializable result of a promotion room query: availability flag, time windows held as strings,
 * two paging counts and a list of HotelInfo entries.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class PromotionSalesRoomInfo implements Serializable{
	private static final long serialVersionUID = -1498747215698997858L;
	public boolean HasRooms;
	public String PromotionType;
	public String RentRoomTimeFrom;
	public String RentRoomTimeTo;
	public String StartTime;
	public String ServerTime;
	public int pageCount;
	public int pageRecordCount;
	public List<HotelInfo> HotelList;
}
