/*
 * Serializable holder of the strings obj and func and the array args, set and read through plain
 * accessors.
 */
package com.norsabex.umesdk.flightstatus.activity;

import java.io.Serializable;

public class JSParamInf implements Serializable {
    private String obj;
    private String func;
    private String[] args;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String[] getArgs() {
        // The stored array itself is returned, so a caller that changes its elements changes this
        // object's args.
        return args;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }
}
