/*
 * Serializable checkout outcome: a status code, two integer room costs and a coupon string.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class SelfCheckOutResult implements Serializable{

	private static final long serialVersionUID = -442703609398310626L;
	public int status;
	public int RoomCost;
	public int OutRoomCost;
	public String Coupon;
}
