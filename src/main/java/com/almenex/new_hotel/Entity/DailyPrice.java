/*
 * Serializable per-day price record that extends BaseDailyPrice with a current price, a market
 * price, a first-order flag and a payment exchange value, each read and written only through its
 * own getter and setter.
 */
package com.almenex.new_hotel.Entity;

import java.io.Serializable;

public class DailyPrice extends BaseDailyPrice implements Serializable {
    /**
     * Fixed serialization ID; changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = -5770711686360563530L;
    private float currentPrice;
    private float marketPrice;
    private boolean IsFirstOrder;
    private float PaymentExchange;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    /**
     * Takes an int, which is widened into the float field, so only whole values can be stored
     * through this setter.
     */
    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public float getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(int marketPrice) {
        this.marketPrice = marketPrice;
    }

    public boolean isFirstOrder() {
        return IsFirstOrder;
    }

    public void setFirstOrder(boolean firstOrder) {
        IsFirstOrder = firstOrder;
    }

    public float getPaymentExchange() {
        return PaymentExchange;
    }

    public void setPaymentExchange(float paymentExchange) {
        PaymentExchange = paymentExchange;
    }

}
