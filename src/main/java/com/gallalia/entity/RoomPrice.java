/*
 * Serializable price entry: an integer daily price plus a discount rate and member level held as
 * strings.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class RoomPrice implements Serializable{
	private static final long serialVersionUID = 7582649146446380765L;
	public int DailyPrice;
	public String DiscountRate;
	public String MemberLevel;
	public String MemberLevelDescript;
}
