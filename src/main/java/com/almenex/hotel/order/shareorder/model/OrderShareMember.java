/*
 * One share recipient with name, mobile and card info strings. Each has a getter and a setter with
 * no checks, so any value, null included, is stored as given.
 */
package com.almenex.hotel.order.shareorder.model;

import java.io.Serializable;

public class OrderShareMember implements Serializable {

    private String name;
    private String mobile;
    private String cardInfo;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }
}
