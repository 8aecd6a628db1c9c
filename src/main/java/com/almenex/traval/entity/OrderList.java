/*
 * Serializable wrapper for the OrderInfo entries returned by the order list query.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class OrderList implements Serializable {
    public List<OrderInfo> OrderInfoList;
}
