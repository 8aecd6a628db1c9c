/*
 * Holds a card used to guarantee a booking, along with the holder's names and the member id. The
 * member id is read from UserSession when the object is built, so it reflects the session at that
 * moment. It does not follow later session changes unless setMemberId is called.
 */
package com.almenex.hotel.order.createorder.model;

import com.gallalia.Common.UserSession;

import java.io.Serializable;

public class GuaranteeInfo implements Serializable {
    private String CardNumber;
    private String CardCode;
    private String ExpiredDay;
    private String firstName;
    private String lastName;
    private String CardName; //持卡人姓名
    /**
     * Both constructors assign this again after the initializer runs, so the constructor's value
     * is the one kept.
     */
    private String memberId = UserSession.getMemberId();

    public GuaranteeInfo(){
        memberId = UserSession.getMemberId();
    }

    /**
     * Sets only the card fields; the names and CardName stay null until their setters run.
     */
    public GuaranteeInfo(String cardNumber, String cardCode, String expiredDay){
        this.memberId = UserSession.getMemberId();
        this.CardNumber = cardNumber;
        this.CardCode = cardCode;
        this.ExpiredDay = expiredDay;
    }

    public String getCardNumber() {
        return CardNumber;
    }

    public void setCardNumber(String cardNumber) {
        CardNumber = cardNumber;
    }

    public String getCardCode() {
        return CardCode;
    }

    public void setCardCode(String cardCode) {
        CardCode = cardCode;
    }

    public String getExpiredDay() {
        return ExpiredDay;
    }

    public void setExpiredDay(String expiredDay) {
        ExpiredDay = expiredDay;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String cardName) {
        CardName = cardName;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
