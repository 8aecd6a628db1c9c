/*
 * Holds one order's payment options as public fields with no methods: booleans for each supported
 * method, display strings for mixed-payment entries, last-used choices, coupon figures and a list
 * of supported payment ways.
 */
package com.gallalia.entity;

import com.gallalia.pay.commonpay.model.BusinessPaymentWay;
import com.gallalia.pay.commonpay.model.PayTitleEntity;

import java.io.Serializable;
import java.util.List;

public class PayMethodInfo implements Serializable{ 
	private static final long serialVersionUID = 2611493991409845318L;
	public boolean IsRequireSMS;// 是否需要短信验证。
	public String LastThirdPay;// 上次第三方支付建议方式
    public String LastUnionPayBindId;//上一次使用的银联云闪付绑卡的ID
    public String LastUnionPayBindPhone;//上一次使用的银联云闪付绑定手机号
	public boolean IsCanPayFirst;
	public boolean IsCanPayAll;
	public boolean SupportWallet;//是否支持钱包。
	public boolean SupportUnionPay;
	public boolean InnerPayLocked;
	public String MixPayTxt;//混合支付时“混合支付”的显示。
	public String MixPayPointTxt;//混合支付时“积分”的显示格式。
	public String MixPayCardTxt;//混合支付时“储值卡”的显示格式。
	public String MixPayAliPayTxt;//混合支付时“支付宝”的显示格式。
	public String MixPayWalletTxt;//混合支付时“钱包”的显示格式。
    public String MixPayUnionPayTxt;//混合支付时“银联云闪付”的显示格式。
    public String MixPayWechatTxt;//混合支付时“微信支付”的显示格式。
    public String MixPayCMBPayTxt;
    public String MixPayWeiXinTxt;//：微信支付的显示格式
	public String MixPayWeiXinURL;//：微信支付的图片地址
	public String MixPayUnionCloudFlashPayTxt;//：“银联云闪付(49.00元)”
	public String MixPayValueCardTxt;//：全额时不显示。
	public String MixPayRedPacketTxt;//：全额时不显示
	public String CancelAlert;
	public String V641TipsTitle;
	public String V641TipsContent;
	public int PointRate;
    public String UnionPayPromotionDescription;//：银联云闪付优惠信息例如“银联特惠”
    public String UnionPayMaxCouponTiketNo;//最大银联云闪付卡券 对应的券号
    /**
     * An int here, while OrderInfo.UnionPayMaxCouponValue is a String, so passing the value
     * between them needs parsing or formatting.
     */
    public int UnionPayMaxCouponValue; //最大银联云闪付卡券 对应的金额
    public String UnionPayMaxCouponDescription; //最大银联云闪付卡券 对应的优惠信息，如：减5元
    public boolean IsSupportHuaWeiPay;
    /**
     * LockedMixInfo is not imported and resolves from this package; the list is null until
     * assigned.
     */
    public List<LockedMixInfo> MixPayInfoList;// 锁定价格模式混合支付信息
    public int ResidualPayment;
    /**
     * A double, unlike the int PointRate and ResidualPayment fields, so it can hold fractional
     * limits.
     */
    public double PointPayLimit;            //积分与混合支付全额抵付上限
    public PayTitleEntity TitleInfo; 
    public List<BusinessPaymentWay> SupportPaymentWay;//：支持的支付方式
    public boolean IsSupportCMBAppPay;//是否支持招行App支付
	public int MustThirdPay;
}
