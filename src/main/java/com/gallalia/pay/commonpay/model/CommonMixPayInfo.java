/*
 * Serializable data for combined payment, filled by MixPayInfoResponse through Jackson from the
 * "obj" part of the server JSON. All fields are public and carry no logic of their own. Callers
 * read the amounts, rates, flags and display texts directly.
 */
package com.gallalia.pay.commonpay.model;

import com.gallalia.entity.LockedMixInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 组合支付信息
 */
public class CommonMixPayInfo implements Serializable {

    /**
     * 当前是否锁定了内部支付组合支付信息
     **/
    public boolean InnerPayLocked;
    /**
     * 是否支持组合支付
     **/
    public boolean SupportMixPay;
    /**
     * 支付标题信息
     **/
    public PayTitleEntity TitleInfo;
    public float ResidualPayment;
    /**
     * 积分支付限制
     **/
    public float PointPayLimit;
    /**
     * 积分支付比例
     **/
    public float PointRate;
    /**
     * 组合支付列表
     **/
    public List<LockedMixInfo> MixPayInfoList;

    /**
     * 取消支付提示信息
     **/
    public String CancelAlert;

    /**
     * 取消支付返回标记
     **/
    public String PayCancelUrl;
    public String V641TipsTitle;
    public String V641TipsContent;
    public String MixPayTxt;
    public String MixPayPointTxt;
    /** 钱包 **/
    public String MixPayRedPacketTxt;
    public String MixPayCardTxt;
    /** 储值卡 **/
    public String MixPayValueCardTxt;
    public String MixPayAliPayTxt;
    public String MixPayWeiXinTxt;
    public String MixPayUnionPayTxt;
    /**
     * 钱包
     **/
    public String MixPayWalletTxt;
    public String MixPayWechatTxt;
    public String SuccessUrl;
    /** 是否需要验证码 **/
    public boolean IsRequireSMS;
    /** 微信支付成功服务端下发地址 **/
    public String MixPayWeiXinURL;
    /** 最后使用的银联支付银行卡Id **/
    public String LastUnionPayBindId;
    /** 最后使用的银联支付银行卡手机号 **/
    public String LastUnionPayBindPhone;
    public String LastThirdPay;
    public String MixPayUnionCloudFlashPayTxt;
    public int UnionPayMaxCouponValue;
    public String UnionPayMaxCouponTiketNo;
    public String UnionPayPromotionDescription;
    public String UnionPayMaxCouponDescription;
    /**
     * PaymentWayInfo.setPaymentWayInfo turns each entry's PaymentWay code into a support flag and
     * display mode; a null or empty list makes it set nothing.
     */
    public List<BusinessPaymentWay> SupportPaymentWay;
}
