package com.norsabex.umesdk.busz;

import android.os.Bundle;

import java.io.Serializable;

/**
 * 业务请求: the request name, business code, client-to-server data, URL type and signing key.
 */
public class Req {
    private final String requestName;
    private final String requestId;
    private final Serializable data;
    private final int urlType;
    private final String key;

    public Req(String requestName, String requestId, Serializable data, int urlType, String key) {
        this.requestName = requestName;
        this.requestId = requestId;
        this.data = data;
        this.urlType = urlType;
        this.key = key;
    }

    public String getRequestName() {
        return requestName;
    }

    public String getRequestId() {
        return requestId;
    }

    public int getUrlType() {
        return urlType;
    }

    public String getKey() {
        return key;
    }

    /** The data as ServerRequest sends it: under "rparams". */
    public Bundle getData() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("rparams", data);
        return bundle;
    }
}
