/*
 * Adds to PayManager five public strings for one payment: its ID, an order string, a page URL, a
 * failure callback URL and a signature.
 */
package com.gallalia.entity;

import com.gallalia.pay.PayManager;

/**
 * 订单支付信息。
 */
public class OrderPayInfo extends PayManager {
	public String PayID;
	public String OrderInfo;// 支付宝所要求的字符串
	public String URL;// 要访问的URL,url中要加入imsi参数;需要打开的页面
	public String CallbackURL;// 如果支付失败，需要回调的URL;需要回调的页面
	public String Sign;
}
