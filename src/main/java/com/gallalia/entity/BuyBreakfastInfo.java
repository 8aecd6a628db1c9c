/*
 * Mutable state for a breakfast purchase: counts, points, the amount to pay, the payment-mode
 * flags and the ticket number.
 */
package com.gallalia.entity;

public class BuyBreakfastInfo implements Cloneable {
	/**套餐总选择数量**/
	public int breakfastSecuritiesCount;
	/**购买套餐的数量**/
	public int buyBreakfastCount;
	/**抵扣积分值**/
	public int exchangePoint;
	/**实际需要付款的钱**/
	public int payAmount;
	/**是否全部使用代金券支付**/
	public boolean isAllBreakfastSecurities;
	/**是否使用的是积分支付**/
	public boolean isPointBuy;
	/**是否使用人民币支付**/
	public boolean isMoneyBuy; 
	/**卡券号**/
	public String TicketNo;
	public int otherBuyCount;
	/**
	 * Makes a shallow field copy and is protected, so only subclasses and code in this package can
	 * call it.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException{
		return super.clone();
	}
}
