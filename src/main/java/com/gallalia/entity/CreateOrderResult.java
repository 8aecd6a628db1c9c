package com.gallalia.entity;

import com.almenex.hotel.coupons.model.EcouponItem77;

import java.io.Serializable;
import java.util.List;

/**
 * 创建酒店订单
 */

public class CreateOrderResult implements Serializable {
    /**
     * Keep this value fixed; changing it makes previously serialized copies fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 5809961952895367516L;
    /**
     * totalPrice is an int, while firstNightPrice is a float and guaranteeAmount a double; convert
     * explicitly when combining them.
     */
    public int totalPrice;// 订单总价
    /**
     * Uses int codes, unlike GuestInfo.sex, which holds the letters m or f; convert when copying
     * between them.
     */
    public int sex; // 住客性别。1：男 2：女 0:未知
    public String name; // 订单联系人姓名
    public String mobile; // 订单联系人手机号
    public String email;
    public String orderHint; // 预定指引
    public String hotelBookingTips;// 预定说明
    public String startDate; // 入住时间
    public String endDate; // 离店时间
    public int roomNum;
    public int isCanExtraPoints;
    public String paySequenceID;
    public String hotelID;
    public List<String> RoomHobbys;// 房间爱好
    public String PointPromotionContext;
    public String roomType; // 房型ID
    public String MemberName;// 会员名称
    public float firstNightPrice;//首晚价格
    public String ExtraPointsDescription;
    public boolean IsDawnRoomQuery;
    public String Activitycode;
    public String roomTypeName; // 房型名称
    public String hotelName; // 酒店名称
    /**
     * Every non-null object field must itself be Serializable, or serializing this result throws
     * NotSerializableException.
     */
    public ArrivalTime DefaultArrivalTime; // 默认预计到达时间
    public List<InvoiceTitle> FrequentInvoices; // 增票
    public String IsFirstOrder;// 是否是新手第一单(以这个为主)(选填)
    public String OrderFirstType;
    public String ErrorMessage;


    public String vno; // 商户号
    public double guaranteeAmount; // 担保金额 卡担保时在创建担保时候
    public String AliCreditLiveAliADUrl;// 芝麻信用广告地址
    public String AliCreditLiveFirstOrderTag;//芝麻信用 头标签

    public int isMustOnlinePay; // 预付类型 是否强制在线支付 判断这个参数的同时还要验证 IsCanOnlinePay
    public boolean IsCanOnlinePay;
    public boolean IsOnlineMultipleBooking;//是否支持[线上多间预订]
    public boolean IsActivityPointExchange;// 是否支持[虎钻换房券]

    public boolean IsOneSelf;// 是否是自己预订

    public boolean ExistIdentity ; // 该会员是否存在证件

    public boolean IsNeedGendarRemark; //  是否需要预定备注指引/是否需要输入预定备注 (选字段)
    public String AdvanceDays; // 多少天前免费取消
    public String AdvanceDiscountPrice;
    public String CurrencyCode; //币种

    public String CancelPolicyContent;
    public String CancelPolicyTitle;
    public String CreditReserveContent;
    public String CreditReserveTitle;
    public String OrderAleteTitle;// 订单提醒标题
    public String OrderAleteContent;//订单提醒内容
    public int isAllowUseContactUsers;
    public boolean IsOrderAlete;
    public String holdTime;//保留时间
    public String  refoundSequenceID;//退款参考号
    public int IsEnableRestaurant;// 是否签约餐厅【0表示未签约、1签约 2表示无签协 3表示餐厅协议未生效】（选填）

    public String GivingBreakfast; // 【订单的基准早是几个】SendBreakfastNum
    public int BookingDays;// 指定入住人数范围 RoomGuestCountDays
    public boolean SupportBookingPrintInvoice; //选填
    public String AdvanceTitle; //优惠标题， 用于[特价详情]页面

    public String BreakfastSlumpText;//早餐抵现文案
    public int BreakfastAmount;//【1份=多少元】抵现
    public int BreakfastMaxCountEveryNight;//每晚最大抵现早餐份数
    public int BreakfastPoint; // 早餐兑换固定虎钻
    public String MemberLevelRightSelfTitle; // 当前预定人会员等级的权益显示
    public String MemberLevelRightSelf;//当前预定人会员等级的权益显示
    public String MemberLevelRightNotSelfTitle; //当前入住人会员等级的权益显示
    public String MemberLevelRightNotSelf; // 否是当前预定人入住,显示入住人的会员等级权益

    public boolean IsCanUseThresholdCoupon; // 是否支持门槛券
    public boolean IsShowCustomized;
    public boolean IsShowPillow;
    public boolean IsOpenCheckIn;
    public String OpenCheckInHelpComments;

    public int memberCanBookingMaxNum;//会员当前可预定的房间数量、在【是否显示可切单间】之前就显示
    public boolean IsCanBreakfastSlump;   //是否能享受早餐抵现
    // 是否可以展示钟点房价格入口
    public String HourRoomMapSelectRoomUrl;
    public int isCanUseAdvance;//（服务端判断)是否能使用特惠优惠券
    public int isCanUseReduce; //（服务端判断)是否能使用满免优惠券 => 与【能否享受早餐抵现】互斥 [抵现早餐]
    public int isCanUseECoupon;// 是否能使用E- Coupon 券 [不包括FirstLive折扣券]
    public String TaxPayerText; // 文案提示
    public String TaxPayerType;//枚举类型，0 一般纳税人，1 小规模纳税人，2 不明确
    public boolean IsAliCreditLiveEnable;// 【CreditLiveAccess、StargateAppCreditLive】AppLive功能权限

    public int AliCreditLiveMaxRoomCounts;//最多预定房间间数
    public int AliCreditLiveMaxRoomNights;//最多预定天数
    public boolean AliCreditLiveIsBindedUserInfo;//用户是否填写了入住信息
    public boolean AliCreditLiveCanBuyBreakfast;//该酒店是否能售卖早餐。需要根据该字段，请要展示【我不要早餐】的文案，反之则不展示；该值为true时入住间数为1才展示
    public boolean AliCreditLiveIsFirstOrder;//是否是新手订单,对于新手订单，下单后立即给用户展示【新手订单】字样
    public List<PermanentPerson> contactList;//保存的入住人


    public boolean IsShowInvoice; // 香港是否显示开据发票
    public String aliCreditHotelBookingTips;
    public String cardCreditValue;
    public float GuestExpoint;
    public int HTWalletBalance;
    public String HTWalletCost;
    public int exPoint;
    public float exCardCreditValue;

    public int payOK;

    /**
     * Elements are com.almenex.new_hotel.Entity.DailyPrice, not the nested DailyPrice below nor
     * com.gallalia.entity.DailyPrice.
     */
    public List<com.almenex.new_hotel.Entity.DailyPrice> dailyPriceList; // 每日价格列表

    /**
     * Inside this class the simple name DailyPrice means this nested type, shadowing
     * com.gallalia.entity.DailyPrice.
     */
    public static class DailyPrice implements Serializable
    {
        /**
         * Own fixed serialVersionUID; keep it unchanged so stored copies of this nested class
         * still load.
         */
        private static final long serialVersionUID = -5770711686360563530L;

        public int discountPrice;
        public int exchangeRoomPoint;
        public String bizDate;
        public int marketPrice;
        public int currentPrice;
        public int payment=0;
        public float PriceToCNY;
        public boolean IsFirstOrder;
        public String point;
        /**
         * EcouponItem77 must be Serializable, otherwise a non-null selectEcoupon makes serializing
         * this price fail.
         */
        public EcouponItem77 selectEcoupon;
        public int usableRoomCount;//房型余房数量
        public String rateCode;
        public int breakfastCount;
    }

}
