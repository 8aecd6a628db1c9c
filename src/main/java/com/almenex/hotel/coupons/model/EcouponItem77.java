/*
 * Carries one coupon. The fields with capitalised names describe the coupon itself, while the
 * lower-case fields below the local marker hold selection and price state set in the app. Besides
 * the empty constructor, there is a two-argument constructor that fills only the end date and the
 * saving, and a copy constructor that BenefitGroupItem uses for deep copies. The accessors only
 * read and write fields, with no checks and no derived values.
 */
package com.almenex.hotel.coupons.model;

import java.io.Serializable;

/**
 * 优惠券实体类
 *
 */
public class EcouponItem77 implements Serializable {

    /**
     * Every field, the local ones included, is non-transient and is therefore part of the Java
     * serialization of this object.
     */
    private boolean IsMultiple;//是否重叠券
    /**
     * Type 0, the default when this field is never set, matches none of the listed types.
     */
    private int CouponType;//优惠券类型：1、价格体系;2、返酒店赠送券;3、返飞机赠送券;4、升舱券;5、普通优惠券
    private String CouponName;//优惠券名称
    private String CouponDescription;//优惠券描述
    private String CouponValue;//优惠券面值
    private String CouponText;//优惠券面值文本颜色
    private String EndDate;//优惠券的结束日期
    private String BeginDate;//优惠券的开始日期
    private String TiketType;//优惠券的码值类型：1、条形码；2、二维码
    private String TiketNo;//优惠券的码值
    private boolean IsDisplay;//true、直接显示 false、不直接显示
    private float Threshold;//价格体系类型时，该字段表示优惠券使用的门槛
    private String ExtraTips;//额外提示
    private String PriceExtraInfo;
    private boolean IsSelfUse;//本地，是否自己已选使用
    private String UseUrl;
    /**
     * IsCanUse with CanNotUseReason and isEnable with unableReason are separate pairs; no setter
     * here updates one pair from the other.
     */
    private boolean IsCanUse;// 是否可用 true 可以
    private String CanNotUseReason;// string 不可用的情况需要判断原因,可用的情况为空
    /**********本地**********/
    private String unableReason;//当前券不能用时，存储不能用的原因
    private boolean isEnable;//本地判断，能否选中
    private boolean isSelected;//本地判断
    private String ecouponKey;//本地赋值
    private float discountPrice;// 可省金额（本地临时存储，去除套餐信息上的其中一个有效优惠券后对应每个房间减免金额)
    private float discountTaxAmount;//优惠零售服务费

    /**
     * Leaves every field at its Java default: false, 0 or null.
     */
    public EcouponItem77(){

    }

    //自定义构造
    public EcouponItem77(String endDate, float discountPrice) {
        // Only EndDate and discountPrice are set; CouponType stays 0, the flags stay false and the
        // strings stay null.
        EndDate = endDate;
        this.discountPrice = discountPrice;
    }

    /**
     * Copies each of the 24 fields; all are primitives or Strings, so the copy shares no mutable
     * state with the source and the two can be changed independently.
     */
    public EcouponItem77(EcouponItem77 copyItem) {
        this.IsMultiple = copyItem.isMultiple();
        this.CouponType = copyItem.getCouponType();
        this.CouponName = copyItem.getCouponName();
        this.CouponDescription = copyItem.getCouponDescription();
        this.CouponValue = copyItem.getCouponValue();
        this.CouponText = copyItem.getCouponText();
        // Fields are read directly here and through getters elsewhere; both give the same stored
        // value, since the accessors add no logic.
        this.EndDate = copyItem.EndDate;
        this.BeginDate = copyItem.BeginDate;
        this.TiketType = copyItem.getTiketType();
        this.TiketNo = copyItem.getTiketNo();
        this.IsDisplay = copyItem.isDisplay();
        this.Threshold = copyItem.getThreshold();

        this.ExtraTips = copyItem.getExtraTips();
        this.PriceExtraInfo = copyItem.getPriceExtraInfo();
        this.IsSelfUse = copyItem.isSelfUse();
        this.UseUrl = copyItem.UseUrl;
        this.IsCanUse = copyItem.IsCanUse;
        this.CanNotUseReason = copyItem.CanNotUseReason;

        this.unableReason = copyItem.getUnableReason();
        this.isEnable = copyItem.isEnable();
        // Selection state is copied too, so a copy of a selected coupon starts out selected.
        this.isSelected = copyItem.isSelected;
        this.ecouponKey = copyItem.getEcouponKey();
        this.discountPrice = copyItem.getDiscountPrice();
        this.discountTaxAmount = copyItem.getDiscountTaxAmount();
    }

    public boolean isMultiple() {
        return IsMultiple;
    }

    /**
     * Accessors of boolean fields drop the Is prefix: IsMultiple is read by isMultiple() and
     * written by setMultiple().
     */
    public void setMultiple(boolean multiple) {
        IsMultiple = multiple;
    }

    public int getCouponType() {
        return CouponType;
    }

    public void setCouponType(int couponType) {
        CouponType = couponType;
    }

    public String getCouponName() {
        return CouponName;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public String getCouponDescription() {
        return CouponDescription;
    }

    public void setCouponDescription(String couponDescription) {
        CouponDescription = couponDescription;
    }

    public String getCouponValue() {
        return CouponValue;
    }

    public void setCouponValue(String couponValue) {
        CouponValue = couponValue;
    }

    public String getCouponText() {
        return CouponText;
    }

    public void setCouponText(String couponText) {
        CouponText = couponText;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getTiketType() {
        return TiketType;
    }

    public void setTiketType(String tiketType) {
        TiketType = tiketType;
    }

    public String getTiketNo() {
        return TiketNo;
    }

    public void setTiketNo(String tiketNo) {
        TiketNo = tiketNo;
    }

    public boolean isDisplay() {
        return IsDisplay;
    }

    public void setDisplay(boolean display) {
        IsDisplay = display;
    }

    public float getThreshold() {
        return Threshold;
    }

    /**
     * There is no range check: any float, a negative one included, is stored as given.
     */
    public void setThreshold(float threshold) {
        Threshold = threshold;
    }

    public String getExtraTips() {
        return ExtraTips;
    }

    public void setExtraTips(String extraTips) {
        ExtraTips = extraTips;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * isSelected and isEnable are plain flags; setting one does not change the other.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getEcouponKey() {
        return ecouponKey;
    }

    public void setEcouponKey(String ecouponKey) {
        this.ecouponKey = ecouponKey;
    }

    public String getPriceExtraInfo() {
        return PriceExtraInfo;
    }

    public void setPriceExtraInfo(String priceExtraInfo) {
        PriceExtraInfo = priceExtraInfo;
    }

    public float getDiscountPrice() {
        return discountPrice;
    }

    /**
     * The saving is stored as passed; nothing here recalculates it from CouponValue or Threshold.
     */
    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getUnableReason() {
        return unableReason;
    }

    public void setUnableReason(String unableReason) {
        this.unableReason = unableReason;
    }

    public boolean isSelfUse() {
        return IsSelfUse;
    }

    public void setSelfUse(boolean selfUse) {
        IsSelfUse = selfUse;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public String getUseUrl() {
        return UseUrl;
    }

    public void setUseUrl(String useUrl) {
        UseUrl = useUrl;
    }

    public boolean isCanUse() {
        return IsCanUse;
    }

    public void setCanUse(boolean canUse) {
        IsCanUse = canUse;
    }

    public String getCanNotUseReason() {
        return CanNotUseReason;
    }

    public void setCanNotUseReason(String canNotUseReason) {
        CanNotUseReason = canNotUseReason;
    }

    public float getDiscountTaxAmount() {
        return discountTaxAmount;
    }

    /**
     * Kept alongside discountPrice and copied with it, but never added to it here.
     */
    public void setDiscountTaxAmount(float discountTaxAmount) {
        this.discountTaxAmount = discountTaxAmount;
    }
}
