/*
 * Invoice service module extending BaseModule with invoice state, title, numeric type and taxpayer
 * text. State, title and type have setters, so code can update them in place, while TaxPayerText
 * stays as received.
 */
package com.almenex.htrip.multiphtrip.model.hotel.richdetail;


public class InvoiceModule extends BaseModule {
    private String InvoiceState;
    private String InvoiceTitle;
    private int InvoiceType;
    private String TaxPayerText;

    public String getInvoiceState() {
        return InvoiceState;
    }

    public void setInvoiceState(String invoiceState) {
        this.InvoiceState = invoiceState;
    }

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.InvoiceTitle = invoiceTitle;
    }

    public int getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.InvoiceType = invoiceType;
    }

    public String getTaxPayerText() {
        return TaxPayerText;
    }
}
