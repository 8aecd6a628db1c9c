/*
 * One supported payment way of a business, read entry by entry by
 * PaymentWayInfo.setPaymentWayInfo.
 */
package com.gallalia.pay.commonpay.model;

import java.io.Serializable;

/**
 * 业务所支持的支付方式实体
 */
public class BusinessPaymentWay implements Serializable{

	/** 业务类型 */
	public int BusinessType;

	/** 支付方式 */
	public int PaymentWay;

	/** 是否为开通企业支付会员 */
	public boolean IsCompanyMember;

	/** 展示模式 */
	public int DisplayMode;
	
	/**
	 * Copied out only for payment-way code 9.
	 */
	public String Cautions;

	/** 提示文本 */
	public String Tips;
}
