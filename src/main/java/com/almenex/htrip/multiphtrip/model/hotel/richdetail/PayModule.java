/*
 * Payment module adding a PayOK code, an AliCreditLiveOrder flag and status, and a public
 * TotalPrice. PayOK has a setter, while TotalPrice is written directly.
 */
package com.almenex.htrip.multiphtrip.model.hotel.richdetail;


public class PayModule extends BaseModule {
    private int PayOK;
    private boolean AliCreditLiveOrder;
    private String AliCreditLiveOrderStatus;
    public float TotalPrice;

    public int getPayOK() {
        return PayOK;
    }

    public void setPayOK(int payOK) {
        this.PayOK = payOK;
    }

    public boolean isAliCreditLiveOrder() {
        return AliCreditLiveOrder;
    }

    public String getAliCreditLiveOrderStatus() {
        return AliCreditLiveOrderStatus;
    }
}
