/*
 * Order detail that extends Order with its passenger list, delivery info and an integer express
 * fee.
 */
package com.almenex.traval.entity;

import com.almenex.traval.order.entity.DeliverInfo;

import java.io.Serializable;
import java.util.List;

public class QueryOrderDetailEntity extends Order implements Serializable {
    public List<Passenger> PassengerList;
    public DeliverInfo DeliverInfo;
    public int ExpressFee;
}
