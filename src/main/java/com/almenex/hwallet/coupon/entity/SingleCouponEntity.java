/*
 * Serializable holder for one coupon's usage-rules text, with a plain getter and setter.
 */
package com.almenex.hwallet.coupon.entity;

import java.io.Serializable;

public class SingleCouponEntity implements Serializable
{
    private String usedRules;

    public String getUsedRules()
    {
        return usedRules;
    }

    public void setUsedRules(String usedRules)
    {
        this.usedRules = usedRules;
    }
}
