/*
 * Holds one overseas price line: market price, current price, tax and currency code.
 */
package com.almenex.hotel.order.createorder.model;

import java.io.Serializable;

public class OverseaPriceItem implements Serializable {
    public double marketPrice;
    public double currentPrice;
    public double TaxAmount;
    public String CurrencyCode;
}
