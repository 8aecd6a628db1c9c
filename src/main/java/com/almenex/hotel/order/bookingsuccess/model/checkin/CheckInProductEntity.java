/*
 * Add-on product with name, currency, image and remark strings, price and original price as
 * doubles, and integer counts for score, sold, stock, maximum amount and currentCount.
 */
package com.almenex.hotel.order.bookingsuccess.model.checkin;

import java.io.Serializable;

public class CheckInProductEntity implements Serializable {

    public String Name;
    public String Currency;
    public String Image;
    public String Remark;
    public double Price;
    public double OriginalPrice;
    public int Score;
    public int Sold;
    public int Stock;
    public int MaxAmount;
    public int currentCount;
}
