/*
 * Gathers everything an order submission needs into one Serializable object. The constructor fixes
 * the hotel info, booking form response, guest name, mobile, room count, remark, arrival time
 * value and total price, and none of these has a setter. Optional parts are added afterwards
 * through setters, and three of them set two fields at once so the pair stays consistent:
 * setArOrder stores the flag with its approver, setBuyBreakfast derives the flag from the details,
 * and setCheckGoods stores the goods with their price. Optional fields that are never set stay
 * null, false or 0.
 */
package com.almenex.hotel.fillorder.model;

import com.almenex.hotel.goods.model.HotelGoodsModel;
import com.gallalia.entity.InvoiceTitle;

import java.io.Serializable;
import java.util.List;

/**
 * 国内下单参数（FillOrderPresenter.submitOrder）
 */
public class HzAddOrderNeedParams implements Serializable {

    private HzFillOrderNeedHotelInfo needHotelInfo;
    private BookingFormLightResp bookingFormLightResp;
    private String name;
    private String mobile;
    private int roomNum;
    private String remark;
    private String arriveTimeValue;
    /**
     * These three selections are single strings, and their inner format is decided by whoever sets
     * them.
     */
    private String eCoupons;
    private String eFullSubtraction;
    private String benefitsTickets;
    private String tgtMemLvl;
    private String validateCode;
    private String dailyPriceStr;
    private double totalPrice;
    private boolean alete;
    private boolean useAliCredit;
    private boolean arOrder;
    private CompanyArApproverItem selectApprover;
    private InvoiceTitle currentSelectInvoice;
    private boolean buyBreakfast;
    private FillOrderBuyBreakfast77 buyBreakfastDetails;
    private List<HotelGoodsModel> checkGoodsLists;
    private float goodsPrice;

    /**
     * Arguments are stored without checks, so a roomNum of 0 or a null booking response is kept as
     * given; totalPrice is a double, unlike the float goodsPrice.
     */
    public HzAddOrderNeedParams(HzFillOrderNeedHotelInfo needHotelInfo, BookingFormLightResp bookingFormLightResp, String name, String mobile,
                                int roomNum, String remark, String arriveTimeValue, double totalPrice) {
        this.needHotelInfo = needHotelInfo;
        this.bookingFormLightResp = bookingFormLightResp;
        this.name = name;
        this.mobile = mobile;
        this.roomNum = roomNum;
        this.remark = remark;
        this.arriveTimeValue = arriveTimeValue;
        this.totalPrice = totalPrice;
    }

    public HzFillOrderNeedHotelInfo getNeedHotelInfo() {
        return needHotelInfo;
    }

    public BookingFormLightResp getBookingFormLightResp() {
        return bookingFormLightResp;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getArriveTimeValue() {
        return arriveTimeValue;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String geteCoupons() {
        return eCoupons;
    }

    public void seteCoupons(String eCoupons) {
        this.eCoupons = eCoupons;
    }

    public String geteFullSubtraction() {
        return eFullSubtraction;
    }

    public void seteFullSubtraction(String eFullSubtraction) {
        this.eFullSubtraction = eFullSubtraction;
    }

    public String getBenefitsTickets() {
        return benefitsTickets;
    }

    public void setBenefitsTickets(String benefitsTickets) {
        this.benefitsTickets = benefitsTickets;
    }

    public String getTgtMemLvl() {
        return tgtMemLvl;
    }

    public void setTgtMemLvl(String tgtMemLvl) {
        this.tgtMemLvl = tgtMemLvl;
    }

    public String getValidateCode() {
        return validateCode;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getDailyPriceStr() {
        return dailyPriceStr;
    }

    public void setDailyPriceStr(String dailyPriceStr) {
        this.dailyPriceStr = dailyPriceStr;
    }

    public boolean isAlete() {
        return alete;
    }

    public void setAlete(boolean alete) {
        this.alete = alete;
    }

    public boolean isUseAliCredit() {
        return useAliCredit;
    }

    public void setUseAliCredit(boolean useAliCredit) {
        this.useAliCredit = useAliCredit;
    }

    public boolean isArOrder() {
        return arOrder;
    }

    public CompanyArApproverItem getSelectApprover() {
        return selectApprover;
    }

    /**
     * The flag and the approver are always written together; passing false with a non-null
     * approver still stores that approver, so readers should check isArOrder first.
     */
    public void setArOrder(boolean arOrder, CompanyArApproverItem selectApprover) {
        this.arOrder = arOrder;
        this.selectApprover = selectApprover;
    }

    public InvoiceTitle getCurrentSelectInvoice() {
        return currentSelectInvoice;
    }

    public void setCurrentSelectInvoice(InvoiceTitle currentSelectInvoice) {
        this.currentSelectInvoice = currentSelectInvoice;
    }

    public boolean getBuyBreakfast() {
        return buyBreakfast;
    }

    public FillOrderBuyBreakfast77 getBuyBreakfastDetails() {
        return buyBreakfastDetails;
    }

    /**
     * The flag is derived rather than passed: setBuyBreakfast(null) makes getBuyBreakfast() false
     * with null details, and any instance, even one with a breakfast count of 0, makes it true.
     */
    public void setBuyBreakfast(FillOrderBuyBreakfast77 buyBreakfastDetails) {
        this.buyBreakfast = buyBreakfastDetails != null;
        this.buyBreakfastDetails = buyBreakfastDetails;
    }

    public List<HotelGoodsModel> getCheckGoodsLists() {
        return checkGoodsLists;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * goodsPrice is stored as given and is not recomputed from the list, so the caller must keep
     * the two in step; an empty list passed with a price of 5 is kept exactly like that.
     */
    public void setCheckGoods(List<HotelGoodsModel> checkGoodsLists, float goodsPrice) {
        this.checkGoodsLists = checkGoodsLists;
        this.goodsPrice = goodsPrice;
    }
}
