/*
 * Serializable delivery and invoice data: address parts, receiver, phone, tax number, invoice
 * title, two ids, bill type and travel-invoice flag.
 */
package com.almenex.traval.order.entity;

import java.io.Serializable;

public class DeliverInfo implements Serializable {
    public String Addr, City, District, ExpressPhone, PostCode, Province, ReceiverName, TaxNumber, InvoiceTitle;
    public int Id, sign;
    public int BillType;
    public boolean IsTravelInvoice;
}
