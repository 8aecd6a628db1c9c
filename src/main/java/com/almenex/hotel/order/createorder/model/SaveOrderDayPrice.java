/*
 * Carries one night's price for saving an order: date, sale and market price, room count, rate
 * plan, room type, a price check value, decimal places and currency.
 */
package com.almenex.hotel.order.createorder.model;

import java.io.Serializable;

/**
 * 每日价格
 */

public class SaveOrderDayPrice implements Serializable{
    public String BizDate;
    public double Price;
    public double MarketPrice; //市场价
    public int RoomCount;
    public String RatePlanCode;
    public String RoomTypeId;
    public String PriceCheck;
    /**
     * Held as a String, not as a number.
     */
    public String DecimalPlaces;
    public String CurrencyCode;

    public SaveOrderDayPrice(){}

    /**
     * Parameter order differs from field order: priceCheck comes before roomTypeId, and roomCount
     * before ratePlanCode, so positional calls must follow this signature.
     */
    public SaveOrderDayPrice(String bizDate, double price, double marketPrice, String priceCheck, String roomTypeId,
                             int roomCount,String ratePlanCode, String decimalPlaces,  String currencyCode){
        this.BizDate = bizDate;
        this.Price = price;
        this.MarketPrice = marketPrice;
        this.PriceCheck = priceCheck;
        this.RoomTypeId = roomTypeId;
        this.RoomCount = roomCount;
        this.RatePlanCode = ratePlanCode;
        this.DecimalPlaces = decimalPlaces;
        this.CurrencyCode = currencyCode;
    }
}
