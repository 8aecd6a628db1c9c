/*
 * Carries the booking-form data for a hotel order as public fields, from guest limits and contact
 * lists to invoice, payment, breakfast and cancellation details. Because it is Serializable, Java
 * serialization succeeds only when every non-null nested object is Serializable too; otherwise it
 * throws NotSerializableException. getFirstUserLanguage is its only logic.
 */
package com.almenex.hotel.order.createorder.model;

import com.almenex.hotel.fillorder.model.BenefitsTicketsDesc;
import com.almenex.hotel.fillorder.model.CanclePolicyInfo;
import com.almenex.hotel.fillorder.model.FillInvoiceObj;
import com.almenex.hotel.fillorder.model.FillOrderImgs;
import com.almenex.hotel.fillorder.model.GiftPack;
import com.almenex.hotel.fillorder.model.LowRateGuarantee;
import com.almenex.hotel.fillorder.model.MemberBenifitsInfo;
import com.almenex.hotel.fillorder.model.TipsTemplet;
import com.gallalia.Common.StringUtils;
import com.gallalia.entity.ArrivalTime;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.PermanentPerson;

import java.io.Serializable;
import java.util.List;

public class BookingFormDto implements Serializable {

    public boolean shouldPopupHpay; //是否弹出Hpay提示
    public boolean IsShowReserveLayer;
    public String orderHint;
    public String point;
    public FillOrderImgs imgs;
    public int IsEnableRestaurant;
    public int cancelPayJmp;
    public int MaxCheckInNumPerRoom;//允许最多客人数
    /**
     * Boxed Boolean, so it can be null when unset, and unboxing a null would throw
     * NullPointerException.
     */
    public Boolean SupportBookingPrintInvoice;//支持预订打印
    public String memberBenefitsTitle;
    public String reduceAmountTemplate;
    public float currentReduceAmount;
    public float MemberDiscount;
    public GiftPack giftPack;
    public LowRateGuarantee lowRateGuarantee;
    public String creditCardNotice;
    public String GivingBreakfast;
    public String UpgradeLineText;
    public String Layer3rdLineText;
    /**
     * Kept as an int code.
     */
    public int GuaranteePolicy;//填写订单保证类型
    public boolean showArrivalTime;
    public ArrivalTime arrivalTimeInfo;
    public boolean showMemberBenefits;
    public String memberLevelText;//当前会员等级
    public String CountryCallingCode;//联系人手机号码区号
    public int memberCanBookingMaxNum;//填写订单最大数量
    public String PrimaryLanguage;
    public String roomTypeName;
    public String roomType;
    public int IsFirstOrder;
    public boolean IsEmailRequired;
    public boolean IsMobileRequired;
    public boolean IsLocalMobileRequired;
    public boolean IsOneSelf;
    public int templetType;
    /**
     * Any of these lists may be null when the data did not supply them.
     */
    public List<OverseaDailyPrice> dailyPriceList;
    public CanclePolicyInfo cancelPolicyInfo;//含有取消政策
    public PayWidgetEntity payWidgetInfo;
    public List<CreditCardInfo> CreditCardInfos;
    public String hotelBookingTips;
    public String MealPlanCode;
    public boolean IsSetPromotion;
    public List<PermanentPerson> contactList;//联系人列表
    public List<InvoiceTitle> FrequentInvoices;//常用发票标题列表
    public TipsTemplet staticInfos;
    public FillInvoiceObj fillInvoice;//发票类
    public boolean IsSupportChinese;
    public boolean IsSupportEnglish;
    public String hotelID;
    public String hotelName;
    public String HashString;
    public String holdTime;
    public String nameNotice;
    /**
     * BreakfastAmount and BreakfastPoint are boxed Doubles that can be null, unlike the primitive
     * count between them.
     */
    public Double BreakfastAmount;
    public int BreakfastMaxCountEveryNight;
    public Double BreakfastPoint;
    public List<String> RoomHobbys;
    public BenefitsTicketsDesc benefitsTicketsDesc;
    public int cardCreditValue;
    public String startDate;
    public String endDate;
    public int isCanUseECoupon;
    public MemberBenifitsInfo memberBenefitsInfo;
    public String vno;
    
    /**
     * Returns false only when PrimaryLanguage equals en in any letter case, such as EN. A value
     * that StringUtils.isEmptyText treats as empty returns true, and so does any other value such
     * as zh.
     */
    public boolean getFirstUserLanguage() {
        
        if (StringUtils.isEmptyText(this.PrimaryLanguage)) {
            return true;
        }else {
            if (this.PrimaryLanguage.equalsIgnoreCase("en")) {
                return false;
            }
            return true;
        }

    }

}
