/*
 * Serializable order summary with hotel, guest, room and stay dates, an order price and per-date
 * prices.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class ReceiveOrderInfo implements Serializable{
	private static final long serialVersionUID = -2656011451470192044L;
	public String HotalName;
	
	/**
	 * Shares its name with the PriceList type; in this class a bare PriceList in an expression
	 * means this field.
	 */
	public List<PriceList> PriceList;
	
	public String OrderPrice;
	public boolean IsCanUseCard;
	public int ArrearsPayment;
	public boolean IsWaitingPayment;
	public String Name;
	public String RoomTypeName;
	public String RoomNum;
	public String OrderDate;
	public String CheckOutDate;
	public int Full;
	public int Num;
}
