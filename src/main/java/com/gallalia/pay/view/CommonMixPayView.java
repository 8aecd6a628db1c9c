/*
 * Renders a mixed-payment panel in which points, a red-bag wallet and a stored-value card pay part
 * of an order and a third-party bank or channel list covers what remains. setData must run first:
 * it stores the server data, decides which inner-pay rows show, pre-fills deductions from saved
 * preferences or from locked amounts, builds the bank adapter and reports a pixel height. Tapping
 * an inner-pay row opens an exchange dialog, and its callback feeds UserChangePrice. Every path
 * ends in setThirdPayPrice, which subtracts the three deductions from the total and pushes all
 * amounts to the PayCallback. The cost fields and containerList are shared state written by
 * several of these methods, so their call order matters.
 */
package com.gallalia.pay.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.utils.FeatureUtils;
import com.almenex.utils.DecimalMath;
import com.almenex.widget.layoutmanager.FullyLinearLayoutManager;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.InnerPayments;
import com.gallalia.entity.LockedMixInfo;
import com.gallalia.pay.commonpay.adapter.MixPayWayAdapter;
import com.gallalia.pay.commonpay.model.CommonMixPayInfo;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.commonpay.model.PaymentWayInfo;
import com.gallalia.pay.listener.BankPayListener;
import com.gallalia.pay.listener.PayCallback;
import com.gallalia.pay.listener.PayStateListener;
import com.gallalia.pay.listener.PayTypeListener;
import com.gallalia.pay.view.widget.MoneyTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 通用混合支付
 */
public class CommonMixPayView extends LinearLayout {
    private Context mContext;
    private PayCallback listener;
    private TextView pay_paymixcanpayTv;
    private List<BankInfo> banklist;
    private LinearLayout mixPayInsidePayWayLin;
    private LinearLayout mixPayCountMoneyLin;

    //本地会话保存标签
    private SharedPreferences sharedPreferences;
    private String mixPayWeiXinTxt;
    /**
     * Point count that matches maxCostPointPrice, recomputed by GetUserMaxPointToPrice as the
     * price cap times the rate.
     */
    private int maxCostPointNum;
    /**
     * Points reported to the listener; it comes from a locked PayType 13 entry or is derived as
     * costPointPrice times the rate in UserChangePrice.
     */
    private int costPoint = 0;//消耗积分
    //消耗积分价格
    private float costPointPrice = 0;
    //消耗红包价格
    private float costRedBagPrice = 0;
    //消耗储值卡价格
    private float costStoreValueCardPrice = 0;
    //vi/三方支付
    private float needThirdPayPrice = 0;
    //针对显示积分兑换的比率
    private float pointRate;
    //针对显示积分最高抵用金额
    private int maxCostPointPrice;
    //订单总价
    private float totalPrice;
    private String currencyCode;//货币单位
    //接口返回内支付
    private InnerPayments innerpayments;
    //接口返回其他支付方式
    private CommonMixPayInfo commonMixPayInfo;
    //接口返回支付相关属性
    private PaymentWayInfo paymentWayInfo;
    //下单接口返回信息
    private CommonOrderInfo commonOrderInfo;
    //是否是内部锁定支付
    private boolean innerPayLocket = false;
    //是否必须使用三方支付
    private String appNeedLastThridPayWay = null;
    //上次使用的三方支付
    private String lastThridPay;
    //上次使用的银联绑定卡ID
    private String lastUnionPayBindId;
    //接口锁定的混合支付信息
    private List<LockedMixInfo> mixPayInfoList;

    //支付方式ID和Code 容器
    private Set<String> containerList = new TreeSet<>();

    private RecyclerView thirdwayRv;
    //银行列表（三方支付列表）
    private MixPayWayAdapter thridMixPayWayAdapter;
    //选择的三方支付类型
    BankInfo selectBankInfo;

    private MoneyTextView orderTotalMoneyTv;
    private View pointViewLayout;
    private MoneyTextView pointMoneyTv;
    private View redBagViewLayout;
    private MoneyTextView redbagMoneyTv;
    private View storedCardViewLayout;
    private MoneyTextView storeCardMoneyTv;
    private TextView pay_paymixmoneycurrentcodeTv;
    private MoneyTextView pay_paymixmoneyTv;

    /**
     * All three constructors end in init, so the child views and listeners exist however the view
     * is created.
     */
    public CommonMixPayView(Context context) {
        super(context);
        init(context);
    }

    public CommonMixPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonMixPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * May stay null; setCallBackPrice, setThirdPayPrice and the more-pay-way listener each check
     * for null before calling it.
     */
    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflating with this as the root attaches the layout to this view, which is why the
        // findViewById calls below resolve against it.
        LayoutInflater.from(context).inflate(R.layout.hotel_pay_mix_pay_view, this);

        orderTotalMoneyTv = (MoneyTextView) findViewById(R.id.common_pay_totle_price_tv_id);
        pointViewLayout= findViewById(R.id.common_pay_point_layout_id);
        pointMoneyTv= (MoneyTextView) findViewById(R.id.common_pay_point_money_tv_id);
        redBagViewLayout= findViewById(R.id.common_pay_redbag_layout_id);
        redbagMoneyTv= (MoneyTextView) findViewById(R.id.common_pay_redbag_money_tv_id);
        storedCardViewLayout= findViewById(R.id.common_pay_stored_card_layout_id);
        storeCardMoneyTv= (MoneyTextView) findViewById(R.id.common_pay_stored_card_money_tv_id);
        pay_paymixmoneycurrentcodeTv = (TextView) findViewById(R.id.pay_paymixmoneycurrentcode);
        pay_paymixmoneyTv = (MoneyTextView) findViewById(R.id.pay_paymixmoneytv);
        thirdwayRv = (RecyclerView) findViewById(R.id.hotelPaySelectRv);
        mixPayCountMoneyLin = (LinearLayout) findViewById(R.id.pay_mixpaycountmoneylin);
        pay_paymixcanpayTv = (TextView) findViewById(R.id.pay_mixpaycanpaytv);
        mixPayInsidePayWayLin = (LinearLayout) findViewById(R.id.common_pay_mix_pay_containerlin);
        // The isUsePointPay, isUsePrePayCardPay and isUseRedPacketPay flags read from these
        // preferences decide whether CaculatePayValue pre-fills a deduction.
        sharedPreferences = context.getSharedPreferences("almenexSharedPreference", Context.MODE_PRIVATE);

        pointViewLayout.setOnClickListener(onViewClickListener);
        redBagViewLayout.setOnClickListener(onViewClickListener);
        storedCardViewLayout.setOnClickListener(onViewClickListener);

        thirdwayRv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Placeholder currency shown until setData replaces it with the caller's currency.
        currencyCode = getResources().getString(R.string.str_rmb);
    }

    /**
     * As a field initializer this runs before any constructor body calls init, so the listener is
     * already set when init attaches it to the three rows.
     */
    OnClickListener onViewClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_pay_point_layout_id:
                    changePointValue();
                    break;
                case R.id.common_pay_redbag_layout_id:
                    changeRedBagValue();
                    break;
                case R.id.common_pay_stored_card_layout_id:
                    changeStoredCardValue();
                    break;
            }
        }
    };

    private void changeInnerPayMethod(int flag, final int payType, float maxToMoney, float exChange, String titleTxt, String promptTxt) {
        // Rate and total are copied when the dialog opens, so the callback uses these values even
        // if setData runs again while the dialog is showing.
        final float rate = pointRate;
        final float total = totalPrice;

        // An exChange of 0 starts the dialog at maxToMoney; with no order info, all four order
        // limits passed at the end are 0.
        DialogHelper.showExchangeDialog(mContext, flag, maxToMoney, titleTxt, promptTxt, exChange == 0 ? maxToMoney : exChange, new DialogHelper.AmountCallback() {
            @Override
            public void onAmountSelected(float amounts) {
                UserChangePrice(payType, amounts, rate, total);
            }
        }, (commonOrderInfo == null) ? 0 : commonOrderInfo.getMaxCrmValue(), (commonOrderInfo == null) ? 0 : commonOrderInfo.getMinCrmValue(), (commonOrderInfo == null) ? 0 : commonOrderInfo.getMaxPointPrice(), (commonOrderInfo == null) ? 0 : commonOrderInfo.getMinPointPrice(), pointRate);
    }

    private void changePointValue() {
        // Example: costPointPrice 20 and needThirdPayPrice 80 give 100; a maxCostPointPrice of 60
        // caps it, and a pointRate of 100 turns that into a value of 60 * 1 = 60.
        int pointMoney = (int) (costPointPrice + needThirdPayPrice);
        int value = (int) ((pointMoney > maxCostPointPrice ? maxCostPointPrice : pointMoney) * (pointRate / 100f));
        String mixPayTxt = commonMixPayInfo.MixPayTxt;
        // 提示中的可用积分受订单最高积分抵扣金额限制
        float usableValue = (commonOrderInfo != null && commonOrderInfo.getMaxPointPrice() > 0 && commonOrderInfo.getMaxPointPrice() < value)
                ? commonOrderInfo.getMaxPointPrice() : value;

        // The title shows usableValue times pointRate as points, and the dialog's start value is
        // the current point price scaled by PointRate / 100.
        changeInnerPayMethod(1, 1, value, costPointPrice * (commonMixPayInfo.PointRate / 100f), "(本订单可使用" + (int) (usableValue * pointRate) + "积分)", mixPayTxt);
    }

    private void changeRedBagValue() {
        float redBagMoney = costRedBagPrice + needThirdPayPrice;
        // The ceiling is the current red-bag deduction plus what is still unpaid, capped by the
        // wallet balance; for example 10 + 50 = 60 becomes 40 with a 40 wallet.
        redBagMoney = redBagMoney > innerpayments.Wallet ? innerpayments.Wallet : redBagMoney;
        String mixPayWalletTxt = commonMixPayInfo.MixPayWalletTxt;
        changeInnerPayMethod(2, 2, redBagMoney, costRedBagPrice, "(账号可用红包余额" + getResources().getString(R.string.str_rmb) + innerpayments.Wallet + ")", mixPayWalletTxt);
    }

    private void changeStoredCardValue() {
        // Only the stored-card row has this fast-click guard; a second quick tap returns without
        // opening another dialog.
        if (DisplayUtils.isFastClick()) {
            return;
        }

        float storeCardMoney = costStoreValueCardPrice + needThirdPayPrice;
        // Same ceiling rule as the red bag: the current card deduction plus the unpaid remainder,
        // capped by the card balance.
        storeCardMoney = storeCardMoney > innerpayments.ValueCard ? innerpayments.ValueCard : storeCardMoney;
        String mixPayWalletTxt = commonMixPayInfo.MixPayWalletTxt;
        changeInnerPayMethod(3, 3, storeCardMoney, costStoreValueCardPrice, "(账号可用储值卡余额" + getResources().getString(R.string.str_rmb) + innerpayments.ValueCard + ")", mixPayWalletTxt);
    }

    /**
     * 设置数据配置方法
     *
     * @param in                         红包/积分/储值卡 数据来源
     * @param commonMixPayInfo           其他 数据来源
     * @param selectPaymentWayInfo       支付方式属性
     * @param orderInfo                  订单信息
     * @param appNeedLastThridPayWay     是否必须使用三方支付
     * @param legalCurrencyList          银行列表（三方支付列表）
     * @param selectBankInfo             选择的银行数据
     * @param currencyCode               选择的货币单位
     * @param thirdPayListener           第三方支付选择 回调
     * @param commonPaymentWayListener   计算出的高度 回调
     * @param isOverseasToCNY            传给三方支付列表适配器
     */
    public void setData(InnerPayments in, CommonMixPayInfo commonMixPayInfo, PaymentWayInfo selectPaymentWayInfo, CommonOrderInfo orderInfo, String appNeedLastThridPayWay,
                        List<BankInfo> legalCurrencyList, BankInfo selectBankInfo, String currencyCode, BankPayListener thirdPayListener, PayTypeListener commonPaymentWayListener, boolean isOverseasToCNY) {
        this.currencyCode = currencyCode;
        // orderInfo and commonMixPayInfo are dereferenced right away, so both must be non-null;
        // selectPaymentWayInfo is dereferenced later as well.
        this.totalPrice = orderInfo.getTotalAmount();
        this.innerpayments = in;
        this.commonMixPayInfo = commonMixPayInfo;
        this.paymentWayInfo = selectPaymentWayInfo;
        this.pointRate = commonMixPayInfo.PointRate;
        this.commonOrderInfo = orderInfo;
        this.appNeedLastThridPayWay = appNeedLastThridPayWay;
        // pointLimit must be set before CaculatePayValue runs, because it becomes the maximum
        // deduction ratio used there.
        this.pointLimit = commonMixPayInfo.PointPayLimit;
        this.innerPayLocket = commonMixPayInfo.InnerPayLocked;
        this.mixPayInfoList = commonMixPayInfo.MixPayInfoList;
        this.lastThridPay = commonMixPayInfo.LastThirdPay;
        this.lastUnionPayBindId = commonMixPayInfo.LastUnionPayBindId;
        this.mixPayWeiXinTxt = commonMixPayInfo.MixPayWeiXinTxt;

        // 判断是否需要 不能点击 混合支付page上的 积分/储值卡
        isNeedPointViewNotClick((orderInfo.getMaxPointPrice() == 0), (orderInfo.getMaxCrmValue() == 0));

        //设置接口返回相关支付方式的显示状态
        initCommonPaymentViews();
        //设置总钱
        setTotalPriceTvData();
        //初始化钱的数值
        ResetStartValue();

        //计算接口返回可用钱数
        CaculatePayValue(pointLimit, mixPayInfoList);
        // banklist must be assigned before initThirdWayAdapter, which reads it to build the list.
        this.banklist = legalCurrencyList;

        initThirdWayAdapter(selectBankInfo, thirdPayListener, isOverseasToCNY);
        //RecyclerView高度
        int bankListHeight;
        // This runs after the adapter is built, so the selection reaches the new adapter and not
        // the old one.
        setSelectedThridPayWayView(selectBankInfo);
        // 根据是否有内部支付方式计算高度
        if (containerList.size() >= 1) {
            mixPayCountMoneyLin.setVisibility(VISIBLE);
            mixPayInsidePayWayLin.setVisibility(VISIBLE);
            pay_paymixcanpayTv.setVisibility(GONE);
            // With three inner-pay rows this sums to 21 + 14 + 3 * 32 + 8 + 88 + 50 + 92 - 10 =
            // 359 dp before the bank rows are added; each term is converted separately, so
            // rounding happens per term.
            bankListHeight = DisplayUtils.dpToPx(mContext.getResources(), 21) + DisplayUtils.dpToPx(mContext.getResources(), 14) + containerList.size() * DisplayUtils.dpToPx(mContext.getResources(), 32) + DisplayUtils.dpToPx(mContext.getResources(), 8) + DisplayUtils.dpToPx(mContext.getResources(), 88) + DisplayUtils.dpToPx(mContext.getResources(), 50) + DisplayUtils.dpToPx(mContext.getResources(), 92) - DisplayUtils.dpToPx(mContext.getResources(), 10);
        } else {
            mixPayCountMoneyLin.setVisibility(GONE);
            mixPayInsidePayWayLin.setVisibility(GONE);
            pay_paymixcanpayTv.setVisibility(VISIBLE);
            // Without inner-pay rows the sum is fixed: 21 + 14 + 66 + 43 + 100 - 10 = 234 dp.
            bankListHeight = DisplayUtils.dpToPx(mContext.getResources(), 21) + DisplayUtils.dpToPx(mContext.getResources(), 14) + DisplayUtils.dpToPx(mContext.getResources(), 66) + DisplayUtils.dpToPx(mContext.getResources(), 43) + DisplayUtils.dpToPx(mContext.getResources(), 100) - DisplayUtils.dpToPx(mContext.getResources(), 10);
        }

        if (thridMixPayWayAdapter != null) {
            // Each bank item after the first adds 47 dp; four items add 3 * 47 = 141 dp.
            bankListHeight += DisplayUtils.dpToPx(mContext.getResources(), 47) * (thridMixPayWayAdapter.getItemCount() - 1);
        }

        if (commonPaymentWayListener != null) {
            // The caller receives the height in pixels, not dp.
            commonPaymentWayListener.onPayType(bankListHeight);
        }
    }

    /**
     * 初始化 银行列表（三方支付）
     *
     * @param selectBankInfo  需要选择的 银行数据
     * @param thirdPayListener 第三方支付选择 回调
     */
    private void initThirdWayAdapter(BankInfo selectBankInfo, BankPayListener thirdPayListener, boolean isOverseasToCNY) {
        // Both branches always create a new adapter, so thridMixPayWayAdapter is non-null
        // afterwards; a null or empty list is given a null selection.
        if (banklist != null && banklist.size() > 0) {
            thridMixPayWayAdapter = new MixPayWayAdapter(mContext, isOverseasToCNY);
            thridMixPayWayAdapter.setBankListWithSelection(banklist, selectBankInfo);
            thridMixPayWayAdapter.setPayListener(thirdPayListener);
            thridMixPayWayAdapter.setMoreClickListener(getMorePayWayListener());
            thirdwayRv.setAdapter(thridMixPayWayAdapter);
        } else {
            thridMixPayWayAdapter = new MixPayWayAdapter(mContext, isOverseasToCNY);
            thridMixPayWayAdapter.setBankListWithSelection(banklist, null);
            thridMixPayWayAdapter.setPayListener(thirdPayListener);
            thridMixPayWayAdapter.setMoreClickListener(getMorePayWayListener());
            thirdwayRv.setAdapter(thridMixPayWayAdapter);
        }
    }

    /**
     * 设置订单的总价格
     */
    private void setTotalPriceTvData() {
        // The total is also written to the currency line, so both show the same code and amount.
        orderTotalMoneyTv.setText(currencyCode, totalPrice);
        setCurrencyMoney(currencyCode, totalPrice);
    }

    /**
     * 设置选中的 三方支付 View显示
     *
     * @param bankInfo 需要选中的银行数据
     */
    public void setSelectedThridPayWayView(BankInfo bankInfo) {
        // A null bank keeps the previous selection; selectBankInfo is what the more-pay-way
        // listener later reports.
        if (bankInfo!= null){
            selectBankInfo = bankInfo;
            if (thridMixPayWayAdapter != null) {
                thridMixPayWayAdapter.selectBank(bankInfo);
            }
        }
    }

    /**
     * 方法说明：重置状态数据
     */
    public void ResetStartValue() {
        // When inner pay is locked the deductions are kept, since CaculatePayValue then reloads
        // them from the locked list.
        if (!innerPayLocket) {
            costPoint = 0;
            costPointPrice = 0;
            costRedBagPrice = 0;
            costStoreValueCardPrice = 0;
        }
        // The third-party amount always restarts at the full total here, even when locked
        // deductions are kept; the next setThirdPayPrice call recomputes it.
        needThirdPayPrice = totalPrice;
        setCallBackPrice();
    }

    /**
     * Sends points, point price, red-bag price, card price and third-party price, in that order.
     */
    private void setCallBackPrice() {
        if (listener != null) {
            listener.onPayAmounts(costPoint, costPointPrice, costRedBagPrice, costStoreValueCardPrice, needThirdPayPrice);
        }
    }

    /**
     * Ratio of the total that points may cover, taken from PointPayLimit in setData.
     */
    private float pointLimit;//积分抵扣的最大比例
    /**
     * Pre-fills the three deductions in a fixed order (points, then card, then red bag), because
     * each later one fills only what the earlier ones left of the total.
     */
    private void CaculatePayValue(float limits,List<LockedMixInfo> list) { // 积分储值红包锁定,使用接口锁定计算值

        // GetUserMaxPointToPrice reads innerpayments.Point, so the caps are computed only when
        // inner-pay data is present.
        if (innerpayments != null) {
            //获取用户最大可用积分
            GetUserMaxPointToPrice(pointRate, totalPrice, limits);
        }

        if (innerPayLocket&&!CommonUtils.isEmpty(list)) {
            // All three rows first show a zero deduction, so a pay type missing from the locked
            // list still shows 0.
            storeCardMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0",true);
            pointMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0",true);
            redbagMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0",true);
            for (LockedMixInfo mixMoneyInfo : list) {
                // PayType 4 fills the card amount, 13 the points and 12 the red bag; entries with
                // other types or with an Amount of 0 or less are ignored.
                if (mixMoneyInfo.PayType == 4 && mixMoneyInfo.Amount > 0) {
                    costStoreValueCardPrice = mixMoneyInfo.Amount;
                    storeCardMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costStoreValueCardPrice,true);
                } else if (mixMoneyInfo.PayType == 13 && mixMoneyInfo.Amount > 0) {
                    costPoint = mixMoneyInfo.Amount;
                    // The locked points are turned into a whole price; for example 3000 points at
                    // a rate of 100 give 30.
                    costPointPrice = (int) (costPoint / pointRate);
                    pointMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costPointPrice,true);
                } else if (mixMoneyInfo.PayType == 12 && mixMoneyInfo.Amount > 0) {
                    costRedBagPrice = mixMoneyInfo.Amount;
                    redbagMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costRedBagPrice,true);
                }
            }
            // Locked amounts cannot be changed, so all three rows lose their click handlers.
            storedCardViewLayout.setOnClickListener(null);
            pointViewLayout.setOnClickListener(null);
            redBagViewLayout.setOnClickListener(null);

        } else {
            //判断是否要显示 积分选项
            if (paymentWayInfo.isSupportPoint() && paymentWayInfo.getPointDisplayMode() == 1) {

                // The balance must reach both pointRate and 100 points; otherwise the row shows a
                // shortage and cannot be tapped.
                if (innerpayments != null && (innerpayments.Point < pointRate || innerpayments.Point < 100)) {
                    pointMoneyTv.setText("积分不足", false);
                    pointViewLayout.setOnClickListener(null);
                } else {
                    // Pre-filling is skipped when a third-party way is required
                    // (appNeedLastThridPayWay non-empty).
                    if (CommonUtils.isEmpty(appNeedLastThridPayWay) && (sharedPreferences.getBoolean("isUsePointPay", false) || commonOrderInfo.getMaxPointPrice() >= 0) && innerpayments != null && innerpayments.Point >= pointRate) {
                        int needPrice = 0;
                        needPrice = innerpayments.Point / pointRate > maxCostPointPrice ? maxCostPointPrice : (int) (innerpayments.Point / pointRate);
                        costPointPrice = totalPrice > needPrice ? needPrice : (int) totalPrice;
                        // 订单最高积分抵扣金额低于计算出的最大值时取订单值
                        costPointPrice =  ( commonOrderInfo != null  && commonOrderInfo.getMaxPointPrice() >= 0 && commonOrderInfo.getMaxPointPrice() < maxCostPointPrice ) ? commonOrderInfo.getMaxPointPrice() :   maxCostPointPrice;
                        pointMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costPointPrice,true);
                    } else if (innerpayments != null) {
                        pointMoneyTv.setText("可用" + innerpayments.Point + "积分", false);
                    } else {
                        pointMoneyTv.setText(getResources().getString(R.string.point_deduction, maxCostPointPrice), false);
                    }
                }
            }
            else if(paymentWayInfo.getPointDisplayMode() == 2){
                // Display mode 2 removes points from containerList, so setData's height counts one
                // row fewer.
                if (containerList != null && containerList.contains("point")) {
                    containerList.remove("point");
                }
                pointViewLayout.setVisibility(GONE);
            }

            //判断是否要显示 储值卡
            if (paymentWayInfo.isSupportValueCard() && paymentWayInfo.getValueCardDisplayMode() == 1) {

                // A card balance of 0 or less hides the row and removes it from the height count.
                if (innerpayments != null && innerpayments.ValueCard <= 0) {
                    storedCardViewLayout.setVisibility(GONE);
                    if (containerList != null && containerList.contains("storecard")) {
                        containerList.remove("storecard");
                    }
                    storeCardMoneyTv.setText("暂无余额", false);
                    storedCardViewLayout.setOnClickListener(null);


                } else {
                    if (CommonUtils.isEmpty(appNeedLastThridPayWay) && innerpayments != null && innerpayments.ValueCard > 0 && (sharedPreferences.getBoolean("isUsePrePayCardPay", false) || commonOrderInfo.getMaxCrmValue() > 0)) {
                        // Example: total 300 with 40 already in points leaves 260; a 200 card
                        // balance caps it at 200, and an order maximum CRM value of 150 caps it
                        // further at 150.
                        float redBagPrice = DecimalMath.subtract2(totalPrice, costPointPrice);
                        costStoreValueCardPrice = redBagPrice > innerpayments.ValueCard ? innerpayments.ValueCard : redBagPrice;
                        costStoreValueCardPrice = commonOrderInfo.getMaxCrmValue() >= 0 && costStoreValueCardPrice > commonOrderInfo.getMaxCrmValue() ? commonOrderInfo.getMaxCrmValue() : costStoreValueCardPrice;
                        storeCardMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costStoreValueCardPrice,true);
                    } else if (innerpayments != null) {
                        storeCardMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.ValueCard), false);
                    }
                }
            }
            else if(paymentWayInfo.getValueCardDisplayMode() == 2){
                //设置：需要从列表移除的选择
                if (containerList != null && containerList.contains("storecard")) {
                    containerList.remove("storecard");
                }
                storedCardViewLayout.setVisibility(GONE);
            }

            //判断是否要显示 红包
            if (paymentWayInfo.isSupportWallet() && paymentWayInfo.getWalletDisplayMode() == 1) {
                // A wallet of 0 or less hides the red-bag row and drops it from containerList.
                if (innerpayments != null && innerpayments.Wallet <= 0) {
                    redBagViewLayout.setVisibility(GONE);
                    if (containerList != null && containerList.contains("redbag")) {
                        containerList.remove("redbag");
                    }
                }
                else {
                    // The red bag is pre-filled only when the saved flag is set; unlike points and
                    // card, the order limits play no part here.
                    if (CommonUtils.isEmpty(appNeedLastThridPayWay) && innerpayments != null && innerpayments.Wallet > 0 && sharedPreferences.getBoolean("isUseRedPacketPay", false)) {
                        // Covers what is left after points and card, capped by the wallet balance;
                        // total 300 minus 40 and 150 leaves 110, and a 60 wallet gives 60.
                        float redBagPrice = DecimalMath.subtractAll(totalPrice, costPointPrice, costStoreValueCardPrice);
                        costRedBagPrice = redBagPrice > innerpayments.Wallet ? innerpayments.Wallet : redBagPrice;
                        redbagMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costRedBagPrice,true);
                    } else if (innerpayments != null) {
                        redbagMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.Wallet), false);
                    }
                }
            }
            else{
                // Unlike points and card, any case that fails the support-and-mode-1 test hides
                // the red-bag row.
                if (containerList != null && containerList.contains("redbag")) {
                    containerList.remove("redbag");
                }
                redBagViewLayout.setVisibility(GONE);
            }
        }
        // Recomputes the third-party amount from the deductions filled above and notifies the
        // listener.
        setThirdPayPrice(totalPrice);
    }
    /**
     * 方法说明：用户选择改变方法（)
     *
     * @param flag    哪一个选项进行使用动条选择
     * @param seekbar 返回修改的钱数
     * @param rate    积分兑换比率
     * @param total   订单总价
     */
    private void UserChangePrice(int flag, float seekbar, float rate, float total) {
        // This local shadows the field and holds the total captured when the dialog opened.
        float totalPrice = total;
        switch (flag) {
            case 1:
                // The dialog amount is scaled by 100 / rate; an amount of 30 at a rate of 100
                // gives a whole price of 30, and costPoint becomes 30 * 100 = 3000 below.
                int pointPrice = (int) (seekbar * 100 / rate);
                if (pointPrice > 0) {
                    pointMoneyTv.setText(getResources().getString(R.string.str_minus_rmb) + pointPrice,true);
                } else {
                    // At 0 the row shows the cap: the order's maximum point price when it is not
                    // negative, limited to maxCostPointPrice.
                    float mMaxCostPointPrice = ( commonOrderInfo != null && commonOrderInfo.getMaxPointPrice() >= 0 ) ? commonOrderInfo.getMaxPointPrice() : this.maxCostPointPrice;
                    float maxPointPrice = mMaxCostPointPrice > maxCostPointPrice ? maxCostPointPrice : mMaxCostPointPrice;
                    pointMoneyTv.setText(mContext.getResources().getString(R.string.point_deduction, maxPointPrice),false);
                }
                costPointPrice = pointPrice;
                costPoint = (int) (costPointPrice * rate);
                break;
            case 2:
                if (seekbar > 0) {
                    String redBagPrice = seekbar + "";
                    try {
                        DecimalFormat df = new DecimalFormat("#0.00");
                        // Two decimals with HALF_UP, so 12.345 shows as 12.35; if formatting
                        // throws, the raw float string is kept.
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        redBagPrice = df.format(seekbar);
                    } catch (Exception e) {
                    }

                    redbagMoneyTv.setText(getResources().getString(R.string.str_minus_rmb) + redBagPrice,true);
                } else {
                    redbagMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.Wallet),false);
                }
                costRedBagPrice = seekbar;
                break;
            case 3:
                if (seekbar > 0) {
                    String redBagPrice = seekbar + "";
                    try {
                        DecimalFormat df = new DecimalFormat("#0.00");
                        // This formatter keeps DecimalFormat's default rounding mode, HALF_EVEN.
                        redBagPrice = df.format(seekbar);
                    } catch (Exception e) {
                    }

                    storeCardMoneyTv.setText(getResources().getString(R.string.str_minus_rmb) + redBagPrice,true);
                } else {
                    storeCardMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.ValueCard),false);
                }
                costStoreValueCardPrice = seekbar;
                break;
        }
        // Recomputes the third-party amount with the new deduction and notifies the listener.
        setThirdPayPrice(totalPrice);
        // Re-applied after each change because the setText calls above would otherwise overwrite
        // the disabled rows' texts.
        isNeedPointViewNotClick((commonOrderInfo.getMaxPointPrice() == 0), (commonOrderInfo.getMaxCrmValue() == 0));
    }

    /**
     * 方法说明：获取用户最大可用积分
     *
     * @param rate       比率
     * @param totalPrice 总钱数
     * @param maxLimit   最大抵用比例
     */
    private void GetUserMaxPointToPrice(float rate, float totalPrice, float maxLimit) {
        // Example: total 200, limit 0.5 and rate 100 allow 10000 points; a 6000-point balance caps
        // it at 6000, which is 60 in price.
        int maxPrices = (int) (totalPrice * maxLimit * rate);
        maxCostPointNum = maxPrices > innerpayments.Point ? innerpayments.Point : maxPrices;
        int mMaxPoint = (int) (maxCostPointNum / rate);

        // An order maximum point price above 0 and below that price replaces it; with 40 the cap
        // becomes 40 and maxCostPointNum becomes 4000.
        mMaxPoint =  ( commonOrderInfo != null  && commonOrderInfo.getMaxPointPrice() > 0 && commonOrderInfo.getMaxPointPrice() < mMaxPoint ) ? (int)commonOrderInfo.getMaxPointPrice() :   mMaxPoint;

        maxCostPointPrice = mMaxPoint;
        maxCostPointNum = (int) (mMaxPoint * rate);
    }

    /**
     * 方法说明：设置三方支付的数值
     *
     * @param totalPrice 订总价格
     */
    private void setThirdPayPrice(float totalPrice) {
        //订单总金额 有货币单位
        setTotalPriceTvData();
        //计算三方支付需要的钱数
        needThirdPayPrice = totalPrice - costPointPrice - costRedBagPrice - costStoreValueCardPrice;
        // Rounds half up to two decimals through BigDecimal; 300 - 40 - 20.5 - 100 gives 139.5.
        needThirdPayPrice = new BigDecimal(needThirdPayPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        setCallBackPrice();

        if (listener != null) {
            // onCancel is sent after every recalculation, right after the amounts.
            listener.onCancel();
        }
    }


    /**
     * 初始化/设置  常用支付方式View显示状态
     */
    private void initCommonPaymentViews() {
        //清除 移动端显示 列表
        containerList = new TreeSet<>();
        //设置支付方式信息
        paymentWayInfo.setPaymentWayInfo(commonMixPayInfo);
        //设置：支付方式显示状态
        setPaymentWayShowType(pointViewLayout, paymentWayInfo.getPointDisplayMode());
        // Rows get visibility from their display modes here, but the support checks below set the
        // final visibility; only the disabled state from mode 2 remains.
        setPaymentWayShowType(redBagViewLayout, paymentWayInfo.getWalletDisplayMode());
        setPaymentWayShowType(storedCardViewLayout, paymentWayInfo.getValueCardDisplayMode());
        //是否支持积分
        if (paymentWayInfo.isSupportPoint()) {
            // containerList was just recreated, so repeated setData calls do not add duplicate
            // keys; its size later drives the height.
            pointViewLayout.setVisibility(VISIBLE);
            containerList.add("point");
        } else {
            pointViewLayout.setVisibility(GONE);
        }
        //是否支持红包
        if (paymentWayInfo.isSupportWallet()) {
            redBagViewLayout.setVisibility(VISIBLE);
            containerList.add("redbag");
        } else {
            redBagViewLayout.setVisibility(GONE);
        }
        //是否支持储值卡
        if (paymentWayInfo.isSupportValueCard()) {
            storedCardViewLayout.setVisibility(VISIBLE);
            containerList.add("storecard");
        } else {
            storedCardViewLayout.setVisibility(GONE);
        }

        //是否支持银联闪付
        if (!FeatureUtils.isUnsupported()) {
            // Union flash pay support is cleared whenever FeatureUtils.isUnsupported() returns
            // false.
            paymentWayInfo.setSupportUnionFlashPay(false);
        }
    }

    /**
     * 设置：根据状态设置View显示状态
     *
     * @param paymentWayView 支付方式View
     * @param code           显示状态
     */
    private void setPaymentWayShowType(View paymentWayView, int code) {
        // Each call first makes the view visible, so mode 3 hides it, mode 2 leaves it visible but
        // disabled, and any other code leaves it visible and unchanged.
        paymentWayView.setVisibility(VISIBLE);
        switch (code) {
            case 2:
                paymentWayView.setEnabled(false);
                break;
            case 3:
                paymentWayView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 方法说明：积分控制 不能点击/能点击 当内部支付不够支付使用三方支付
     *
     * @param flagPoint 是否能使用积分
     * @param flagCust  是否能用储值卡
     */
    public void isNeedPointViewNotClick(boolean flagPoint, boolean flagCust) {
        // Callers pass true when the order's maximum point price or maximum CRM value is 0; a true
        // flag only removes the click handler, and a false flag leaves the row as it is.
        if (flagCust) {
            storedCardViewLayout.setOnClickListener(null);
            if (innerpayments != null) {
                storeCardMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.ValueCard));
            }
        }

        if (flagPoint) {
            pointViewLayout.setOnClickListener(null);
            // The deduction shown is 0 unless both the order's maximum CRM value and costPoint are
            // positive; then it is the smaller of that maximum and costPoint / pointRate.
            float minusPrice = (commonOrderInfo != null && commonOrderInfo.getMaxCrmValue() > 0 && costPoint > 0) ? (commonOrderInfo.getMaxCrmValue() < (costPoint / pointRate) ? commonOrderInfo.getMaxCrmValue() : (costPoint / pointRate)) : 0;
            pointMoneyTv.setText(mContext.getResources().getString(R.string.point_deduction, minusPrice),false);
        }
    }

    /**
     * 锁定银行卡支付后，红包不可点击
     */
    public void BankPayLockSetView() {
        // A hidden or gone red-bag row keeps its listener.
        if (redBagViewLayout.getVisibility() == VISIBLE) {
            redBagViewLayout.setOnClickListener(null);
        }
    }

    /**
     * 设置 内部可以支持混合支付
     */
    public void setMixInnerPayAble() {
        // Restores all three click handlers regardless of balances or locks, undoing
        // setMixInnerPayEnable.
        storedCardViewLayout.setOnClickListener(onViewClickListener);
        pointViewLayout.setOnClickListener(onViewClickListener);
        redBagViewLayout.setOnClickListener(onViewClickListener);
    }

    /**
     * 内部支付方式金额显示为0，并设置为不可点击
     */
    public void setMixInnerPayEnable() {
        // Only the displayed texts become zero; the cost fields and the amounts already sent to
        // the listener stay unchanged.
        storeCardMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0",true);
        pointMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0",true);
        redbagMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0",true);

        storedCardViewLayout.setOnClickListener(null);
        pointViewLayout.setOnClickListener(null);
        redBagViewLayout.setOnClickListener(null);
    }

    /**
     * 设置 货币单位显示
     *
     * @param currencyCode  货币单位
     * @param currencyToCNY 金额
     */
    public void setCurrencyMoney(String currencyCode, float currencyToCNY) {
        // The code and amount are set separately, so callers may pass an amount in any currency.
        pay_paymixmoneycurrentcodeTv.setText(currencyCode);
        pay_paymixmoneyTv.setText(currencyToCNY);
    }

    /**
     * on More PayWay Listener
     */
    public PayStateListener getMorePayWayListener() {

        // The listener reads selectBankInfo at tap time, so it reports the most recent selection,
        // not the one present when the listener was created.
        PayStateListener stateListener = new PayStateListener() {
            @Override
            public void onPayState() {
                if (listener != null) {
                    listener.onBankChosen(selectBankInfo);
                }
            }
        };
        return stateListener;
    }

}
