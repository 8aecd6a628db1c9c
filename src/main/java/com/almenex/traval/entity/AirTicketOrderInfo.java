/*
 * Serializable ticket order: id, status description, integer status and its AirTicketNo entries.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class AirTicketOrderInfo implements Serializable {
    public String AirTicketOrderId, UserOrderStatusDesc;
    public int OrderStatus;
    public List<AirTicketNo> AirTicketNoList;
}
