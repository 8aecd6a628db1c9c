/*
 * Carries one room-goods line submitted with a booking. It has setters but no getters, so the
 * shown code only ever writes it.
 */
package com.almenex.hotel.goods.model;

import java.io.Serializable;

/**
 * 下单时提交的随房商品。
 */
public class HotelGoodsUpdateModel implements Serializable {
    private String GoodsId;
    private String GoodsName;
    /**
     * Any int is stored as given; the value stays 0 until setGoodsNum runs.
     */
    private int GoodsNum;
    private double GoodsPrice;
    private String HotelID;

    public void setGoodsId(String goodsId) {
        GoodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public void setGoodsNum(int goodsNum) {
        GoodsNum = goodsNum;
    }

    public void setGoodsPrice(double goodsPrice) {
        GoodsPrice = goodsPrice;
    }

    public void setHotelID(String hotelID) {
        HotelID = hotelID;
    }
}
