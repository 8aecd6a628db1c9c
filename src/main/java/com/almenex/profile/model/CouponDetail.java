/*
 * Public fields for a coupon: TiketType, DiscountPrice, CouponValue and UseDate, with the amounts
 * held as floats.
 */
package com.almenex.profile.model;

import java.io.Serializable;

public class CouponDetail implements Serializable {
    public String TiketType;
    public float DiscountPrice;
    public float CouponValue;
    public String UseDate;
}
