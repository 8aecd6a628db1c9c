/*
 * Read-only result for a confirmed invoice: the id used when cancelling, the title, a float
 * amount, and a state text shown as the tip line.
 */
package com.almenex.htrip.invoice.model;

import java.io.Serializable;

public class InvoiceConfirmedInfo implements Serializable {
    private String InvoiceId;
    private String InvoiceTitle;
    private float Amount;
    private String StateText;

    public String getInvoiceId() {
        return InvoiceId;
    }

    public String getInvoiceTitle() {
        return InvoiceTitle;
    }

    public float getAmount() {
        return Amount;
    }

    public String getStateText() {
        return StateText;
    }
}
