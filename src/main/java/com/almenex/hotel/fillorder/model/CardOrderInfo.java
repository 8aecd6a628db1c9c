/*
 * Member level type, price and discount as public fields; only discount lacks a getter.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class CardOrderInfo implements Serializable {

    public String memberLvlType;
    public float price;
    public float discount;


    public String getMemberLvlType() {
        return memberLvlType;
    }

    public float getPrice() {
        return price;
    }
}
