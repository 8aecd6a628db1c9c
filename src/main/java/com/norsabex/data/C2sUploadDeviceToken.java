/*
 * Serializable client-to-server body of a device-token upload, holding only the token.
 */
package com.norsabex.data;

import java.io.Serializable;

public class C2sUploadDeviceToken implements Serializable {
    private String deviceToken;

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}
