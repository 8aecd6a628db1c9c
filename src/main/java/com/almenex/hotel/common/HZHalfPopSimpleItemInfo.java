/*
 * Holds a title and a description string, set once in the constructor with no setters. It is
 * Serializable, so Java serialization can carry it.
 */
package com.almenex.hotel.common;

import java.io.Serializable;

public class HZHalfPopSimpleItemInfo implements Serializable {
    private String titleStr;
    private String desStr;

    public HZHalfPopSimpleItemInfo(String titleStr, String desStr) {
        this.titleStr = titleStr;
        this.desStr = desStr;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public String getDesStr() {
        return desStr;
    }
}
