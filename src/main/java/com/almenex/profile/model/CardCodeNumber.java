/*
 * Serializable card record holding one membership card's type, number, expiry, ids and display
 * name. Two records count as equal when both CardNo and CardType match, and hashing uses the same
 * two fields.
 */
package com.almenex.profile.model;

import java.io.Serializable;

/**
 * 用户会员代码和卡号(多卡)
 */

public class CardCodeNumber implements Serializable{

    public String CardType;
    public String CardNo;
    public String CardExpiryDate;
    public String Id;
    public String CardTypeName;
    public String CRMID;

    /**
     * Returns true only when obj is a CardCodeNumber whose CardNo and CardType are both non-null
     * and equal to this object's. Expiry, Id, name and CRMID are ignored, so two records for the
     * same card with different expiry dates are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (obj instanceof CardCodeNumber) {
            CardCodeNumber c = (CardCodeNumber) obj;
            if(c != null && c.CardNo != null && c.CardType != null){
                if (c.CardNo.equals(this.CardNo) && c.CardType.equals(this.CardType)){
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Combines the same two fields that equals compares, treating null as 0, so equal cards land
     * in the same hash bucket.
     */
    @Override
    public int hashCode() {
        int result = CardNo != null ? CardNo.hashCode() : 0;
        result = 31 * result + (CardType != null ? CardType.hashCode() : 0);
        return result;
    }
}
