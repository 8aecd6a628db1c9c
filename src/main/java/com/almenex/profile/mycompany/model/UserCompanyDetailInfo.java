/*
 * Read-only Serializable membership detail that MyCompanyActivity receives from its presenter:
 * company info, current rights, the HasInvite, ShowUp and ShowExpire flags, and a nested invite
 * holder. No member assigns these fields.
 */
package com.almenex.profile.mycompany.model;

import java.io.Serializable;
import java.util.List;

public class UserCompanyDetailInfo implements Serializable {
    private UserCompanyInfo CompanyInfo;
    private List<UserCompanyRightModel> CurrRights;
    private boolean HasInvite;
    private boolean ShowUp;
    private boolean ShowExpire;
    private InviteInfo InviteInfo;

    /**
     * Nested holder for the invite link URL. Its single field is public, unlike the private fields
     * of the outer class.
     */
    public static class InviteInfo implements Serializable {
        public String InvitatoryLinkUrl;
    }

    public UserCompanyInfo getCompanyInfo() {
        return CompanyInfo;
    }

    public List<UserCompanyRightModel> getCurrRights() {
        return CurrRights;
    }

    public boolean isHasInvite() {
        return HasInvite;
    }

    public boolean isShowUp() {
        return ShowUp;
    }

    public boolean isShowExpire() {
        return ShowExpire;
    }

    public InviteInfo getInviteInfo() {
        return InviteInfo;
    }
}
