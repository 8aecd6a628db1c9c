/*
 * Serializable request holder for subidList, a raw List, so elements of any type can be stored in
 * it.
 */
package com.norsabex.umesdk.flightstatus.data.c2s;

import java.io.Serializable;
import java.util.List;

public class C2sCancelSubFs implements Serializable {
    private List subidList;

    public List getSubidList() {
        return subidList;
    }

    public void setSubidList(List subidList) {
        this.subidList = subidList;
    }
}
