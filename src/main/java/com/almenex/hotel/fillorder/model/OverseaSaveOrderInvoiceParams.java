/*
 * Invoice parameters for saving an order, held in public capitalized fields that the constructor
 * fills one for one from its ten arguments.
 */
package com.almenex.hotel.fillorder.model;

import java.io.Serializable;

public class OverseaSaveOrderInvoiceParams implements Serializable {

    public String InvoiceTitle;
    public String InvoiceContent;
    public int InvoiceType;
    public boolean IsElectronic;
    public String TaxpayerNo;
    public String UnifiedSocialCreditCode;
    public String TaxpayerAddress;
    public String TaxpayerTel;
    public String TaxpayerBank;
    public String TaxpayerAccount;


    /**
     * Arguments are stored without checks, so null strings and any InvoiceType value pass through
     * unchanged; eight of the ten parameters are Strings, so swapping two of them still compiles.
     */
    public OverseaSaveOrderInvoiceParams(String invoiceTitle, String invoiceContent, int invoiceType, boolean isElectronic, String taxpayerNo,
                                         String unifiedSocialCreditCode, String taxpayerAddress, String taxpayerTel, String taxpayerBank, String taxpayerAccount) {
        InvoiceTitle = invoiceTitle;
        InvoiceContent = invoiceContent;
        InvoiceType = invoiceType;
        IsElectronic = isElectronic;
        TaxpayerNo = taxpayerNo;
        UnifiedSocialCreditCode = unifiedSocialCreditCode;
        TaxpayerAddress = taxpayerAddress;
        TaxpayerTel = taxpayerTel;
        TaxpayerBank = taxpayerBank;
        TaxpayerAccount = taxpayerAccount;
    }
}
