/*
 * Public mutable product text with a remark. Both fields start null.
 */
package com.almenex.hotel.model;

import java.io.Serializable;

public class HornorgiftProduct implements Serializable {
    public String Product;
    public String Remark;
}
