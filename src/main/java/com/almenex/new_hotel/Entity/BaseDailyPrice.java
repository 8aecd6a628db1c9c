/*
 * Serializable price holder for one day: its business date, the coupon selected for that day, and
 * a discounted price with its tax as floats.
 */
package com.almenex.new_hotel.Entity;

import com.almenex.hotel.coupons.model.EcouponItem77;
import java.io.Serializable;

public class BaseDailyPrice implements Serializable {

    /**
     * Public, but it has only a getter here; no setter.
     */
    public String bizDate;
    private EcouponItem77 selectEcoupon;
    /**
     * Both floats stay 0 until set.
     */
    private float discountPrice;
    private float discountTaxAmount;


    public EcouponItem77 getSelectEcoupon() {
        return selectEcoupon;
    }

    public void setSelectEcoupon(EcouponItem77 selectEcoupon) {
        this.selectEcoupon = selectEcoupon;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public float getDiscountTaxAmount() {
        return discountTaxAmount;
    }

    public void setDiscountTaxAmount(float discountTaxAmount) {
        this.discountTaxAmount = discountTaxAmount;
    }

    public String getBizDate() {
        return bizDate;
    }
}
