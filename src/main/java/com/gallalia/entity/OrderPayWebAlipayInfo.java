/*
 * Carries the page URL, pay-center order ID, failure callback URL, a local source index and
 * UnionPay sharing texts for a web Alipay payment, with no methods.
 */
package com.gallalia.entity;

import java.io.Serializable;

/**
 * Web支付宝支付信息。
 */
public class OrderPayWebAlipayInfo implements Serializable {

    private static final long serialVersionUID = -556342590514770931L;

    public String URL; // 要访问的URL,url中要加入imsi参数;需要打开的页面
    public String PayCenterOrderId; //支付中心的订单标识；
    public String CallbackURL;// 如果支付失败，需要回调的URL;需要回调的页面
    public String Index; // 记录支付接口来源 本地用
    public String UnionPayShareURL;//订单首日入住银联点评分享链接
    public String UnionPaySareImg;//订单首日入住银联点评分享图片
    public String UnionPayShareTitle;//订单首日入住银联点评分享标题
    public String UnionPayShareText;//订单首日入住银联点评分享本文
}
