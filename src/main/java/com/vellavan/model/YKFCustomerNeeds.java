package com.vellavan.model;

import java.io.Serializable;
import java.util.List;

/**
 * The needs of one room's stay submitted together.
 */
public class YKFCustomerNeeds implements Serializable {
    public String roomId;
    public String hotelId;
    public String pmsOrderID;
    public String receiveOrderId;
    public String categoryType;
    public String needContent;
    public List<YKFCustomerNeed> items;
}
