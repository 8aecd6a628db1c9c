/*
 * Read-only gift pack title and message, returned by BookingFormLightResp.getGiftPack.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class GiftPack implements Serializable {

    private String title;
    private String msg;


    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }
}
