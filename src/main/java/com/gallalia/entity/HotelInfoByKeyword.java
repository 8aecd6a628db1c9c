/*
 * Minimal serializable pair of a hotel ID and a hotel name, both public strings.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class HotelInfoByKeyword implements Serializable{

	private static final long serialVersionUID = 8477650387834909964L;
	
	public String HotelID;     //hotel id
    public String HotelName;   //hotel name

}
