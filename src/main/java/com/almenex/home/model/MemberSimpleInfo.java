/*
 * Holds the member id, head image URL and company card from the member summary reply. companyInfo
 * has a getter but no setter, unlike the other two fields. It is therefore filled only by
 * deserialization, and callers should null-check it before reading the card.
 */
package com.almenex.home.model;

import java.io.Serializable;

/**
 * Reply of /local/Home/MemberSimpleInfo/: the member's head image and company card.
 */
public class MemberSimpleInfo implements Serializable {
    private String memberId;
    private String headImgUrl;
    private CompanyInfo companyInfo;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }

    /**
     * Both fields have only getters; hasAgreementHotel is false unless the reply sets it.
     */
    public static class CompanyInfo implements Serializable {
        private String cardNo;
        private boolean hasAgreementHotel;

        public String getCardNo() {
            return cardNo;
        }

        public boolean isHasAgreementHotel() {
            return hasAgreementHotel;
        }
    }
}
