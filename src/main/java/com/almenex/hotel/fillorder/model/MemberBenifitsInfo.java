/*
 * Read-only benefits list plus the comfirmImg and denyImg image strings; BookingFormLightResp
 * exposes it through getMemberBenefitsInfo.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;
import java.util.List;

public class MemberBenifitsInfo implements Serializable {

    private List<BenefitsInfoItem> benefitsInfo;
    private String comfirmImg;
    private String denyImg;


    public List<BenefitsInfoItem> getBenefitsInfo() {
        return benefitsInfo;
    }

    public String getComfirmImg() {
        return comfirmImg;
    }

    public String getDenyImg() {
        return denyImg;
    }
}
