/*
 * Holds one hotel booking's details as public fields that callers read and write directly, with no
 * setters and no checks, so any field may be null, zero or false until something assigns it. Three
 * helpers derive answers from those fields: isPayOk tests payOK against 1, and isChecking and
 * isNoCheck each test status against two fixed codes. toString renders a hand-picked subset of
 * fields on one line and masks the password and ID number. clone returns a shallow copy, so nested
 * objects and lists stay shared with the original.
 */
package com.gallalia.entity;

import com.almenex.hotel.fillorder.model.CardOrderInfo;
import com.almenex.hotel.goods.model.HotelGoodsOrderInfo;
import com.almenex.profile.model.PayDetail;
import com.almenex.profile.order.model.CustomServiceOrde;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 订单信息
 */
public class OrderInfo implements Serializable, Cloneable {

	/**
	 * Fixed serial version: Java serialization keeps accepting streams written by compatible forms
	 * of this class as long as this value stays unchanged, and changing it makes previously
	 * serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3078750271815815274L;
	public String MemberID;
    public String centerResno;
    public String orderId;
    public String resno;
    public String pageName;
    public String CurrencyCode;
    public String CheckInURL;
    public String vno;
    public String hotelID;
    public String payType;
    public int type;
    /**
     * Held as a float; toString prints it in Java float form, for example 199.0 for a whole
     * amount.
     */
    public float totalPrice;
    public String startDate;
    public int roomNum;
    /**
     * Read by isChecking and isNoCheck, which call equals on their literal codes, so a null status
     * makes both return false instead of throwing.
     */
    public String status;
    public String mobile;
    public String orderHint;
    public String LastKeepTime;
    public int isHistory;
    public String activityCode;
    public String eCoupons;
    public String orderTitle;
    public String remark;
    public String activityInfo;
    public String resvTime;
    public String hotelTel;
    public String hotelStyle;
    public String sex;
    /**
     * toString prints *** in place of this value whenever it is non-null and null otherwise, so
     * output built from toString never shows the number itself.
     */
    public String idNumber;
    public String statusMsg;
    public String name;
    public String endDate;
    public int discountAmount;
    public String guaranteeType;
    public String passengerId;
    public String promoType;
    public String roomType;
    public String cancelTime;
    public String ArrTime;
    public int isCanCancel;
    public float firstNightPrice;
    public String holdTime;
    public String lastCancelTime;
    public String email;
    public String  Photo; //酒店照片
    public String hotelAddr;
    public String geo;
    public String DepartureCity;//出发地
    public String DestinationCity;//目的地
    public String roomNumberStrs;
    public String lastCancelTimeOfPayReady;//支付准备完成后的最晚取消时间
    public String HotelCityName;
    public String SendReserveMessage;
	public String BookingSuccessHint; //预订成功，前往订单页查看详情
	public String PointSuccessHint;//兑换成功，前往订单页查看详情
	public String HotelImage;
    public String ShareHotelURL;
    public String HotelRegion;//商圈
    public String PayHintA;
    public String PayHintB;
    public String PaidHint;
    public String UnpaidHint;
    public String PayStatus;//支付状态
    public String ActivityName;
    public boolean IsActivityPointExchange;
	public String IsShowJDReadCard;
    public String JDReadCardBtnText;
    public int IsShowOrder;
    public String SelectPaymentTypeHint; //：【预留】预留类型描述  可以为空
    public String PayStateModifyTime;//：【预留】状态变更时间 可以为空
    public String CheckInPayCall;//：【预留】收款号码 可以为空
    public String PaySuccessHint;//：【预留】收款成功提示 可以为空
    /**
     * The field reuses its type's simple name; inside this class the bare name PayDetail in an
     * expression means this field, so static members of the type must be reached through
     * com.almenex.profile.model.PayDetail.
     */
    public PayDetail PayDetail;//：收款明细 可以为空
    /**
     * Only the value 1 makes isPayOk return true; the default 0 and every other number give false.
     */
    public int payOK;
    public int paySequenceID;
    public int refoundSequenceID;
    /**
     * Separate from HotelStyleInt declared further down: Java names are case-sensitive, so both
     * fields exist, both start at 0 and each must be set on its own.
     */
    public int hotelStyleInt;
    public String payCreditID;//支付信息 可以为空
    public boolean isPointPay;//: 【预留】是否是 积分抵值 可以为空
    /**
     * Masked the same way as idNumber in toString: printed as *** when set and as null when not.
     */
    public String pointPayPassword;//: 【预留】密码  可以为空
    public String LateCheckOutTime;// 延迟离店
    public boolean IsShareOrder;
    public String ShareOrderRequest;
    public String GuestCount;//：人数
    public String BookingDate;//：下单日期
    /**
     * Starts true in every new instance and stays so until code assigns false; toString reports
     * it.
     */
    public boolean success=true;
    public String SlumpContent;
    public String SlumpTitle;
    public boolean IsSlumpOrder;
    public boolean IsPriceSlumpDefaultOpen;
    //会员权益
    public MemberRightInfo MemberRights;
    public String Dailyprice;
    public int Totalpoint;
    /**
     * Starts as an empty string rather than null, so toString shows Dailypoint= with nothing after
     * it for an instance that never set it.
     */
    public String Dailypoint="";
    public String assureType;//担保类型
    public String HTWalletCost;//本次下单使用钱包余额
    public boolean IsCanUseAlipay;//订单是否可以用支付宝支付
    public boolean IsCanUseCard;
    public String IsFirstOrder;
    public boolean IsHornorGift;
    /**
     * Null until assigned; toString prints it through List.toString, so a list holding "1" and "2"
     * appears as [1, 2].
     */
    public List<String> SelectedRoomNum;//下单间数选择列表。
    public boolean IsOpenCheckIn = false;
    public String HotelTips;
    public String CancelTips;

    public boolean IsCanPayFirstNight; //是否可以首日开房
    public boolean IsCanPayALL;        //是否可以全额开房
    public boolean IsNeedOpenCheckIn;
    public boolean IsDawnRoomQuery;
    public boolean IsArOrder;
    public int ArStatus; //AR状态
    public String ArStatusText;//AR 文字状态
    public String  OpenCheckInUnPayComments;
    public int PrepaidOrderHoldHours;//：预付后预订间保留时间多少小时
    public float  PreAuthPrice;//：预授权金额 
    /**
     * A double while PrepaidOrderHoldHours above is an int, so only this one can hold fractional
     * hours such as 0.5.
     */
    public double PrepaidOrderCancelHours;
    public String CustomServiceOrderSummary;//：客服订单信息
    public List<CustomServiceOrde> CustomServiceOrderList;//：客服订单
    public String InvoiceTitle;//：为空不显示
    /**
     * Starts at -1 rather than Java's default 0, so an instance whose invoice type was never
     * assigned can be told apart from one explicitly given type 0.
     */
    public int InvoiceType = -1; //发票类型
    public String InvoiceContent; //发票类型内容
    public int AutoRecommendPattern;
    public boolean  IsCommented;
    public boolean  IsShowComments;
    public List<String> ExtraInfoContent;    
    public String ExtraInfoTitle;  
    public int ShareId;
    public String ShareField1;
    public int ShareType;
    public int ShareState;
    public String ShareMemberId;

	public String BreakfastDisplayInfo;
	/**
	 * SaveBreakfastEntity resolves from this package since it is not imported; the list is null
	 * until assigned.
	 */
	public List<SaveBreakfastEntity> BreakfastInfo;//早餐信息
	public String DefaultAirportText;//机场关联标题
	public String DefaultAirportContent;//机场关联附加说明
	public String ShareOrderDeleteText;

    public boolean SupportBookingPrintInvoice;
    public String MealPlanDesc;//免费早餐说明
    public String AliCreditLiveOrderStatus;//阿里信用住订单状态
    public String AliCreditLiveOrderStatusMsg;//阿里信用住订单状态显示信息
    public boolean IsAliCreditLiveOrder;//是否阿里信用住订单
    public String GuaranteeTips;//:有担保活动场景提示
    public String SlumpTips;
    public String buyCard;
    public CardOrderInfo cardOrderInfo;

    public String AirportImgUrl;//:  机场接送按钮背景图
    public String AirportLinkUrl;//:  落地页链接
    public String BusinessID;//：商品ID
    public String PointExchangeAmount;//：积分兑换金额
    public String PendingPoint;//：等待获得积分
    public String SpendPoint;//：消耗积分
    
    /*商品业务Start*/
    public boolean IsPlaceOrder;//是否含有商品
    public HotelGoodsOrderInfo         BookingProducts;
    public String                      PlaceOrderResult;//「商品下单」下单响应接口，用于「招商银行App支付」的支付请求
    /*商品业务End*/
    
    /*分享好友领优惠券start*/
    public String XCXTitle;//分享小程序的标题或描述
    public String XCXWebpageUrl;//分享小程序的超链接
    public String XCXPath;//分享小程序的页面地址
    public String XCXPicUrl;//自定义小程序图片
    public String XCXDes;//分享小程序的描述
    public String XCXId;//小程序id
    /*分享好友领优惠券end*/
    /*分享好友领优惠券 租房添加start*/
    public String XCXTitle_Rent;//分享小程序的标题或描述
    public String XCXWebpageUrl_Rent;//分享小程序的超链接
    public String XCXPath_Rent;//分享小程序的页面地址
    /*分享好友领优惠券 租房添加end*/
    
    
    private String orderOperator;
    public CommonOrderInfo CommonPayData;
    public boolean IsGoCommonPay;

    /**
     * Builds a single bracketed line of name=value pairs from a hand-picked subset of fields, so
     * fields left out of the chain, such as cardOrderInfo, CommonPayData and BookingProducts,
     * never appear, and a new field shows up only once it is added here. Null references print as
     * null through string concatenation.
     */
    @Override
	public String toString() {
		// Fields such as billID, hotelName and CostPointPay are declared below this method; Java
		// lets instance methods read fields from anywhere in the class body, so their position
		// does not matter.
		return "OrderInfo [ShareField1=" + ShareField1 + ", activityCode="
				+ activityCode + ", activityInfo=" + activityInfo
				+ ", billID=" + billID + ", cancelTime=" + cancelTime
				+ ", cardCreditValue=" + cardCreditValue + ", centerResno="
				+ centerResno + ", Dailyprice=" + Dailyprice + ", discountAmount="
				+ discountAmount + ", eCoupons=" + eCoupons + ", email="
				+ email + ", endDate=" + endDate + ", firstNightPrice="
				+ firstNightPrice + ", guaranteeAmount=" + guaranteeAmount
				+ ", guaranteeType=" + guaranteeType + ", holdTime=" + holdTime
				+ ", hotelAddr=" + hotelAddr + ", hotelID=" + hotelID
				+ ", hotelName=" + hotelName + ", hotelStyle=" + hotelStyle
				+ ", hotelTel=" + hotelTel + ", HotelCityName=" + HotelCityName
				+ ", geo=" + geo + ", isCanCancel=" + isCanCancel + ", IsCanPayFirstNightenCheckIn=" + IsOpenCheckIn
				+ ", lastCancelTime=" + lastCancelTime
				+ ", lastCancelTimeOfPayReady=" + lastCancelTimeOfPayReady
				+ ", MemberID=" + MemberID + ", mobile=" + mobile + ", name="
				+ name + ", orderHint=" + orderHint + ", orderOperator="
				+ orderOperator + ", payCreditID=" + payCreditID
				+ ", BookingSuccessHint=" + BookingSuccessHint
				+ ", PointSuccessHint=" + PointSuccessHint + ", PayHintA="
				+ PayHintA + ", PayHintB=" + PayHintB + ", PaidHint="
				+ PaidHint + ", UnpaidHint=" + UnpaidHint
				+ ", SelectPaymentTypeHint=" + SelectPaymentTypeHint
				+ ", PaySuccessHint=" + PaySuccessHint + ", payOK=" + payOK
				+ ", paySequenceID=" + paySequenceID + ", PayStateModifyTime="
				+ PayStateModifyTime + ", PayStatus=" + PayStatus
				+ ", payType=" + payType + ", refoundSequenceID="
				+ refoundSequenceID + ", remark=" + remark + ", resno="
				+ resno + ", resvTime=" + resvTime + ", roomNum=" + roomNum
				+ ", roomType=" + roomType + ", roomTypeName=" + roomTypeName
				+ ", sex=" + sex + ", startDate=" + startDate + ", status="
				+ status + ", statusMsg=" + statusMsg + ", hotelBookingTips="
				+ hotelBookingTips + ", totalPrice=" + totalPrice + ", vno="
				+ vno + ", promoType=" + promoType + ", isPointPay="
				+ isPointPay + ", pointPayPassword=" + (pointPayPassword == null ? null : "***")
				+ ", CheckInPayCall=" + CheckInPayCall + ", success=" + success
				+ ", Totalpoint=" + Totalpoint + ", Dailypoint=" + Dailypoint
				+ ", exCardCreditValue=" + exCardCreditValue + ", exPoint="
				+ exPoint + ", CheckInURL=" + CheckInURL + ", idNumber="
				+ (idNumber == null ? null : "***") + ", type=" + type + ", HotelImage=" + HotelImage
				+ ", ShareHotelURL=" + ShareHotelURL
				+ ", IsCanPayFirstNight=" + IsCanPayFirstNight
				+ ", IsCanPayALL=" + IsCanPayALL + ", IsCanUseCard=" + IsCanUseCard
				+ ", IsCanUseAlipay=" + IsCanUseAlipay + ", ArrTime="
				+ ArrTime + ", InvoiceTitle=" + InvoiceTitle + ", InvoiceType="
				+ InvoiceType +", InvoiceContent="+ InvoiceContent + ", HTWalletCost=" + HTWalletCost + ", SelectedRoomNum="
				+ SelectedRoomNum + ", IsNeedOpenCheckIn=" + IsNeedOpenCheckIn
				+ ", OpenCheckInUnPayComments=" + OpenCheckInUnPayComments
				+ ", MemberRights=" + MemberRights + ", assureType="
				+ assureType + ", MarkingRoomURL=" + MarkingRoomURL
				+ ", Scratch_img=" + Scratch_img + ", UnionPayShareURL="
				+ UnionPayShareURL + ", UnionPaySareImg=" + UnionPaySareImg
				+ ", UnionPayShareTitle=" + UnionPayShareTitle
				+ ", UnionPayShareText=" + UnionPayShareText
				+ ", isMustOnlinePay=" + isMustOnlinePay + ", pageName="
				+ pageName + ", SpendPoint=" + SpendPoint
				+ ", IsShowInvoicePrint=" + IsShowInvoicePrint 
				+ ", Photo=" + Photo 
				+ ", BreakfastInfo=" + BreakfastInfo
				+", PrepaidOrderHoldHours="+PrepaidOrderHoldHours
                +", PrepaidOrderCancelHours="+PrepaidOrderCancelHours
				+", HotelTips="+HotelTips	+", CheckInTips="+CheckInTips	+", CancelTips="+CancelTips
                + ", CostPointPay=" + CostPointPay
				+ ", CostPointPayPrice=" + CostPointPayPrice
                + ", CostCreditPay=" + CostCreditPay
				+", CostRedBagPay=" +CostRedBagPay
                +", CostThirdPay=" + CostThirdPay
                +", IsSupportMixPay="+IsSupportMixPay
                +", IsSupportMixPointPay="+IsSupportMixPointPay
                +", SelectPayWay="+SelectPayWay
                +", IsMidnightRoom=" + IsMidnightRoom
                + ", UnionPayMaxCouponValue=" + UnionPayMaxCouponValue
                + ", UnionPayMaxCouponDescription="+ UnionPayMaxCouponDescription
                + ", IsShowComments=" + IsShowComments
                + ", IsCommented=" + IsCommented
                + ", IsFirstOrder=" + IsFirstOrder
                + ", IsHornorGift=" + IsHornorGift
                + "]";
	}

    /**
     * Reads payOK at call time with no caching, so the answer follows any later change to the
     * field.
     */
    public boolean isPayOk() {
        return payOK == 1;
    }

    /**
     * True only when status is exactly "O" or "E"; the comparison is case-sensitive, so "o" gives
     * false, and null gives false because equals is invoked on the literal.
     */
    public boolean isChecking(){
        return "O".equals(status) || "E".equals(status);
    }

    /**
     * Same null and case handling as isChecking; its codes "R" and "N" share none with that
     * method's, so for any status at most one of the two returns true.
     */
    public boolean isNoCheck(){
        return "R".equals(status) || "N".equals(status);
    }

    /**
     * Relies on Object.clone, which the Cloneable marker on this class permits, so the declared
     * exception is not raised; the result is a field-by-field shallow copy in which primitives are
     * duplicated while lists such as SelectedRoomNum and objects such as MemberRights are shared,
     * so changing them through the copy also changes the original. Being protected, it is
     * reachable only from this package and subclasses.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean IsCanComment;//是否可以点评
    public boolean IsShowCancelButton;//是否显示取消
    public boolean IsShowInvoicePrint;
    public boolean IsCanDeleteShareOrder;// 是否可删除分享单
    public boolean IsCanReserveAgain; //取消后可直接预定
    public boolean IsCanDelete;//是否支持删除
    public boolean IsCanChoiceRoom; // 是否可以选房
    public boolean IsCanResvPriceSlumpNotice;
    public boolean IsCanShareOrder;
    /**
     * 支付方式
     */
    public String SelectPayWay;//：当前支付方式
    public String  UnionPayMaxCouponValue;//：可用的最大金额代金券金额
    public String  UnionPayMaxCouponDescription;//：可用的最大金额代金券说明
    public String     UnionPayShareURL;//：银联分享链接
    public String     UnionPaySareImg;//：银联分享图片
    public String     UnionPayShareTitle;//：银联分享标题
    public String     UnionPayShareText;//：银联分享文本
    /**
     * Point cost is held as an int while CostCreditPay, CostRedBagPay and CostThirdPay below are
     * float, so only those three can carry a fractional part.
     */
    public int CostPointPay;
    public int CostPointPayPrice;
    public float CostCreditPay;
    public float CostRedBagPay;
    public float CostThirdPay;
    
    public boolean IsMidnightRoom;//是否为“凌晨钟点房”订单。
    public String FastCheckInEntry;
    public boolean IsSupportMixPay;     //是否支持混合支付
    public boolean IsSupportMixPointPay;//是否支持积分混合支付
    public String CheckInTips;
    /**
     * CreditAuthEntity is not imported, so it resolves from this same package.
     */
    public CreditAuthEntity CreditAuthorize;
    public String CustomServiceEditUrl;
    public String checkInDate;
    public String checkOutDate;
    public String Description;
    public String HotelBrand;
    public int HotelStyleInt;
    public String MarkingRoomURL;
    public String OrderFirstReturnText;
    public String OrderStatusName;
    public String OutlandStatusName;
    public List<String> RecommendComments;
    public String RecommendRoomText;
    public String Scratch_img;
    public String billID;
    public String cardCreditValue;
    public float exCardCreditValue;
    public int exPoint;
    /**
     * A double, while totalPrice and firstNightPrice are float, so assigning this value to either
     * of them needs a narrowing cast.
     */
    public double guaranteeAmount;
    public String hotelBookingTips;
    public String hotelName;
    /**
     * An int here, whereas OrderSummary.IsMustOnlinePay and OrderNewInfo.mustOnlinePay are
     * boolean, so moving the value between these classes needs an explicit conversion.
     */
    public int isMustOnlinePay;
    public boolean isPaying;
    public String passengerCRMID;
    public String roomTypeName;
    public String unpayResNo;
}
