/*
 * Serializable client-to-server body of a bind request, holding only the user id.
 */
package com.norsabex.data;

import java.io.Serializable;

public class C2sBind implements Serializable {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
