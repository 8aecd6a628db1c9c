package com.norsabex.umesdk.busz;

import android.os.Handler;

/**
 * 业务响应: the id the reply is tagged with, the error text, the server-to-client class the reply
 * is read into, and the Handler that gets what 1 (ok, bundle "data") or 2 (error).
 */
public class Resp {
    private final int respId;
    private final String errorStr;
    private final String s2cClassName;
    private final Handler handler;

    public Resp(int respId, String errorStr, String s2cClassName, Handler handler) {
        this.respId = respId;
        this.errorStr = errorStr;
        this.s2cClassName = s2cClassName;
        this.handler = handler;
    }

    public int getRespId() {
        return respId;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public String getS2cClassName() {
        return s2cClassName;
    }

    public Handler getHandler() {
        return handler;
    }
}
