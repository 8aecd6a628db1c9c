/*
 * Reply to a share submission: a success flag, a separate msgError flag and a message, all
 * read-only with defaults false, false and null.
 */
package com.almenex.hotel.order.shareorder.model;

import java.io.Serializable;

public class ShareOrdersModel implements Serializable {

    private boolean success;
    private boolean msgError;
    private String message;


    public boolean isSuccess() {
        return success;
    }

    public boolean isMsgError() {
        return msgError;
    }

    public String getMessage() {
        return message;
    }
}
