/*
 * Order data handed to payment. Identifiers, title and total amount are public fields with plain
 * getters and setters. Four limit values and the remaining amount are private and reachable only
 * through accessors or the eight-argument constructor. The limits start at -1, so an order built
 * with the no-argument or four-argument constructor reports -1 for all four until a setter changes
 * them. currentLeftAmount starts at 0.
 */
package com.gallalia.pay.commonpay.model;

import java.io.Serializable;

/**
 * 订单信息
 */
public class CommonOrderInfo implements Serializable {
    /**
     * 业务Id
     */
    public String BusinessId;

    /**
     * 订单Id
     */
    public String OrderId;

    /**
     * 业务订单标题
     */
    public String OrderTitle;

    /**
     * 支付额度的最大值
     */
    private float maxCrmValue = -1;
    /**
     * 支付额度的最小值
     */
    private float minCrmValue = -1;
    /**
     * 积分转现金最大值
     */
    private float maxPointPrice = -1;
    /**
     * 积分转现金最小值
     */
    private float minPointPrice = -1;

    /**
     * 当前所剩支付额度
     */
    private float currentLeftAmount;

    /**
     * 订单总额
     */
    public float TotalAmount;

    public CommonOrderInfo() {
        super();
    }

    /**
     * Leaves maxCrmValue, minCrmValue, maxPointPrice and minPointPrice at their -1 defaults.
     */
    public CommonOrderInfo(String businessId, String orderId,
                           String orderTitle, float totalAmount) {
        super();
        BusinessId = businessId;
        OrderId = orderId;
        OrderTitle = orderTitle;
        TotalAmount = totalAmount;
    }

    /**
     * Stores the four limits exactly as passed, max before min for each pair, e.g. (…, 500, 10,
     * 200, 0) gives maxCrmValue 500, minCrmValue 10, maxPointPrice 200, minPointPrice 0.
     */
    public CommonOrderInfo(String businessId, String orderId,
                           String orderTitle, float totalAmount, float maxCrmValue,
                           float minCrmValue, float maxPointPrice, float minPointPrice) {
        super();
        BusinessId = businessId;
        OrderId = orderId;
        OrderTitle = orderTitle;
        TotalAmount = totalAmount;
        this.maxCrmValue = maxCrmValue;
        this.minCrmValue = minCrmValue;
        this.maxPointPrice = maxPointPrice;
        this.minPointPrice = minPointPrice;
    }


    /**
     * The public fields can also be written directly, so these accessors add no rule of their own.
     */
    public String getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(String businessId) {
        BusinessId = businessId;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderTitle() {
        return OrderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        OrderTitle = orderTitle;
    }

    public float getMaxCrmValue() {
        return maxCrmValue;
    }

    public void setMaxCrmValue(float maxCrmValue) {
        this.maxCrmValue = maxCrmValue;
    }

    public float getMinCrmValue() {
        return minCrmValue;
    }

    public void setMinCrmValue(float minCrmValue) {
        this.minCrmValue = minCrmValue;
    }

    public float getMaxPointPrice() {
        return maxPointPrice;
    }

    public void setMaxPointPrice(float maxPointPrice) {
        this.maxPointPrice = maxPointPrice;
    }

    public float getMinPointPrice() {
        return minPointPrice;
    }

    public void setMinPointPrice(float minPointPrice) {
        this.minPointPrice = minPointPrice;
    }

    public float getCurrentLeftAmount() {
        return currentLeftAmount;
    }

    /**
     * No constructor sets this value, so it stays 0 until this is called.
     */
    public void setCurrentLeftAmount(float currentLeftAmount) {
        this.currentLeftAmount = currentLeftAmount;
    }

    public float getTotalAmount() {
        return TotalAmount;
    }

    public void setTotalAmount(float totalAmount) {
        TotalAmount = totalAmount;
    }
}
