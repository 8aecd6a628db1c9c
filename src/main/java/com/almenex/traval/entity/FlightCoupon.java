/*
 * Serializable coupon record: name, number, two date text fields, integer par value and isCheck
 * flag.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class FlightCoupon implements Serializable {
    public String CouponName, CouponNo, ExpiryDate, FromDate;
    public int ParValue;
    public boolean isCheck;
}
