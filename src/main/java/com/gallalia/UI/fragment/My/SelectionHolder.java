/*
 * Static slots shared by every caller in the process, holding the chosen invoice title, frequent
 * person and mail address; each is null until set, and each later set replaces the value before
 * it.
 */
package com.gallalia.UI.fragment.My;

import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.MailAddress;
import com.gallalia.entity.PermanentPerson;

public class SelectionHolder {
    
    /**
     * Only a setter is provided for this slot here; no getter reads it back.
     */
    private static InvoiceTitle invoiceTitle;
    public static void setInvoiceTitle(InvoiceTitle invoiceTitle) {
        SelectionHolder.invoiceTitle = invoiceTitle;
    }
    private static PermanentPerson permanentPerson;
    public static PermanentPerson getPermanentPerson() {
        return permanentPerson;
    }
    public static void setPermanentPerson(PermanentPerson permanentPerson) {
        SelectionHolder.permanentPerson = permanentPerson;
    }
    private static MailAddress mailAddress;
    public static MailAddress getMailAddress() {
        return mailAddress;
    }
    public static void setMailAddress(MailAddress mailAddress) {
        SelectionHolder.mailAddress = mailAddress;
    }
    
    
}
