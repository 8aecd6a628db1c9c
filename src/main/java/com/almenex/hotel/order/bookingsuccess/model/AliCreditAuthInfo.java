/*
 * Immutable holder for a credit-authorization outcome: whether the order uses it, a result text, a
 * decrease string and an integer result code. All four values are fixed by the constructor and
 * exposed only through getters.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import java.io.Serializable;

public class AliCreditAuthInfo implements Serializable {

    private boolean aliCreditOrder;
    private String authResultText;
    private String aliCreditDecrease;
    private int aliCreditAuthResult;

    public AliCreditAuthInfo(boolean aliCreditOrder, String authResultText, String aliCreditDecrease, int aliCreditAuthResult) {
        this.aliCreditOrder = aliCreditOrder;
        this.authResultText = authResultText;
        this.aliCreditDecrease = aliCreditDecrease;
        this.aliCreditAuthResult = aliCreditAuthResult;
    }

    public boolean isAliCreditOrder() {
        return aliCreditOrder;
    }

    public String getAuthResultText() {
        return authResultText;
    }

    public String getAliCreditDecrease() {
        return aliCreditDecrease;
    }

    public int getAliCreditAuthResult() {
        return aliCreditAuthResult;
    }
}
