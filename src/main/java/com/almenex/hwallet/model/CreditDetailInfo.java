/*
 * Plain Serializable holder of one stored-value card transaction; it has no behaviour, and its
 * public fields are read directly.
 */
package com.almenex.hwallet.model;

import java.io.Serializable;

/**
 * One stored-value card transaction (transType 1 = recharge).
 */
public class CreditDetailInfo implements Serializable {
    public String transNo;
    public String depositTime;
    public String transName;
    public int transType;
    public float amount;
    public float freezedAmount;
    public boolean invoiceFlag;
}
