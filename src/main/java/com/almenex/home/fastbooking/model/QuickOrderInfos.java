/*
 * Holds the guest's previous booking at one hotel, as read from the quick-order reply, so a new
 * order can be filled in from it. Every field is a private String with only a getter, and there is
 * no constructor or setter. Values can therefore reach it only through reflective mapping or
 * deserialization, and any field the reply leaves out reads back as null.
 */
package com.almenex.home.fastbooking.model;

import java.io.Serializable;

/**
 * Reply of /local/hotel/GetQuickOrderInfos/: the guest's last booking at a hotel, replayed as a quick
 * order.
 */
public class QuickOrderInfos implements Serializable {
    private String hotelId;
    private String roomeType;
    private String name;
    private String mobile;
    private String activityId;
    /**
     * Dates are plain text; this class checks no format, so callers parse them and must handle
     * null or malformed values.
     */
    private String checkInDate;
    private String checkOutDate;
    /**
     * The room count is text too; parse it before any arithmetic and expect null when the reply
     * omits it.
     */
    private String roomCount;
    private String remark;
    private String coupon;
    private String pillow;
    /**
     * The invoice type and the taxpayer fields that follow carry the invoice details of the
     * earlier order, all unvalidated.
     */
    private String invoiceType;
    private String taxpayerName;
    private String taxpayerNo;
    private String taxpayerAddress;
    private String taxpayerTel;
    private String taxpayerBank;
    private String taxpayerAccount;
    private String unifiedSocialCreditCode;
    /**
     * These flags and the point amount are Strings rather than booleans or numbers, so compare or
     * parse them explicitly.
     */
    private String isAliCreditLiveOrder;
    private String isPointExchange;
    private String pointExchangeAmount;
    /**
     * The gift bag content of the earlier order, kept as one string.
     */
    private String hornorGiftContent;

    public String getHotelId() {
        return hotelId;
    }

    public String getRoomeType() {
        return roomeType;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getCheckOutDate() {
        return checkOutDate;
    }

    public String getRoomCount() {
        return roomCount;
    }

    public String getRemark() {
        return remark;
    }

    public String getCoupon() {
        return coupon;
    }

    public String getPillow() {
        return pillow;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public String getTaxpayerName() {
        return taxpayerName;
    }

    public String getTaxpayerNo() {
        return taxpayerNo;
    }

    public String getTaxpayerAddress() {
        return taxpayerAddress;
    }

    public String getTaxpayerTel() {
        return taxpayerTel;
    }

    public String getTaxpayerBank() {
        return taxpayerBank;
    }

    public String getTaxpayerAccount() {
        return taxpayerAccount;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public String getIsAliCreditLiveOrder() {
        return isAliCreditLiveOrder;
    }

    public String getIsPointExchange() {
        return isPointExchange;
    }

    public String getPointExchangeAmount() {
        return pointExchangeAmount;
    }

    public String getHornorGiftContent() {
        return hornorGiftContent;
    }
}
