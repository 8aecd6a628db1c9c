/*
 * A serializable holder for the list of hotel payment banks, plus a UnionPay flag and its prompt
 * text.
 */
package com.gallalia.pay.model;

import com.gallalia.entity.BankInfo;

import java.io.Serializable;
import java.util.List;

public class HotelPaySortBankInfo implements Serializable {
    public List<BankInfo> HotelPayWayList;
    public boolean              IsOpenUnionPay;
    public String               UnionPayText;//银联支付提示语
}
