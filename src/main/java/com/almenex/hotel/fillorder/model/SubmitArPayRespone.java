/*
 * Read-only response with an arOrder flag and a status message string.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class SubmitArPayRespone implements Serializable {

    private boolean arOrder;
    private String arStatusMsg;


    public boolean isArOrder() {
        return arOrder;
    }

    public String getArStatusMsg() {
        return arStatusMsg;
    }
}
