/*
 * Holds one cabin's fare offer as a serializable record of public fields with no behaviour:
 * separate price entries for adult, child and infant, baggage and refund-change rule objects, seat
 * counts and policy identifiers.
 */
package com.almenex.traval.entity;

import java.io.Serializable;
import java.util.List;

public class CabinInfo implements Serializable {
    public String BagMessage;
    public int ProductSource;
    public String PolicyID;
    public String ProductID;
    public String ProductType;
    public boolean ApplyChild;
    public boolean IsSupportBabyPolicy;
    public boolean IsSupportChildPolicy;
    public TicketDeadline TicketDeadlin;
    public String CabinClass;
    public int   SeatClass;
    public String SaleType;
    public String ProductAttribute;
    public String BookingClass;
    public List<LuggageRuleEntity> LuggageRuleList;
    public AirLineShowEntity AirLineShowEntity;
    public PriceInfo PriceInfo_Adult;
    public PriceInfo PriceInfo_Child;
    public PriceInfo PriceInfo_Infant;
    public int BillType;
    public String EnumBillType;
    public String PID;
    public int  SeatCount;
    public String RealSubclass;
    public List<String> TagList;
    public List<Integer> PolicyRuleIndexList;
    public TGQRuleEntity TGQRule;
    /**
     * Starts at -1 instead of float's default 0, so a value that was never assigned stays
     * distinguishable from a real zero.
     */
    public float minRefChgPrice = -1;
}
