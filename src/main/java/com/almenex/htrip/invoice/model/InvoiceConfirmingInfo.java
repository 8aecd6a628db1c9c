/*
 * Read-only data for an invoice awaiting pre-print: id, title, taxpayer number, float amount and
 * tip. PrePrintInvoiceActivity shows the title, amount and tip, and submits by id.
 */
package com.almenex.htrip.invoice.model;

import java.io.Serializable;

public class InvoiceConfirmingInfo implements Serializable {
    private String InvoiceId;
    private String InvoiceTitle;
    private String TaxPayerNo;
    private float Amount;
    private String Tip;

    public String getInvoiceId() {
        return InvoiceId;
    }

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public String getTaxPayerNo() {
        return TaxPayerNo;
    }

    public float getAmount() {
        return Amount;
    }

    public String getTip() {
        return Tip;
    }
}
