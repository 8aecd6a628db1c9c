/*
 * Serializable per-day price entry: date string, integer price, CNY-converted price and market
 * price.
 */
package com.almenex.profile.model;

import java.io.Serializable;

/**
 * 每天价格详解
 */

public class EveryDayPayDetail implements Serializable {
    public String Date;
    public int Price;
    public float PriceToCNY;
    public float MarketPrice;
}
