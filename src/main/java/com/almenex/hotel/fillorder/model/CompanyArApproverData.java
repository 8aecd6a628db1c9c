/*
 * Read-only approver list plus a default approver; the default is a separate item and nothing here
 * checks that it appears in the list.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;
import java.util.List;

public class CompanyArApproverData implements Serializable {

    private List<CompanyArApproverItem> companyArApproverList;
    private CompanyArApproverItem defaultCompanyArApprover;


    public List<CompanyArApproverItem> getCompanyArApproverList() {
        return companyArApproverList;
    }

    public CompanyArApproverItem getDefaultCompanyArApprover() {
        return defaultCompanyArApprover;
    }
}
