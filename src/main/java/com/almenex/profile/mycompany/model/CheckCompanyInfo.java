/*
 * Read-only Serializable result of a company check: an int company state, the company info, the
 * current rights, an employee company email, and flags for showing the binding and company views.
 * No member assigns these fields, so the getters return defaults until the fields are filled from
 * outside.
 */
package com.almenex.profile.mycompany.model;

import java.io.Serializable;
import java.util.List;

public class CheckCompanyInfo implements Serializable {
    private int CompanyState;
    private UserCompanyInfo CompanyInfo;
    private List<UserCompanyRightModel> CurrRights;
    private String EmpoyeeCompanyEmail;
    private boolean ShowBinding;
    private boolean ShowCompany;

    public int getCompanyState() {
        return CompanyState;
    }

    public UserCompanyInfo getCompanyInfo() {
        return CompanyInfo;
    }

    public List<UserCompanyRightModel> getCurrRights() {
        return CurrRights;
    }

    public String getEmpoyeeCompanyEmail() {
        return EmpoyeeCompanyEmail;
    }

    public boolean isShowBinding() {
        return ShowBinding;
    }

    public boolean isShowCompany() {
        return ShowCompany;
    }
}
