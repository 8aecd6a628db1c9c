/*
 * A plain enum of three values with no fields or methods.
 */
package com.almenex.hotel.goods.model;

/**
 * 点选随房商品时的拦截原因
 */
public enum GoodsInterceptEnum {
    NONE, ALICREDIT, USEFREECOUPON
}
