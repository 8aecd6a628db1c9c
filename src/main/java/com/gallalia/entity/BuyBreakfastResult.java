package com.gallalia.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BuyBreakfastResult implements Serializable {
	public int totalCount = 0 ;
	/**代金券的总价 
	 * 购买早餐券合计的金额 支持多币种 
	 * 如果isBreakfastVouchers == true  则是使用代金券购买的 
	 * 如果asset和money 同时存在 就是代金券+现金支付*/
	public float totalPrice; 
	
	/** 积分总价**/
	public int totalPoint; 
	
	/***
	 * 代金券抵扣数量
	 */
	public int deductionCount;
	/***
	 * 消费证券总价
	 */
    public float totalSecurities;
	/**
	 * 是否购买成功
	 */
	public boolean isBuy;
	/**
	 * 是否全部使用的是消费证券
	 */
	public boolean isBreakfastVouchers;
	/**
	 * 是否积分支付
	 */
	public boolean isPointPay;
	/**
	 * 是否人民币支付
	 */
	public boolean isMoneyPay;
	/**
	 * 货币代码
	 */
	public String CurrencyCode;
	/**
	 * 人民币跟外币结合的金额
	 */
	public float totapMoney;
	
	/**
	 * 需要支付的人民币价格
	 */
	public int moneyCount;
	
	/***
	 * 抵扣的积分
	 */
	public int pointCount;
	
	/**
	 * 支付类型
	 */
	public String payMethod;
	
	public String TicketNo;
	
	public boolean isCancel;
}
