/*
 * Turns the server's SupportPaymentWay list into one support flag and one display mode per payment
 * way, plus tip texts for a few ways, which screens query through the getters. setPaymentWayInfo
 * walks the list and, for each entry's code, sets the matching flag to true and copies DisplayMode
 * and, where kept, Tips or Cautions. It only ever sets flags to true, so a second call adds to
 * earlier results rather than replacing them. The plain setters are the way to clear a flag.
 */
package com.gallalia.pay.commonpay.model;

import com.gallalia.Common.CommonUtils;

import java.io.Serializable;

/**
 * 付款方式显示信息
 */
public class PaymentWayInfo implements Serializable {
	/**
	 * Every support flag starts false and every display mode starts at 0, which is what a way
	 * absent from the list reports.
	 */
	private boolean isSupportPoint = false;

	private boolean isSupportWallet = false;

	private boolean isSupportValueCard = false;

	private boolean isSupportUnionPay = false;

	private boolean isSupportAlipay = false;

	private boolean isSupportWeixin = false;
	
	private boolean isSupportUnionFlashPay=false;
	
	private boolean isSupportEnterprisePay = false;

	private int pointDisplayMode;

	private int walletDisplayMode;

	private int valueCardDisplayMode;

	private int unionPayDisplayMode;
	
	private int alipayDisplayMode;
	
	private int weixinDisplaymode;
	
	private int unionFlashPayDisplayMode;
	
	private int enterprisePayDisplayMode;
	
	/**
	 * 积分描述
	 */
	private String pointPayTips;

	/**
	 * 现金红包描述
	 */
	private String redBagPayTips;

	/**
	 * 储值卡描述
	 */
	private String valueCardPayTips;
	
	/**
	 * 企业支付描述
	 */
	private String enterprisePayCautions;

	public boolean isSupportPoint() {
		return isSupportPoint;
	}

	public void setIsSupportPoint(boolean isSupportPoint) {
		this.isSupportPoint = isSupportPoint;
	}

	public boolean isSupportWallet() {
		return isSupportWallet;
	}

	public void setIsSupportWallet(boolean isSupportWallet) {
		this.isSupportWallet = isSupportWallet;
	}

	public boolean isSupportValueCard() {
		return isSupportValueCard;
	}

	public void setIsSupportValueCard(boolean isSupportValueCard) {
		this.isSupportValueCard = isSupportValueCard;
	}

	public boolean isSupportUnionPay() {
		return isSupportUnionPay;
	}

	public void setIsSupportUnionPay(boolean isSupportUnionPay) {
		this.isSupportUnionPay = isSupportUnionPay;
	}

	public boolean isSupportAlipay() {
		return isSupportAlipay;
	}

	public void setIsSupportAlipay(boolean isSupportAlipay) {
		this.isSupportAlipay = isSupportAlipay;
	}

	public boolean isSupportWeixin() {
		return isSupportWeixin;
	}

	public void setIsSupportWeixin(boolean isSupportWeixin) {
		this.isSupportWeixin = isSupportWeixin;
	}

	public boolean isSupportUnionFlashPay() {
		return isSupportUnionFlashPay;
	}

	public void setSupportUnionFlashPay(boolean isSupportUnionFlashPay) {
		this.isSupportUnionFlashPay = isSupportUnionFlashPay;
	}

	public int getPointDisplayMode() {
		return pointDisplayMode;
	}

	public void setPointDisplayMode(int pointDisplayMode) {
		this.pointDisplayMode = pointDisplayMode;
	}

	public int getWalletDisplayMode() {
		return walletDisplayMode;
	}

	public void setWalletDisplayMode(int walletDisplayMode) {
		this.walletDisplayMode = walletDisplayMode;
	}

	public int getValueCardDisplayMode() {
		return valueCardDisplayMode;
	}

	public void setValueCardDisplayMode(int valueCardDisplayMode) {
		this.valueCardDisplayMode = valueCardDisplayMode;
	}

	public int getUnionPayDisplayMode() {
		return unionPayDisplayMode;
	}

	public void setUnionPayDisplayMode(int unionPayDisplayMode) {
		this.unionPayDisplayMode = unionPayDisplayMode;
	}

	public int getAlipayDisplayMode() {
		return alipayDisplayMode;
	}

	public void setAlipayDisplayMode(int alipayDisplayMode) {
		this.alipayDisplayMode = alipayDisplayMode;
	}

	public int getWeixinDisplaymode() {
		return weixinDisplaymode;
	}

	public void setWeixinDisplaymode(int weixinDisplaymode) {
		this.weixinDisplaymode = weixinDisplaymode;
	}

	public int getUnionFlashPayDisplayMode() {
		return unionFlashPayDisplayMode;
	}

	public void setUnionFlashPayDisplayMode(int unionFlashPayDisplayMode) {
		this.unionFlashPayDisplayMode = unionFlashPayDisplayMode;
	}

	public boolean isSupportEnterprisePay() {
		return isSupportEnterprisePay;
	}

	public void setSupportEnterprisePay(boolean isSupportEnterprisePay) {
		this.isSupportEnterprisePay = isSupportEnterprisePay;
	}

	public int getEnterprisePayDisplayMode() {
		return enterprisePayDisplayMode;
	}

	public void setEnterprisePayDisplayMode(int enterprisePayDisplayMode) {
		this.enterprisePayDisplayMode = enterprisePayDisplayMode;
	}

	public String getPointPayTips() {
		return pointPayTips;
	}

	public void setPointPayTips(String pointPayTips) {
		this.pointPayTips = pointPayTips;
	}

	public String getRedBagPayTips() {
		return redBagPayTips;
	}

	public void setRedBagPayTips(String redBagPayTips) {
		this.redBagPayTips = redBagPayTips;
	}

	public String getValueCardPayTips() {
		return valueCardPayTips;
	}

	public void setValueCardPayTips(String valueCardPayTips) {
		this.valueCardPayTips = valueCardPayTips;
	}

	public String getEnterprisePayCautions() {
		return enterprisePayCautions;
	}

	public void setEnterprisePayCautions(String enterprisePayCautions) {
		this.enterprisePayCautions = enterprisePayCautions;
	}

	/**
	 * 初始化数据
	 * @param data
	 */
	public void setPaymentWayInfo(CommonMixPayInfo data) {
        // A null object or empty list returns at once, leaving all flags and modes as they were.
        if(data == null || CommonUtils.isEmpty(data.SupportPaymentWay)) {
        	return;
        }
        for(BusinessPaymentWay pay : data.SupportPaymentWay) {
        	// Codes 1, 2, 3, 4, 5, 6, 9, 11 and 15 are handled; any other code is skipped. If a
        	// code appears twice, the later entry's DisplayMode and tips overwrite the earlier
        	// ones. Example on a fresh object: entries {PaymentWay 1, DisplayMode 2, Tips "a"} and
        	// {PaymentWay 6, DisplayMode 1} give isSupportPoint true, pointDisplayMode 2,
        	// pointPayTips "a", isSupportWeixin true, weixinDisplaymode 1, and every other flag
        	// false.
        	switch (pay.PaymentWay) {
			case 1:
				setIsSupportPoint(true);
				// The display mode is copied as the raw integer; this class gives the values no
				// meaning.
				pointDisplayMode = pay.DisplayMode;
				pointPayTips = pay.Tips;
				break;
			case 2:
				setIsSupportWallet(true);
				walletDisplayMode = pay.DisplayMode;
				// Tips from a code 2 entry land in redBagPayTips and are read back through
				// getRedBagPayTips.
				redBagPayTips = pay.Tips;
				break;
			case 3:
				setIsSupportValueCard(true);
				valueCardDisplayMode = pay.DisplayMode;
				valueCardPayTips = pay.Tips;
				break;
			// Codes 4, 5, 6, 11 and 15 record only the flag and display mode; their Tips are not
			// kept.
			case 4:
				setIsSupportUnionPay(true);
				unionPayDisplayMode = pay.DisplayMode;
				break;
			case 5:
				setIsSupportAlipay(true);
				alipayDisplayMode = pay.DisplayMode;
				break;
			case 6:
				setIsSupportWeixin(true);
				weixinDisplaymode = pay.DisplayMode;
				break;
			// Code 9 keeps Cautions rather than Tips.
			case 9:
				setSupportEnterprisePay(true);
				enterprisePayDisplayMode = pay.DisplayMode;
				enterprisePayCautions = pay.Cautions;
				break;
			case 11:
				setSupportUnionFlashPay(true);
				unionFlashPayDisplayMode = pay.DisplayMode;
				break;
				// Uses the flag and cbaDisplaymode fields declared after this method; their
				// position in the class does not affect access.
				case 15:
					setSupportCMBAppPay(true);
					cbaDisplaymode = pay.DisplayMode;
					break;
			}
        }
	}
	//招商一网通
	private boolean IsSupportCMBAppPay = false;

	public boolean isSupportCMBAppPay() {
		return IsSupportCMBAppPay;
	}

	/**
	 * Unlike the earlier setters, this one returns the object, allowing chained calls.
	 */
	public PaymentWayInfo setSupportCMBAppPay(boolean supportCMBAppPay) {
		IsSupportCMBAppPay = supportCMBAppPay;
		return this;
	}

	private int cbaDisplaymode;

	public int getCbaDisplaymode() {
		return cbaDisplaymode;
	}

	/**
	 * Also returns this for chaining; setPaymentWayInfo writes the field directly instead of
	 * calling it.
	 */
	public PaymentWayInfo setCbaDisplaymode(int cbaDisplaymode) {
		this.cbaDisplaymode = cbaDisplaymode;
		return this;
	}

}
