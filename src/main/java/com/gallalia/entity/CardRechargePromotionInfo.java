/*
 * Serializable recharge promotion tier. Value and GiftValue are whole ints, while MaxValue is a
 * float.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class CardRechargePromotionInfo implements Serializable {
	private static final long serialVersionUID = -8687334442736372223L;
	//金额数量。
	public int Value;
	//封顶金额
	public float MaxValue;
	//赠送金额
	public int GiftValue;
	//描述
	public String Description;
	//备注
	public String Memo;
	//微信充值界面促销提示展示
	public String NewTips;
	
	
	
}
