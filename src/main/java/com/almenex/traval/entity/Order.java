/*
 * Serializable order with its ticket orders, main order id and integer pay status.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
    public List<AirTicketOrderInfo> AirTicketOrderList;
    public String MainOrderId;
    public int PayStatus;
}
