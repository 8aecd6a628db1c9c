/*
 * Serializable summary of an upcoming order: arrears amount, waiting-payment flag, late checkout
 * time, member point text and PriceList entries.
 */
package com.gallalia.entity;

import java.io.Serializable;
import java.util.List;

public class FutureOrderInfo  implements Serializable{

	private static final long serialVersionUID = 3228660585811084755L;
	public int ArrearsPayment;
	public boolean IsWaitingPayment;
	public String LateCheckOutTime;
	
	public String MemberPoint ;
	
	public   List<PriceList> PriceList ;
	 	
}
