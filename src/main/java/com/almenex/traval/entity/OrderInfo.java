/*
 * Serializable order list entry: ticket orders, flight legs, creator, changed flag, integer total
 * price, main order id and pay status.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    public List<AirTicketOrderInfo> AirTicketOrderList;
    public boolean Changed;
    public String Creator;
    public List<FlightListInfo> FlightList;
    public int HZTotalPrice;
    public String MainOrderId;
    public int PayStatus;
}
