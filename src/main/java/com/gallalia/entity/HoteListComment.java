/*
 * Serializable hotel review with its id, hotel, rating strings per aspect, post text and times. It
 * also carries a HotelReply and a list of per-room comments.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class HoteListComment  implements Serializable{

	private static final long serialVersionUID = -1750126676144466735L;
	
	public String tid;  // 主评论id;
	public String hotelID;
	public String hotelName;
	public int pageRecordCount;
	public String average;
	public String facility;  //设施
	public String service;
	public String dining;  //餐饮
	public String hotelStyle;  //风格
	public String sanitation;  //卫生
	public String shower;
	public  String bdate;
	public String postTime;
	public String postsContent;
	public String postsTime;
	public String sleep;
	public HotelReply Reply;
	public   List<RoomComment> APPRoomComments;

	/**
	 * Starts false for every new object; nothing in this class sets it.
	 */
	public  boolean IsLoaded = false;
}
