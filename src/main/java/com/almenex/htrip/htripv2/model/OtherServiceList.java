/*
 * Wraps one list of OtherService entries; getList returns the stored reference, which is null when
 * the field was never filled.
 */
package com.almenex.htrip.htripv2.model;

import com.almenex.htrip.multiphtrip.model.hotel.richdetail.OtherService;
import java.io.Serializable;
import java.util.List;

public class OtherServiceList implements Serializable {
    private List<OtherService> List;

    public List<OtherService> getList() {
        return List;
    }
}
