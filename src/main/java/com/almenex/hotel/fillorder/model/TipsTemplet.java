/*
 * Read-only card title and subtitle strings, returned by BookingFormLightResp.getTipsTemplet.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class TipsTemplet implements Serializable {

    private String cardTitle;
    private String cardSubTitle;


    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardSubTitle() {
        return cardSubTitle;
    }
}
