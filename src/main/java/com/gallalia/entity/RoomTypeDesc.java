/*
 * Serializable room-type description in which every field, including area, floor, bed size and
 * maximum occupants, is a string that callers must parse for numeric use.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class RoomTypeDesc implements Serializable{
	private static final long serialVersionUID = -7236562561058414852L;
	public String RoomArea;
	public String Floor;
	public String BedType;
	public String BedSize;
	public String Summary;
	public String SupportNetwork;
	public String AddBed;
	public String RoomPhotoUrl;
	public String MaxCheckInPeopleNum;
	/** 无烟楼层 */
	public String NoSmokingFloor;
	/** 窗户 */
	public String Window;
}
