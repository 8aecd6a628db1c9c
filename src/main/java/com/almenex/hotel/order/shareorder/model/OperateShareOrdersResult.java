/*
 * Outcome of a share operation: a success flag and a message, read-only and defaulting to false
 * and null.
 */
package com.almenex.hotel.order.shareorder.model;

import java.io.Serializable;

public class OperateShareOrdersResult implements Serializable {

    private boolean success;
    private String message;


    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
