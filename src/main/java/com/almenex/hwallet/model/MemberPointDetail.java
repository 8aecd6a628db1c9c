/*
 * Plain Serializable holder of one points transaction; amounts and frozen points are floats, and
 * times stay unparsed strings.
 */
package com.almenex.hwallet.model;

import java.io.Serializable;

/**
 * One points transaction (pointFlag 1 = earned).
 */
public class MemberPointDetail implements Serializable {
    public String pointTime;
    public String expireTime;
    public String pointTypeDesc;
    public String pointChannelDesc;
    public float roomRate;
    public int pointFlag;
    public float amount;
    public float freezedPoint;
}
