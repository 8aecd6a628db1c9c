package com.almenex.base;

import java.io.Serializable;

/**
 * One price of a room activity on one date, in one currency, with its tax.
 */
public class RoomPrice implements Serializable {

    public String CurrencyCode;
    public float Amount;
    public float TaxAmount;
}
