/*
 * One approver's member id and name; HzAddOrderNeedParams stores the chosen one.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class CompanyArApproverItem implements Serializable {

    private String memberId;
    private String name;


    public String getMemberId() {
        return memberId;
    }

    public String getName() {
        return name;
    }
}
