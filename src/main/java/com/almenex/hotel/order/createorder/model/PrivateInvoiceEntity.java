/*
 * Extends InvoiceTitle with a sign field, and offers a constructor that builds the entity from an
 * existing InvoiceTitle by copying the listed fields one by one.
 */
package com.almenex.hotel.order.createorder.model;

import com.gallalia.entity.InvoiceTitle;

public class PrivateInvoiceEntity extends InvoiceTitle {
    /**
     * Both constructors leave this at 1.
     */
    public int sign = 1;
    public PrivateInvoiceEntity(){}
    /**
     * The copy is shallow, so object fields such as slideView point to the same objects as the
     * source, and changes through one show in the other. A null argument throws
     * NullPointerException on the first read.
     */
    public PrivateInvoiceEntity(InvoiceTitle mInvoiceTitle) {
        sign = 1;
        ResultType = mInvoiceTitle.ResultType;
        Message = mInvoiceTitle.Message;
        Content = mInvoiceTitle.Content;
        Type = mInvoiceTitle.Type;
        Title = mInvoiceTitle.Title;
        PayID = mInvoiceTitle.PayID;
        ContactAddress = mInvoiceTitle.ContactAddress;
        PostalCode = mInvoiceTitle.PostalCode;
        ContactMobile = mInvoiceTitle.ContactMobile;
        Vno = mInvoiceTitle.Vno;
        Amount = mInvoiceTitle.Amount;
        MemberName = mInvoiceTitle.MemberName;
        PayTime = mInvoiceTitle.PayTime;
        IsPrint = mInvoiceTitle.IsPrint;
        IsCurrentInvoice = mInvoiceTitle.IsCurrentInvoice;
        valueInvoiceType = mInvoiceTitle.valueInvoiceType;
        taxPayerId = mInvoiceTitle.taxPayerId;
        unifiedSocialCreditCode = mInvoiceTitle.unifiedSocialCreditCode;
        companyAddress = mInvoiceTitle.companyAddress;
        phone = mInvoiceTitle.phone;
        openingBank = mInvoiceTitle.openingBank;
        openingBankAndAccountNumber = mInvoiceTitle.openingBankAndAccountNumber;
        email = mInvoiceTitle.email;
        orderId = mInvoiceTitle.orderId;
        Tid = mInvoiceTitle.Tid;
        TaxpayerName = mInvoiceTitle.TaxpayerName;
        TaxpayerNo = mInvoiceTitle.TaxpayerNo;
        // UnifiedSocialCreditCode and unifiedSocialCreditCode are separate fields that differ only
        // in case, as are Tid and tId, and each pair is copied separately.
        UnifiedSocialCreditCode = mInvoiceTitle.UnifiedSocialCreditCode;
        TaxpayerAddress = mInvoiceTitle.TaxpayerAddress;
        TaxpayerTel = mInvoiceTitle.TaxpayerTel;
        TaxpayerBank = mInvoiceTitle.TaxpayerBank;
        TaxpayerAccount = mInvoiceTitle.TaxpayerAccount;
        PrintDate = mInvoiceTitle.PrintDate;
        tId = mInvoiceTitle.tId;
        slideView = mInvoiceTitle.slideView;
        SaveTimes = mInvoiceTitle.SaveTimes;
        QRCodeText = mInvoiceTitle.QRCodeText;
        isOwnInvoice = mInvoiceTitle.isOwnInvoice;


    }
}
