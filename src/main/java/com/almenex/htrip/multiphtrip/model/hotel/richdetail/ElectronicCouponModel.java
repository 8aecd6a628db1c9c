/*
 * One electronic coupon entry listed under ManagerRecommend: name, button label, icon and link
 * URL, all read-only strings.
 */
package com.almenex.htrip.multiphtrip.model.hotel.richdetail;

import java.io.Serializable;

public class ElectronicCouponModel implements Serializable {
    private String Name;
    private String ButtonName;
    private String AppIcon;
    private String LinkUrl;

    public String getName() {
        return Name;
    }

    public String getButtonName() {
        return ButtonName;
    }

    public String getAppIcon() {
        return AppIcon;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }
}
