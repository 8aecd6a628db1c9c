/*
 * Serializable payment-method entry that combines display data (name, icon, rank, selection,
 * display mode, remark) with bound-card data such as the card number, bind ID, discount and CVN2.
 */
package com.gallalia.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class BankInfo implements Serializable{
	private static final long serialVersionUID = 910223765989900835L;
	public String PayName;
	public boolean IsSelect;
	public String BankShortName;
	public int CardType;
	public int BankResourceId;
	public int PayType;
	public int Rank;
	/**弹出框提示文字**/
	public String Remark;
	public String Code;
	public int DisplayMode;
	public String Icon;

	public String UnionPayMaxCouponDescription;//银联充值优惠券最大使用信息描述
	public boolean IsOpenUnionPay; //是否开通银联优惠券充值
	public String activityTipsStr;  //活动标签提示
	public String BindMobile;
	//START-卡信息相关
	public String AccountCardNumber;
	public int BindId;
	public double Discount;
	public String CVN2;
	public String expiryDateString;//银行卡有效期
	//END-卡信息相关
	
	public BankInfo(){
		
	}
	
	/**
	 * Sets only these four fields; all the others keep their defaults of null, 0 or false.
	 */
	public BankInfo(String _BankShortName,int _BankResourceId,int payType,int displayMode){
		this.BankShortName = _BankShortName;
		this.BankResourceId = _BankResourceId;
		this.PayType = payType;
		this.DisplayMode = displayMode;
	}
}
