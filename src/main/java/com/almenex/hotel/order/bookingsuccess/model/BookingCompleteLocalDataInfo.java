/*
 * Holds booking-completion data gathered on the device. This covers stay dates, room type, payment
 * flags, the sums paid with points, red bags, stored-value cards and a third party, the order, an
 * Alipay credit authorization and an AR pay response. Four constructors each fill a different
 * subset of fields. Anything a constructor leaves out keeps the Java default: false, 0 or null.
 * Only the three-argument constructor derives isJX from the order's hotel style, and only the
 * fourteen-argument constructor sets isPMSPlus. The class implements Serializable, so instances
 * can be put into a Bundle or Intent extra.
 */
package com.almenex.hotel.order.bookingsuccess.model;

import com.almenex.hotel.fillorder.model.SubmitArPayRespone;
import com.almenex.utils.HotelUtils;
import com.gallalia.entity.OrderInfo;

import java.io.Serializable;

/**
 * Apart from the public PreAuthPrice, every field is private and is reached through a plain getter
 * and setter pair.
 */
public class BookingCompleteLocalDataInfo implements Serializable
{
    private String checkInTime;
    private String checkOutTime;
    private String roomType;
    private boolean isPayOk;
    /**
     * No constructor or setter here writes PreAuthPrice; it is read and written only as a public
     * field.
     */
    public String PreAuthPrice;
    private boolean isMustPay;
    private boolean isDanban;
    /**
     * The total is kept as a String exactly as given, unlike the other amounts, which are numbers;
     * it is never parsed here.
     */
    private String payAllMoney;
    private boolean isPointRoom = false;//是否积分房订单标示
    private boolean isPMSPlus = false;//是否PMS+酒店
    private boolean isJX = false;//是否精选酒店
    private int costPoint;
    private float costRedBagPrice;
    private float costStoreValueCardPrice;
    private float needThirdPayPrice;
    private int thridPayType;
    private boolean isOversea;
    private OrderInfo orderInfo;
    private AliCreditAuthInfo aliCreditAuthInfo;
    private SubmitArPayRespone submitArPayRespone;

    public BookingCompleteLocalDataInfo() { }
    /**
     * This is the only constructor that computes isJX. With a non-null order,
     * HotelUtils.isJingxuanCode decides it from hotelStyle. A null order skips that lookup and
     * leaves isJX false. All payment amounts stay at 0 and the flags at false.
     */
    public BookingCompleteLocalDataInfo(boolean isPointRoom, OrderInfo orderInfo, boolean isPayOK)
    {
        this.isPointRoom = isPointRoom;
        this.orderInfo = orderInfo;
        isPayOk = isPayOK;
        if (orderInfo != null)
        {
            setJX(HotelUtils.isJingxuanCode(orderInfo.hotelStyle));
        }
    }

    /**
     * aliCreditAuthInfo stays null here, and isPointRoom, isPMSPlus and isJX stay false. Call
     * setJX afterwards if the selected-hotel flag matters.
     */
    public BookingCompleteLocalDataInfo(boolean isPayOk, boolean isMustPay, boolean isDanban, String payAllMoney, int costPoint,
                   float costRedBagPrice, float costStoreValueCardPrice, float needThirdPayPrice, int thridPayType,
                    boolean isOversea, OrderInfo orderInfo)
    {
        this.isPayOk = isPayOk;
        this.isMustPay = isMustPay;
        this.isDanban = isDanban;
        this.payAllMoney = payAllMoney;
        this.costPoint = costPoint;
        this.costRedBagPrice = costRedBagPrice;
        this.costStoreValueCardPrice = costStoreValueCardPrice;
        this.needThirdPayPrice = needThirdPayPrice;
        this.thridPayType = thridPayType;
        this.isOversea = isOversea;
        this.orderInfo = orderInfo;
    }
    /**
     * This is the only constructor that takes isPMSPlus, yet even here isJX is not derived from
     * the order and stays false.
     */
    public BookingCompleteLocalDataInfo(boolean isPayOk, boolean isMustPay, boolean isDanban, String payAllMoney, int costPoint,
                                        float costRedBagPrice, float costStoreValueCardPrice, float needThirdPayPrice, int thridPayType,
                                        boolean isOversea, OrderInfo orderInfo, AliCreditAuthInfo aliCreditAuthInfo, boolean isPointRoom, boolean isPMSPlus)
    {
        this.isPayOk = isPayOk;
        this.isMustPay = isMustPay;
        this.isDanban = isDanban;
        this.payAllMoney = payAllMoney;
        this.costPoint = costPoint;
        this.costRedBagPrice = costRedBagPrice;
        this.costStoreValueCardPrice = costStoreValueCardPrice;
        this.needThirdPayPrice = needThirdPayPrice;
        this.thridPayType = thridPayType;
        this.isOversea = isOversea;
        this.orderInfo = orderInfo;
        this.aliCreditAuthInfo = aliCreditAuthInfo;
        this.isPointRoom = isPointRoom;
        this.isPMSPlus = isPMSPlus;
    }

    /**
     * The red bag and stored-value card amounts arrive as int and widen to float, so passing 15
     * stores 15.0f. Ints above 16777216 may round: 16777217 becomes 16777216.0f.
     */
    public BookingCompleteLocalDataInfo(boolean isPayOk, boolean isMustPay, boolean isDanban, String payAllMoney, int costPoint,
                                        int costRedBagPrice, int costStoreValueCardPrice, float needThirdPayPrice, int thridPayType,
                                        boolean isOversea, OrderInfo orderInfo, AliCreditAuthInfo aliCreditAuthInfo)
    {
        this.isPayOk = isPayOk;
        this.isMustPay = isMustPay;
        this.isDanban = isDanban;
        this.payAllMoney = payAllMoney;
        this.costPoint = costPoint;
        this.costRedBagPrice = costRedBagPrice;
        this.costStoreValueCardPrice = costStoreValueCardPrice;
        this.needThirdPayPrice = needThirdPayPrice;
        this.thridPayType = thridPayType;
        this.isOversea = isOversea;
        this.orderInfo = orderInfo;
        this.aliCreditAuthInfo = aliCreditAuthInfo;
    }

    /**
     * Check-in time, check-out time and room type are never set by a constructor, so each stays
     * null until its setter runs.
     */
    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public boolean isPayOk() {
        return isPayOk;
    }

    public void setIsPayOk(boolean isPayOk) {
        this.isPayOk = isPayOk;
    }

    public boolean isMustPay() {
        return isMustPay;
    }

    public void setIsMustPay(boolean isMustPay) {
        this.isMustPay = isMustPay;
    }

    public boolean isDanban() {
        return isDanban;
    }

    public void setIsDanban(boolean isDanban) {
        this.isDanban = isDanban;
    }

    public String getPayAllMoney() {
        return payAllMoney;
    }

    public void setPayAllMoney(String payAllMoney) {
        this.payAllMoney = payAllMoney;
    }

    public int getCostPoint() {
        return costPoint;
    }

    public void setCostPoint(int costPoint) {
        this.costPoint = costPoint;
    }

    public float getCostRedBagPrice() {
        return costRedBagPrice;
    }

    public void setCostRedBagPrice(float costRedBagPrice) {
        this.costRedBagPrice = costRedBagPrice;
    }

    public float getCostStoreValueCardPrice() {
        return costStoreValueCardPrice;
    }

    public void setCostStoreValueCardPrice(float costStoreValueCardPrice) {
        this.costStoreValueCardPrice = costStoreValueCardPrice;
    }

    public float getNeedThirdPayPrice() {
        return needThirdPayPrice;
    }

    public void setNeedThirdPayPrice(float needThirdPayPrice) {
        this.needThirdPayPrice = needThirdPayPrice;
    }

    public int getThridPayType() {
        return thridPayType;
    }

    public void setThridPayType(int thridPayType) {
        this.thridPayType = thridPayType;
    }

    public boolean isOversea() {
        return isOversea;
    }

    public void setIsOversea(boolean isOversea) {
        this.isOversea = isOversea;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public AliCreditAuthInfo getAliCreditAuthInfo() {
        return aliCreditAuthInfo;
    }

    public void setAliCreditAuthInfo(AliCreditAuthInfo aliCreditAuthInfo) {
        this.aliCreditAuthInfo = aliCreditAuthInfo;
    }

    public boolean isPointRoom() {
        return isPointRoom;
    }

    public void setPointRoom(boolean pointRoom) {
        isPointRoom = pointRoom;
    }

    public boolean isPMSPlus() {
        return isPMSPlus;
    }

    public void setPMSPlus(boolean PMSPlus) {
        isPMSPlus = PMSPlus;
    }

    public boolean isJX() {
        return isJX;
    }

    /**
     * Overrides whatever the three-argument constructor derived from the hotel style.
     */
    public void setJX(boolean JX) {
        isJX = JX;
    }

    public SubmitArPayRespone getSubmitArPayRespone() {
        return submitArPayRespone;
    }

    /**
     * Setting this field is the only way to fill it, because no constructor accepts it.
     */
    public void setSubmitArPayRespone(SubmitArPayRespone submitArPayRespone) {
        this.submitArPayRespone = submitArPayRespone;
    }


}
