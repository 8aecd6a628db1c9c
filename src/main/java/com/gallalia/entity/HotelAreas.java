/*
 * Serializable link between a hotel and an area, with ids, area name and an in-use flag.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class HotelAreas implements Serializable
{
	public String AreaID;
	public int HaID;
	public boolean InUse;
	public String HotelID;
	public int ID;
    public String AreaName;
}
