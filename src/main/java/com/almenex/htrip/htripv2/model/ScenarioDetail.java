/*
 * Read-only snapshot of one hotel stay's detail: order ids, order type, check-in and check-out
 * dates, room number and type, the hotel summary, and three service groups (SelfService,
 * ManagerRecommend, OtherService). It repeats the order fields of ScenarioListHeader, but has room
 * type and service groups where that class has sequence numbers and adverts. Object fields stay
 * null and OrderType stays 0 when unset.
 */
package com.almenex.htrip.htripv2.model;

import com.almenex.htrip.multiphtrip.model.hotel.HotelSimpleInfo;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.ManagerRecommend;
import java.io.Serializable;

public class ScenarioDetail implements Serializable {
    private String RsvnOrderId;
    private String ReceiveOrderID;
    private int OrderType;
    /**
     * Dates are kept as raw strings, and this class neither parses nor checks their format.
     */
    private String CheckInDate;
    private String CheckOutDate;
    private String RoomNo;
    private String RoomType;
    private HotelSimpleInfo HotelSimpleInfo;
    private ScenarioSelfService SelfService;
    private ManagerRecommend ManagerRecommend;
    private OtherServiceList OtherService;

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

    public String getRoomType() {
        return RoomType;
    }

    public HotelSimpleInfo getHotelSimpleInfo() {
        return HotelSimpleInfo;
    }

    public ScenarioSelfService getSelfService() {
        return SelfService;
    }

    public ManagerRecommend getManagerRecommend() {
        return ManagerRecommend;
    }

    public OtherServiceList getOtherService() {
        return OtherService;
    }
}
