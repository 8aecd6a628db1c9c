/*
 * Serializable price record: a currency string, plus price, market price, tax amount and saved
 * amount as doubles.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

public class PriceListObj implements Serializable {
    public String Currency;
    public double Price;
    public double MarketPrice;
    public double TaxAmount;
    public double Saved;
}
