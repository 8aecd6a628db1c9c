/*
 * Serializable request body for creating an order: bill type, contact person, data source,
 * delivery info, flight segments, insurance flag and types, main order and member ids, platform
 * and product ids, travelers and used coupon numbers. All fields are public and set directly; the
 * class adds no checks or defaults.
 */
package com.almenex.traval.order.entity;

import java.io.Serializable;
import java.util.List;

public class OrderCreateRequestBody implements Serializable {
    public int BillType;
    public ContactPerson ContactPerson;
    public int DataSource;
    public DeliverInfo DeliverInfo;
    public List<FlightSegment> FlightSegmentList;
    public List<Integer> InsuranceTypeList;
    public String MainOrderId, MemberId;
    public boolean NeedInsurance;
    public int PlatformId;
    public String ProductID;
    public List<Traveler> TravelerInfoList;
    public List<String> UsedCouponList;
}
