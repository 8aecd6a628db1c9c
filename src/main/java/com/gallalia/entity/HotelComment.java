/*
 * Serializable single review: author, rating text, time, content, source, hotel reply text and a
 * quality flag.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class HotelComment  implements Serializable{
	
	private static final long serialVersionUID = -4034082116470639052L;
	
	public boolean IsHighQuality	;
	public String postsName;
	public String average;
	public String postsTime;
	public String postsContent;
	public String CommentSource;
	public String HotelReply;
	

}
