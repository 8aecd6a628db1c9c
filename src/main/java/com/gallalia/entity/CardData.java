/*
 * Serializable card data for one block and sector, held both as a string and as bytes, along with
 * room, hotel and write-password fields.
 */
package com.gallalia.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CardData implements Serializable{
	private static final long serialVersionUID = -2889455144692510124L;
	public int Block;
	public int Sector;
	public String Data;
	public byte[] byteData;
	public String EndDate;
	public String RoomNO;
	public String WritePassword;
	public String HotelID;
	public String HotelName;
}
