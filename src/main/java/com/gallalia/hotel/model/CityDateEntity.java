/*
 * Serializable holder of public fields with no logic. isDomestic starts false, and the others
 * start at Java defaults.
 */
package com.gallalia.hotel.model;

import java.io.Serializable;

/**
 * 选城市needinfo
 * 
 */
public class CityDateEntity implements Serializable {
	
	public int ResultType;
	public String beginDate;
	public String dateSign;
	public int bookingType;
	public String dstTime;
	
    public boolean isDomestic = false;
}
