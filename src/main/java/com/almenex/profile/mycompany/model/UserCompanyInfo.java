/*
 * Read-only Serializable company identity made of id, name, member id, certificate and basic level
 * strings. MyCompanyActivity deactivates by id, and MyCompanyInactivatedActivity activates with
 * the other four and abandons by member id.
 */
package com.almenex.profile.mycompany.model;

import java.io.Serializable;

public class UserCompanyInfo implements Serializable {
    private String CompanyId;
    private String CompanyName;
    private String CompanyMemberId;
    private String Certificate;
    private String BasicLevel;

    public String getCompanyId() {
        return CompanyId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getCompanyMemberId() {
        return CompanyMemberId;
    }

    public String getCertificate() {
        return Certificate;
    }

    public String getBasicLevel() {
        return BasicLevel;
    }
}
