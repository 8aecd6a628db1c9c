/*
 * Holds order details as public fields with no setters or checks, many mirroring OrderInfo under
 * lower-camel names and sometimes different types. It offers the same three derived checks:
 * isPayOk tests payOK against 1, and isChecking and isNoCheck test status against the same literal
 * codes as OrderInfo. clone gives a shallow copy, so payDetail, MemberRights, CommonPayData and
 * the selectedRoomNum list stay shared with the original.
 */
package com.gallalia.entity;

import com.almenex.profile.model.PayNewDetail;
import com.almenex.profile.model.ShareWXEntity;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息(新)
 */
public class OrderNewInfo implements Serializable, Cloneable {

    public String memberLevel;//会员等级
    public float totalPrice;
    public String currencyCode;
    public float preAuthPrice;//预授权金额
    public String mobile;
    public String name;
    public ShareWXEntity wxShareHotel;
    public String assureType;// 担保类型
    public String status;
    /**
     * Named differently from OrderInfo.IsCanPayFirstNight, so data moving between the two classes
     * has to be mapped field by field rather than by name.
     */
    public boolean canPayFirstNight;//是否可以首日开房
    public boolean IsCanReserveAgain; //取消后可直接预定
    public boolean IsCanPayALL;//是否可以全额开房
    public int roomNum;
    public int isHistory;
    public String hotelId;
    public String OrderId;
    public String hotelTips;
    public PayNewDetail payDetail;
    public String checkInURL;
    public String Resno;
    public String CancelTips;
    public String hotelName;
    public String remark;
    public float firstNightPrice;//首日开房金额
    public boolean mustOnlinePay;//国内订单是否需要在线支付
    public String slumpContent;
    public String slumpTitle;
    public String activityName;
    public boolean showLastCancelTime;                     //是否显示最晚取消时间
    public boolean slumpOrder;
    public int autoRecommendPattern;
    public int isCanCancel;
    public boolean showFastCheckInOrNot;  //：该订单是否显示快速入住
    public String BrandName;//酒店品牌名称
    public String Address;
    public String MealPlanDesc;//免费早餐说明
    public String roomTypeName;//房型名称
    public String outlandStatusName;
    public int isShowOrder;
    public boolean  canComment;
    public boolean  commented;  //是否已经点评过
    public boolean  showComments; //是否显示点评入口
    public List<String> selectedRoomNum;//下单间数选择列表。
    public String  sendReserveMessage;
    public boolean openCheckIn = false;
    public String  checkInPayCall;
    public boolean  hornorGift;
    public boolean canUseCard;
    public String  lastKeepTime;
    public  String shareOrderRequest;
    public int prepaidOrderHoldHours;
    public boolean cancelRepresent;
    public boolean buyCardOrder;

    public String BreakfastDisplayInfo;
    public boolean companyPrice;//：当前订单是否是企业协议房
    public String guestCount;//：人数
    public int breakfastAmount;//早餐数
    /**
     * Starts at -1 instead of 0, matching OrderInfo.InvoiceType, so an unassigned value stays
     * distinguishable from type 0.
     */
    public int invoiceType = -1; //发票类型
    public String roomTypeCode;
    public String PayStatus;
    public String description;

    public String pointExchangeAmount;//：积分兑换金额
    public String PendingPoint;//：等待获得积分
    public boolean IsActivityPointExchange;//：标识当前为积分兑换活动
    public String lastCancelTime;
    public String checkInDate;//：入住日期
    public String checkOutDate;//：离店日期

    public String activityCode;
    public int bookingDays;
    public int bookingType;
    public boolean canChoiceRoom;
    public boolean canShareOrder;
    public boolean canUseAlipay;
    public String checkInTips;
    public int daysBeforeCheckin;
    public int discountAmount;
    public String guaranteeType;
    public String hotelBrand;
    public String hotelImage;
    public String hotelRegion;
    public String hotelStyle;
    public String hotelTel;
    public boolean isPaying;
    public String isShowJDReadCard;
    public String lastCancelTimeOnly;
    public String lateCheckOutTime;
    public String marketPrice;
    public int maxShareCount;
    public int orderFirstType;
    /**
     * Only 1 makes isPayOk true; 0, the default, and any other value give false.
     */
    public int payOK;
    public String shareHotelURL;
    public boolean shareOrder;
    public boolean showCancelButton;
    public String statusMsg;
    public String statusName;
    public boolean supportMixPay;
    public boolean supportMixPointPay;

    /**
     * Object.clone copies fields one by one; the class implements Cloneable, so no exception is
     * thrown, and reference fields end up shared between copy and original.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isPayOk() {
        return payOK == 1;
    }

    /**
     * Null or any status other than exactly "O" or "E" returns false, since equals is called on
     * the literal.
     */
    public boolean isChecking(){
        return "O".equals(status) || "E".equals(status);
    }

    /**
     * Tests "R" and "N", which share nothing with isChecking's codes, so the two never both return
     * true for one status.
     */
    public boolean isNoCheck(){
        return "R".equals(status) || "N".equals(status);
    }


    /**
     * MemberRightInfo is not imported and resolves from this same package; declared after the
     * methods but usable by them all the same.
     */
    public MemberRightInfo MemberRights;
    public boolean goCommonPay;
    public CommonOrderInfo CommonPayData;
    public String ShareField1;

}
