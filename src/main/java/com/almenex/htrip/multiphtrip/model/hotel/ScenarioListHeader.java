/*
 * Summary of one hotel stay in the trip list: order ids, order type, dates, room number, hotel
 * summary and adverts. It also holds OrderSeq1 and OrderSeq2, which HZOrderInfo reads when a stay
 * is wrapped as a row.
 */
package com.almenex.htrip.multiphtrip.model.hotel;

import java.io.Serializable;
import java.util.List;

public class ScenarioListHeader implements Serializable {
    private String RsvnOrderId;
    private String ReceiveOrderID;
    private int OrderType;
    private String CheckInDate;
    private String CheckOutDate;
    private String RoomNo;
    /**
     * Both sequence values are plain ints that are 0 when unset, and this class enforces no order
     * between them.
     */
    private int OrderSeq1;
    private int OrderSeq2;
    private HotelSimpleInfo HotelSimpleInfo;
    private List<ScenarioAdvertising> ADList;

    public String getRsvnOrderId() {
        return RsvnOrderId;
    }

    public String getReceiveOrderID() {
        return ReceiveOrderID;
    }

    public int getOrderType() {
        return OrderType;
    }

    public String getCheckInDate() {
        return CheckInDate;
    }

    public String getCheckOutDate() {
        return CheckOutDate;
    }

    public String getRoomNo() {
        return RoomNo;
    }

    public int getOrderSeq1() {
        return OrderSeq1;
    }

    public int getOrderSeq2() {
        return OrderSeq2;
    }

    public HotelSimpleInfo getHotelSimpleInfo() {
        return HotelSimpleInfo;
    }

    public List<ScenarioAdvertising> getADList() {
        return ADList;
    }
}
