/*
 * Serializable holder for UnionPay state: two boolean flags and string fields for discount,
 * callback and pay URLs, bind id, card number and bank name.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class UnionPayInfoEntity implements Serializable {
    private static final long serialVersionUID = 3416936036095574445L;

    public boolean IsUnionPayActive;
    public boolean IsTheFirstDeal;
    public String Discount ;
    public String CallBackURL ;
    public String BindID ;
    public String CardNo ;
    public String UnionPayURL ;
    public String BankName ;


}
