/*
 * Serializable price breakdown bundling the member discount with lists of daily prices, product
 * extras, breakfast entries and coupons.
 */
package com.almenex.profile.model;

import java.io.Serializable;
import java.util.List;

/**
 * 会付明细
 */

public class PayNewDetail implements Serializable {
    public float memberDiscount;//会员折扣
    public List<EveryDayPayDetail> payDetail; //每日价格详情
    public List<ProductDetail> productDetail;//产品额外刊登
    public List<BreakfastDetail> breakfastDetail;//早餐刊登显示
    public List<CouponDetail> couponDetail;//优惠券
}
