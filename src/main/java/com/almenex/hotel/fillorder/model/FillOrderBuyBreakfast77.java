/*
 * Mutable breakfast purchase details: a count, a list of EcouponItem77 entries, a type string and
 * a float money price. HzAddOrderNeedParams.setBuyBreakfast takes an instance and marks breakfast
 * as bought whenever it is non-null, so an instance with a count of 0 still counts as bought
 * there.
 */
package com.almenex.hotel.fillorder.model;

import com.almenex.hotel.coupons.model.EcouponItem77;
import java.io.Serializable;
import java.util.List;

public class FillOrderBuyBreakfast77 implements Serializable {

    private int breakfastCount;
    private List<EcouponItem77> breakfastEcoupon;
    private String breakfastType;
    private float moneyPrice;


    public int getBreakfastCount() {
        return breakfastCount;
    }

    public void setBreakfastCount(int breakfastCount) {
        this.breakfastCount = breakfastCount;
    }

    public List<EcouponItem77> getBreakfastEcoupon() {
        return breakfastEcoupon;
    }

    public void setBreakfastEcoupon(List<EcouponItem77> breakfastEcoupon) {
        this.breakfastEcoupon = breakfastEcoupon;
    }

    public String getBreakfastType() {
        return breakfastType;
    }

    public void setBreakfastType(String breakfastType) {
        this.breakfastType = breakfastType;
    }

    public float getMoneyPrice() {
        return moneyPrice;
    }

    public void setMoneyPrice(float moneyPrice) {
        this.moneyPrice = moneyPrice;
    }
}
