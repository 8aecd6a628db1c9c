/*
 * Serializable company holder with paired getters and setters for the company info, the current
 * rights list and the employee company email. Unlike CheckCompanyInfo it has no state or flags,
 * and code can fill it. The setters store the references they are given, so a list set here is
 * shared with the caller.
 */
package com.almenex.profile.mycompany.model;

import java.io.Serializable;
import java.util.List;

public class CompanyEntity implements Serializable {
    private UserCompanyInfo CompanyInfo;
    private List<UserCompanyRightModel> CurrRights;
    private String EmpoyeeCompanyEmail;

    public UserCompanyInfo getCompanyInfo() {
        return CompanyInfo;
    }

    public void setCompanyInfo(UserCompanyInfo companyInfo) {
        this.CompanyInfo = companyInfo;
    }

    public List<UserCompanyRightModel> getCurrRights() {
        return CurrRights;
    }

    public void setCurrRights(List<UserCompanyRightModel> currRights) {
        this.CurrRights = currRights;
    }

    public String getEmpoyeeCompanyEmail() {
        return EmpoyeeCompanyEmail;
    }

    public void setEmpoyeeCompanyEmail(String empoyeeCompanyEmail) {
        this.EmpoyeeCompanyEmail = empoyeeCompanyEmail;
    }
}
