/*
 * Serializable pair of a date and its price, both kept as strings.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class PriceList implements Serializable{
	private static final long serialVersionUID = -3234681173998025161L;
	public String date;
	public String price;
}
