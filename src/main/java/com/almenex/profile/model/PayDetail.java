/*
 * Serializable payment breakdown kept in public fields: a float member discount plus lists of
 * daily pay, product, breakfast and coupon details.
 */
package com.almenex.profile.model;

import java.io.Serializable;
import java.util.List;

public class PayDetail implements Serializable {
    public float MemberDiscount;
    public List<EveryDayPayDetail> PayDetail;
    public List<ProductDetail> ProductDetail;
    public List<BreakfastDetail> BreakfastDetail;
    public List<CouponDetail> CouponDetail;
}
