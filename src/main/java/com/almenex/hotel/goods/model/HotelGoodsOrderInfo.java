/*
 * Public fields only: a goods order's id, products, title, status and redirect link.
 */
package com.almenex.hotel.goods.model;

import java.io.Serializable;

/**
 * 订单中随房购买的商品。
 */
public class HotelGoodsOrderInfo implements Serializable {
    public String ProductOrderId;
    public String Products;
    public String Title;
    public String Status;
    public String RedirectUrl;
}
