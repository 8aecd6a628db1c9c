/*
 * Serializable pair of a vendor code and a regex string; Java computes its serialVersionUID.
 */
package com.gallalia.entity;

import java.io.Serializable;

public class ShareBikeQRCodeMatchDto implements Serializable {

    //二维码厂商（1：摩拜、2：ofo、3：小黄车、4：永安行、5：WXBike、6：智行者、7：小蓝杆、8：酷骑）
    public int BikeVender;

    //二维码匹配规则
    public String RegexPattern;
}
