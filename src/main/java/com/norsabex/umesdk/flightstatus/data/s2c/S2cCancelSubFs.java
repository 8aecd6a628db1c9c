/*
 * Reply holder with one int result, which stays 0 when the reply has no "result" key.
 */
package com.norsabex.umesdk.flightstatus.data.s2c;

import java.io.Serializable;

public class S2cCancelSubFs implements Serializable {
    private int result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
