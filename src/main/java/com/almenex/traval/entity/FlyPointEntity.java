/*
 * Serializable record with a hide flag, jump URL, point and offset text, and a message also
 * exposed through getMsg.
 */
package com.almenex.traval.entity;

import java.io.Serializable;

public class FlyPointEntity implements Serializable {
    public boolean hide;
    public String jmpUrl;
    public String point;
    public String pointOffset;
    public String msg;

    public String getMsg() {
        return msg;
    }
}
