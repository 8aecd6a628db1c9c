package com.gallalia.entity;

import java.io.Serializable;

public class HotelReply implements Serializable{
	/**
	 * ReplyDate stays the raw server string; nothing here parses it.
	 */
	public String ReplyContent;// 回复内容 String //e.g. 谢谢您入住我们酒店
	public String ReplyDate;   //回复时间  String //e.g. 2014-04-14T07:30:43.82
}
