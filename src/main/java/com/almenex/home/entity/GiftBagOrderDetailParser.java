package com.almenex.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The gift bags booked with one order.
 */
public class GiftBagOrderDetailParser implements Serializable {
    public List<GiftBagOrderDetail> List;
}
