package com.almenex.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A gift bag booked with an order: OrderNum copies of the goods in GoodsIdList.
 */
public class GiftBagOrderDetail implements Serializable {
    public String Name;
    public String OrderNum;
    public List<GiftBag.GiftItem> GoodsIdList;
}
