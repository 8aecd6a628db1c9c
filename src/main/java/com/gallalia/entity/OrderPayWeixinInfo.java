/*
 * Adds to PayManager the six fields of a WeChat Pay request, keeping timestamp as a long and the
 * rest as strings.
 */
package com.gallalia.entity;

import com.gallalia.pay.PayManager;

import java.io.Serializable;

/**
 * 订单支付信息。
 *
 */
public class OrderPayWeixinInfo extends PayManager implements Serializable {

    private static final long serialVersionUID = -4754250048514140674L;
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public long timestamp;
}
