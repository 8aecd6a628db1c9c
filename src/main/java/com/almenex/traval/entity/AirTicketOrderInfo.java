package com.almenex.traval.entity;

import java.io.Serializable;

public class AirTicketOrderInfo implements Serializable {
    public String AirTicketOrderId, UserOrderStatusDesc;
    public int OrderStatus;
}
