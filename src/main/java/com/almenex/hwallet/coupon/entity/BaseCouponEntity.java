/*
 * Serializable record for one coupon in the list: ids, name, date strings, an amount with its
 * discount type, member-benefit value and unit, and flags. The fields are public and read directly
 * by the list adapter.
 */
package com.almenex.hwallet.coupon.entity;

import java.io.Serializable;

public class BaseCouponEntity implements Serializable
{
	public String TicketId;
	
	public String TicketName;
	
	public String BeginDateString;
	
	public String EndDateString;
	
	public float  Amount;
	
	public String DiscountType;
	
	public String TicketTypeName;
	
	public String TicketNo;
	
	public String ecouponKey;

	public boolean IsSoonPast;
	
	public boolean isCheck;

	public String memberBenefitsType;

	public String  memberBenefitsUnit;

	public String memberBenefitsValue;

	public int TicketCount;

	public String TicketDetailURL;
}
