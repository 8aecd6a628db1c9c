package com.almenex.hwallet.model;

import java.io.Serializable;
import java.util.List;

/**
 * Data of /local/guest/GetPointDetail/: one page of points transactions, the balance and links.
 */
public class MemberPointDetailParser implements Serializable {
    public List<MemberPointDetail> pointTrans;
    public float currentPoint;
    public String PointDetailUrl;
    public String pointParkUrl;
}
