package com.almenex.home.model;

import java.io.Serializable;

/**
 * New-user guide content: a red envelope of Amount in Currency.
 */
public class Type2Obj implements Serializable {
    public String Amount;
    public String Currency;
}
