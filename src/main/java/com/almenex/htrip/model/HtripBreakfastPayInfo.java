/*
 * Mutable holder with public fields for a breakfast payment: business and order ids, title and
 * total amount.
 */
package com.almenex.htrip.model;

import java.io.Serializable;

public class HtripBreakfastPayInfo implements Serializable {
    public String BusinessId;
    public String OrderId;
    public String OrderTitle;
    public double TotalAmount;
}
