/*
 * Common fields of a service module: service id, name, icon and H5 URLs, tip, numeric status and a
 * visibility flag. BreakfastModule, InvoiceModule, OtherService, PayModule and SelfCheckInModule
 * extend it.
 */
package com.almenex.htrip.multiphtrip.model.hotel.richdetail;

import java.io.Serializable;

public class BaseModule implements Serializable {
    private String ServiceId;
    private String Name;
    private String IconUrl;
    private String H5Url;
    private String Tip;
    private int Status;
    /**
     * Visible is false when unset.
     */
    private boolean Visible;

    public String getServiceId() {
        return ServiceId;
    }

    public String getName() {
        return Name;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public String getH5Url() {
        return H5Url;
    }

    public String getTip() {
        return Tip;
    }

    public int getStatus() {
        return Status;
    }

    public boolean isVisible() {
        return Visible;
    }
}
