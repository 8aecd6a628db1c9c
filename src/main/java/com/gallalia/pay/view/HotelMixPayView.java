/*
 * Shows a hotel order's total split between three inner deductions (points, red bag balance,
 * stored-value card) and a list of third-party pay ways, and keeps the amount left for the third
 * party in step with the user's choices. setData reads the price given earlier to setTotalPrice,
 * then sets up the rows, clears or keeps deductions, applies locked amounts or saved auto-use
 * preferences, builds the bank adapter and reports a pixel height. Tapping an inner row opens an
 * amount dialog whose result goes through UserChangePrice to setThirdPayPrice. The cost fields are
 * shared state: each recalculation subtracts all three from the total and sends the split to the
 * PayCallback given to setListener.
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

import com.almenex.utils.DecimalMath;
import com.almenex.widget.layoutmanager.FullyLinearLayoutManager;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.InnerPayments;
import com.gallalia.entity.LockedMixInfo;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.PayMethodInfo;
import com.gallalia.pay.commonpay.adapter.MixPayWayAdapter;
import com.gallalia.pay.commonpay.model.PaymentWayInfo;
import com.gallalia.pay.hotelpay.RecyclerScrollView;
import com.gallalia.pay.listener.BankPayListener;
import com.gallalia.pay.listener.PayCallback;
import com.gallalia.pay.listener.PayStateListener;
import com.gallalia.pay.listener.PayTypeListener;
import com.gallalia.pay.view.widget.MoneyTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 支付总价
 */
public class HotelMixPayView extends LinearLayout {
    /**
     * Holds the third-party pay ways from MixPayWayAdapter; it gets a vertical
     * FullyLinearLayoutManager in init, and setData turns off its nested scrolling.
     */
    private RecyclerView thirdwayRv;
    private Context mContext;
    private OrderInfo hotelOrderInfo;
    /**
     * Private preferences read in CaculatePayValue for the isUsePointPay, isUsePrePayCardPay and
     * isUseRedPacketPay flags, which decide whether a deduction is pre-filled.
     */
    private SharedPreferences sharedPreferences;
    private TextView moneydestv;// 待支付金额描述
    private PayMethodInfo payMethodInfo;// 内部支付信息
    private PaymentWayInfo paymentWayInfo;
    private View pointViewLayout, redBagViewLayout, storedCardViewLayout;// 双源支付方式
    private MoneyTextView orderTotalMoneyTv, pointMoneyTv, redbagMoneyTv, storeCardMoneyTv, pay_paymixmoneyTv;// 总订单价格
    private TextView pay_paymixmoneycurrentcodeTv, pay_paymixcanpayTv;//货币、可支付价格 、混合支付+货币+价格
    private LinearLayout mixPayCountMoneyLin, mixPayInsidePayWayLin;//计算总价、混合支付
    /**
     * Order total in currency units; setTotalPrice only stores it, and setData, the click handlers
     * and the recalculations read it.
     */
    private float totalPrice; // 支付总额
    /**
     * Point count behind costPointPrice: the pre-fill and dialog paths set it to costPointPrice
     * times pointRate, while the locked path takes it straight from the locked amount and derives
     * the price from it.
     */
    private int costPoint = 0; // 使用积分数量
    private float costPointPrice = 0; // 使用积分抵扣金额
    private float costRedBagPrice = 0; // 使用红包抵扣金额
    private float costStoreValueCardPrice = 0;// 使用储值卡抵扣金额
    /**
     * Remainder after the three deductions; ResetStartValue sets it to the full total and
     * setThirdPayPrice rounds it to two places.
     */
    private float needThirdPayPrice = 0; // 三方支付金额
    /**
     * When true, ResetStartValue keeps the current deductions, and if mixPayInfoList is not empty
     * CaculatePayValue shows the locked amounts and makes all three rows unclickable.
     */
    private Boolean innerPayLocket = false;
    /**
     * As used here, dividing a point count by pointRate gives a price and multiplying a price by
     * it gives points; pointLimit scales the total to cap how much of it points may cover.
     */
    private float pointRate, pointLimit;// 积分比例 、最大可使用积分比例
    /**
     * Both set by GetUserMaxPointToPrice: the capped point count and the whole-unit price it buys.
     */
    private int maxCostPointNum, maxCostPointPrice;// 最大可使用积分数,最大可使用积分抵扣金额
    private String lastThridPay;
    private String lastUnionPayBindId;
    /**
     * Unless CommonUtils.isEmpty reports this empty, CaculatePayValue skips every
     * preference-driven pre-fill.
     */
    private String appNeedLastThridPayWay = null;
    private String mixPayWeiXinTxt;
    private String currencyCode; //货币
    private RecyclerScrollView scrollView;//滚动条

    private List<BankInfo> banklist;//三方支付
    private InnerPayments innerpayments;// 内部资源余额信息
    private List<LockedMixInfo> mixPayInfoList;
    private PayCallback listener;
    private MixPayWayAdapter thridMixPayWayAdapter;
    /**
     * Last non-null bank passed to setSelectedThridPayWayView; the listener from
     * getMorePayWayListener hands it to listener.onBankChosen.
     */
    BankInfo selectBankInfo;

    // 组件展示容器
    private Set<String> containerList = new TreeSet<String>();

    /**
     * Set this before setData, because ResetStartValue and setThirdPayPrice report amounts only
     * when it is non-null.
     */
    public void setListener(PayCallback listener) {
        this.listener = listener;
    }

    /**
     * Every constructor runs init, so the child views exist before any other method touches them.
     */
    public HotelMixPayView(Context context) {
        super(context);
        init(context);
    }

    public HotelMixPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelMixPayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates hotel_pay_mix_pay_view into this view and caches its children; it also attaches the
     * row click listener and sets a default currency text from str_rmb that setData replaces with
     * its currencyCode argument.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.hotel_pay_mix_pay_view, this);
        orderTotalMoneyTv = (MoneyTextView) this
                .findViewById(R.id.common_pay_totle_price_tv_id);

        // 积分支付方式
        pointViewLayout = this
                .findViewById(R.id.common_pay_point_layout_id);
        pointMoneyTv = (MoneyTextView) this
                .findViewById(R.id.common_pay_point_money_tv_id);
        // 红包抵扣方式

        redBagViewLayout = this
                .findViewById(R.id.common_pay_redbag_layout_id);
        redbagMoneyTv = (MoneyTextView) this
                .findViewById(R.id.common_pay_redbag_money_tv_id);
        // 储值卡支付方式
        storedCardViewLayout = this
                .findViewById(R.id.common_pay_stored_card_layout_id);
        storeCardMoneyTv = (MoneyTextView) this
                .findViewById(R.id.common_pay_stored_card_money_tv_id);

        pay_paymixmoneycurrentcodeTv = (TextView) findViewById(R.id.pay_paymixmoneycurrentcode);
        pay_paymixmoneyTv = (MoneyTextView) findViewById(R.id.pay_paymixmoneytv);
        thirdwayRv = (RecyclerView) findViewById(R.id.hotelPaySelectRv);
        mixPayCountMoneyLin = (LinearLayout) findViewById(R.id.pay_mixpaycountmoneylin);
        pay_paymixcanpayTv = (TextView) findViewById(R.id.pay_mixpaycanpaytv);
        mixPayInsidePayWayLin = (LinearLayout) findViewById(R.id.common_pay_mix_pay_containerlin);
        scrollView = (RecyclerScrollView) findViewById(R.id.pay_mixpayscroll);
        moneydestv = (TextView) findViewById(R.id.pay_mixpaycountmoneydestv);
        sharedPreferences = mContext.getSharedPreferences("almenexSharedPreference", Context.MODE_PRIVATE);
        pointViewLayout.setOnClickListener(onViewClickListener);
        redBagViewLayout.setOnClickListener(onViewClickListener);
        storedCardViewLayout.setOnClickListener(onViewClickListener);
        currencyCode = getResources().getString(R.string.str_rmb);
        thirdwayRv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    // region 积分、红包、储值卡点击事件处理

    View.OnClickListener onViewClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Each row caps the dialog at its current deduction plus the unpaid remainder, which
            // is the most this source could cover if it took over the rest, then limits that by
            // the source's own ceiling.
            switch (view.getId()) {
                case R.id.common_pay_point_layout_id:// 积分支付方式

                    // Example: costPointPrice 0 and needThirdPayPrice 150.5 give 150; with
                    // maxCostPointPrice 30 the cap becomes 30, and with pointRate 50 the dialog
                    // gets (int)(30 * 0.5) = 15, a scaled unit that UserChangePrice divides back
                    // into a price.
                    int maxPointPrice = (int) (costPointPrice + needThirdPayPrice);
                    maxPointPrice = (maxPointPrice > maxCostPointPrice) ? maxCostPointPrice
                            : maxPointPrice;

                    // The title shows maxCostPointPrice times pointRate, the point count of the
                    // cap; payMethodInfo.PointRate is the same value setData copied into
                    // pointRate.
                    changeInnerPayMethod(1, 1, (int) (maxPointPrice * (pointRate / 100)),
                            costPointPrice * (payMethodInfo.PointRate / 100), "(本订单可使用" + (int) (maxCostPointPrice * pointRate) + "积分)", payMethodInfo.MixPayTxt);

                    break;
                case R.id.common_pay_redbag_layout_id:// 红包
                    // Example: red bag deduction 20 plus remainder 80 gives 100, and a wallet
                    // balance of 60 lowers the cap to 60.
                    float maxRedBagPrice = costRedBagPrice + needThirdPayPrice;
                    maxRedBagPrice = maxRedBagPrice > innerpayments.Wallet ? innerpayments.Wallet
                            : maxRedBagPrice;
                    changeInnerPayMethod(2, 2, maxRedBagPrice, costRedBagPrice, "(账号可用红包余额"
                            + mContext.getResources().getString(R.string.str_rmb)
                            + innerpayments.Wallet + ")", payMethodInfo.MixPayWalletTxt);
                    break;
                case R.id.common_pay_stored_card_layout_id:// 储值卡支付
                    // Only the stored-card row ignores rapid repeat taps, returning before any
                    // dialog is built.
                    if (DisplayUtils.isFastDoubleClick())
                        return;
                    float maxStredCardPrice = costStoreValueCardPrice + needThirdPayPrice;
                    maxStredCardPrice = maxStredCardPrice > innerpayments.ValueCard ? innerpayments.ValueCard
                            : maxStredCardPrice;
                    changeInnerPayMethod(3, 3, maxStredCardPrice, costStoreValueCardPrice, "(账号可用储值卡余额"
                            + mContext.getResources().getString(R.string.str_rmb) + innerpayments.ValueCard
                            + ")", payMethodInfo.MixPayWalletTxt);

                    break;
            }
        }
    };

    /**
     * The dialog starts at the current deduction, or at the cap when nothing is used yet.
     * pointRate and totalPrice are captured when the dialog opens, so the callback works with the
     * values in force then even if setData runs again first; payType routes the chosen amount in
     * UserChangePrice.
     */
    private void changeInnerPayMethod(final int dialogType, final int payType, final float maxPointPrice, final float amount, String title, String text) {
        final float exchangeRate = pointRate;
        final float sumPrice = totalPrice;
        float money = (amount == 0) ? maxPointPrice : amount;
        DialogHelper.showExchangeDialog(mContext, dialogType, maxPointPrice, title, text,
                money, new DialogHelper.AmountCallback() {

                    @Override
                    public void onAmountSelected(float amount) {
                        UserChangePrice(payType, amount, exchangeRate, sumPrice);
                    }
                }, 0.0f, 0.0f, 0.0f, 0.0f, pointRate);
    }

    // endregion

    public void setTotalPrice(float priceTxt) {
        // Only stores the value; nothing redraws until setData or CaculatePayValue runs.
        this.totalPrice = priceTxt;
    }


    /**
     * @Description: 设置订单各参数信息
     */
    public void setData(InnerPayments innerPayments,
                        PayMethodInfo payMethodInfo, PaymentWayInfo paymentWayInfo, OrderInfo hotelOrderInfo, String appNeedLastThridPayWay, List<BankInfo> banklist, BankInfo thirdPayWayInfo, String currencyCode, BankPayListener listener, PayTypeListener typeListener, boolean needCancelOrder) {
        // All fields that initPaymentWayView, ResetStartValue and CaculatePayValue read are stored
        // before those calls; payMethodInfo must be non-null because its fields are read directly.
        this.currencyCode = currencyCode;
        this.innerpayments = innerPayments;
        this.payMethodInfo = payMethodInfo;
        this.paymentWayInfo = paymentWayInfo;
        this.pointRate = payMethodInfo.PointRate;
        this.hotelOrderInfo = hotelOrderInfo;
        this.appNeedLastThridPayWay = appNeedLastThridPayWay;
        this.pointLimit = (float) payMethodInfo.PointPayLimit;
        this.innerPayLocket = payMethodInfo.InnerPayLocked;
        this.mixPayInfoList = payMethodInfo.MixPayInfoList;
        this.lastThridPay = payMethodInfo.LastThirdPay;
        this.lastUnionPayBindId = payMethodInfo.LastUnionPayBindId;
        this.mixPayWeiXinTxt = payMethodInfo.MixPayWeiXinTxt;
        // initPaymentWayView rebuilds containerList before CaculatePayValue removes hidden rows
        // from it, and ResetStartValue clears unlocked deductions so the price pass starts from
        // zero.
        initPaymentWayView();
        setTotalPriceTvData();
        ResetStartValue();
        CaculatePayValue();
        // banklist is stored after the price pass, just before the adapter is built from it.
        this.banklist = banklist;
        initThirdWayAdapter(thirdPayWayInfo, listener, needCancelOrder);
        setSelectedThridPayWayView(thirdPayWayInfo);
        thirdwayRv.setNestedScrollingEnabled(false);//禁止滚动条滚动
        int pxvalue = 0;
        // Chooses between the full layout and a single can-pay text by whether any inner row is
        // left; setMoneyStr fills both texts, and only one is visible.
        if (containerList.size() >= 1) {//如果有内部支付方式，内部支付容器显示内部支付方式 否则不显示
            mixPayCountMoneyLin.setVisibility(VISIBLE);
            mixPayInsidePayWayLin.setVisibility(VISIBLE);
            pay_paymixcanpayTv.setVisibility(GONE);
            // Adds fixed heights, each converted from dp separately, plus 32dp per inner row;
            // three rows give 21+14+96+8+88+50+92-10 = 359dp before conversion.
            pxvalue = DisplayUtils.dpToPx(mContext.getResources(), 21) + DisplayUtils.dpToPx(mContext.getResources(), 14) + containerList.size() * DisplayUtils.dpToPx(mContext.getResources(), 32)
                    + DisplayUtils.dpToPx(mContext.getResources(), 8) + DisplayUtils.dpToPx(mContext.getResources(), 88) + DisplayUtils.dpToPx(mContext.getResources(), 50) + DisplayUtils.dpToPx(mContext.getResources(), 92) - DisplayUtils.dpToPx(mContext.getResources(), 10);
        } else {
            mixPayCountMoneyLin.setVisibility(GONE);
            mixPayInsidePayWayLin.setVisibility(GONE);
            pay_paymixcanpayTv.setVisibility(VISIBLE);

            // Without inner rows the fixed part is 21+14+66+43+100-10 = 234dp.
            pxvalue = DisplayUtils.dpToPx(mContext.getResources(), 21) + DisplayUtils.dpToPx(mContext.getResources(), 14) + DisplayUtils.dpToPx(mContext.getResources(), 66) + DisplayUtils.dpToPx(mContext.getResources(), 43) + DisplayUtils.dpToPx(mContext.getResources(), 100) - DisplayUtils.dpToPx(mContext.getResources(), 10);
        }
        if (thridMixPayWayAdapter != null) {
            // The adapter was just built by initThirdWayAdapter, so this adds 47dp per list item
            // beyond the first, e.g. 94dp for three items; the pixel total goes to
            // typeListener.onPayType.
            pxvalue += (thridMixPayWayAdapter.getItemCount() - 1) * DisplayUtils.dpToPx(mContext.getResources(), 47);
        }
        if (typeListener != null) {
            typeListener.onPayType(pxvalue);
        }
    }

    /**
     * Each call replaces the adapter. A non-empty list is shown with thirdPayWayInfo pre-selected;
     * otherwise the list is passed as given, null or empty. In both cases chosen ways go to the
     * bank listener and the more-click goes to getMorePayWayListener.
     */
    private void initThirdWayAdapter(BankInfo thirdPayWayInfo, BankPayListener listener, boolean needCancelOrder) {
        if (banklist != null && banklist.size() > 0) {
            thridMixPayWayAdapter = new MixPayWayAdapter(mContext, needCancelOrder);
            thridMixPayWayAdapter.setBankListWithSelection(banklist, thirdPayWayInfo);
            thridMixPayWayAdapter.setPayListener(listener);//回调选中支付的银行三方支付方式
            thridMixPayWayAdapter.setMoreClickListener(getMorePayWayListener());
            thirdwayRv.setAdapter(thridMixPayWayAdapter);
        } else {
            thridMixPayWayAdapter = new MixPayWayAdapter(mContext, needCancelOrder);
            thridMixPayWayAdapter.setBankList(banklist);
            thridMixPayWayAdapter.setPayListener(listener);//回调选中支付的银行三方支付方式
            thridMixPayWayAdapter.setMoreClickListener(getMorePayWayListener());
            thirdwayRv.setAdapter(thridMixPayWayAdapter);
        }

    }

    /**
     * 设置订单总价信息
     */
    private void setTotalPriceTvData() {
        // Shows the total in the summary row and again with its currency in the mixed-pay money
        // text.
        orderTotalMoneyTv.setText(currencyCode, totalPrice);
        //设置总支付价格+货币
        setCurrencyMoney(currencyCode, totalPrice);
    }

    /**
     * A null argument keeps the previous selection; before the first setData there is no adapter,
     * so the bank is only stored.
     */
    public void setSelectedThridPayWayView(BankInfo selectedThridPayWay) {
        if (selectedThridPayWay != null) {
            selectBankInfo = selectedThridPayWay;
            if (thridMixPayWayAdapter != null) {
                thridMixPayWayAdapter.selectBank(selectedThridPayWay);
            }
        }
    }

    /**
     * @Description: 混合支付积分、红包抵扣等功能可点击
     */
    public void setMixInnerPayAble() {
        // Re-attaches the handler on all three rows, undoing setMixInnerPayEnable or a lock; it
        // neither restores the row texts nor recomputes amounts.
        storedCardViewLayout.setOnClickListener(onViewClickListener);
        pointViewLayout.setOnClickListener(onViewClickListener);
        redBagViewLayout.setOnClickListener(onViewClickListener);
    }

    /**
     * @Description: 混合支付积分、红包抵扣等功能置灰
     */
    public void setMixInnerPayEnable() {
        // Shows a zero deduction on all three rows and detaches their clicks, but leaves the cost
        // fields and needThirdPayPrice untouched.
        storeCardMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0", true);
        pointMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0", true);
        redbagMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0", true);
        storedCardViewLayout.setOnClickListener(null);
        pointViewLayout.setOnClickListener(null);
        redBagViewLayout.setOnClickListener(null);
    }

    /**
     * @Description: 重置金额数据
     */
    public void ResetStartValue() {
        // Under a lock the deductions are kept, yet the remainder below is still reset to the full
        // total and reported; CaculatePayValue later subtracts the locked amounts again.
        if (!innerPayLocket) {
            costPoint = 0;
            costPointPrice = 0;
            costRedBagPrice = 0;
            costStoreValueCardPrice = 0;
            // Balance texts are shown only when balance data exists.
            if (innerpayments != null) {
                storeCardMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.ValueCard), false);
                pointMoneyTv.setText("可用" + innerpayments.Point + "积分", false);
                redbagMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.Wallet), false);
            }
        }
        needThirdPayPrice = totalPrice;
        setCallBackPrice();
    }

    private void setCallBackPrice() {
        if (listener != null) {
            // Reports the point count, the three deductions and the third-party remainder in that
            // order.
            listener.onPayAmounts(costPoint, costPointPrice, costRedBagPrice, costStoreValueCardPrice, needThirdPayPrice);
        }
    }

    /**
     * @Description: 计算支付数据
     */
    public void CaculatePayValue() {
        // The point cap must be computed first because the pre-fill branch reads
        // maxCostPointPrice; without balance data the previous cap stays.
        if (innerpayments != null) {
            GetUserMaxPointToPrice(pointRate, totalPrice, pointLimit);
        }
        // 已经锁定了内部资源支付，本次不能再修改三种支付方式
        if (innerPayLocket && !CommonUtils.isEmpty(mixPayInfoList)) {
            storeCardMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0", true);
            pointMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0", true);
            redbagMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + "0", true);

            for (LockedMixInfo mixInnerInfo : mixPayInfoList) {
                if (mixInnerInfo.PayType == 4) {// 储值卡
                    if (mixInnerInfo.Amount > 0) {
                        costStoreValueCardPrice = mixInnerInfo.Amount;
                        storeCardMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costStoreValueCardPrice, true);
                    }
                } else if (mixInnerInfo.PayType == 13) {// 积分
                    if (mixInnerInfo.Amount > 0) {
                        costPoint = mixInnerInfo.Amount;
                        // Example: a locked 3000 points at pointRate 100 give (int)(3000 / 100) =
                        // 30.
                        costPointPrice = (int) (costPoint / pointRate);
                        pointMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costPointPrice, true);
                    }
                } else if (mixInnerInfo.PayType == 12) {// 红包
                    if (mixInnerInfo.Amount > 0) {
                        costRedBagPrice = mixInnerInfo.Amount;
                        redbagMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costRedBagPrice, true);
                    }
                }

            }

            storedCardViewLayout.setOnClickListener(null);
            pointViewLayout.setOnClickListener(null);
            redBagViewLayout.setOnClickListener(null);

        } else {
            // 判断各种支付方式是否支持
            if (paymentWayInfo.isSupportPoint() && paymentWayInfo.getPointDisplayMode() == 1) {// 支持积分
                // Fewer points than pointRate cannot buy one whole unit, so the row is marked
                // insufficient and made unclickable.
                if (innerpayments != null && innerpayments.Point < pointRate) {
                    pointMoneyTv.setText("积分不足", false);
                    pointViewLayout.setOnClickListener(null);
                } else {
                    if (CommonUtils.isEmpty(appNeedLastThridPayWay) && sharedPreferences.getBoolean("isUsePointPay", false)
                            && innerpayments != null && innerpayments.Point >= pointRate) {

                        int maxPricePoint;
                        // Example: 2500 points at rate 100 buy 25, below a cap of 30, so 25 is
                        // used; a total of 199.9 is truncated to 199 before the comparison, giving
                        // costPointPrice 25 and costPoint 2500.
                        if (innerpayments.Point / pointRate > maxCostPointPrice) {
                            maxPricePoint = maxCostPointPrice;
                        } else {
                            maxPricePoint = (int) (innerpayments.Point / pointRate);
                        }

                        costPointPrice = totalPrice > maxPricePoint ? maxPricePoint : (int) totalPrice;
                        costPoint = (int) (costPointPrice * pointRate);
                        pointMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costPointPrice, true);
                    } else {
                        if (innerpayments != null) {
                            pointMoneyTv.setText("可用" + innerpayments.Point + "积分", false);
                        } else {
                            pointMoneyTv.setText(mContext.getResources().getString(R.string.point_deduction, maxCostPointPrice), false);
                        }
                    }
                }
            } else if (paymentWayInfo.getPointDisplayMode() == 2) {
                // Display mode 2 hides the row even when points are not supported; any other mode
                // leaves it shown.
                if (containerList != null && containerList.contains("point")) {
                    containerList.remove("point");
                }
                pointViewLayout.setVisibility(GONE);
            }

            if (paymentWayInfo.isSupportValueCard() && paymentWayInfo.getValueCardDisplayMode() == 1) {// 支持储值卡
                // A zero or negative card balance hides the row and drops it from containerList,
                // which shrinks the height reported by setData.
                if (innerpayments != null && innerpayments.ValueCard <= 0) {
                    storedCardViewLayout.setVisibility(GONE);
                    if (containerList != null && containerList.contains("storecard")) {
                        containerList.remove("storecard");
                    }
                    storeCardMoneyTv.setText("暂无余额", false);
                    storedCardViewLayout.setOnClickListener(null);
                } else {
                    // The card takes only what points left: total 200 minus 25 in points is 175,
                    // and a balance of 100 caps it at 100.
                    if (CommonUtils.isEmpty(appNeedLastThridPayWay) && innerpayments != null && (innerpayments.ValueCard > 0) && sharedPreferences.getBoolean("isUsePrePayCardPay", false)) {
                        float DiffValue = DecimalMath.subtract2(totalPrice, costPointPrice);
                        costStoreValueCardPrice = DiffValue > innerpayments.ValueCard ? innerpayments.ValueCard : DiffValue;
                        storeCardMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costStoreValueCardPrice, true);
                    } else {
                        storeCardMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.ValueCard), false);
                    }
                }
            } else if (paymentWayInfo.getValueCardDisplayMode() == 2) {
                if (containerList != null && containerList.contains("storecard")) {
                    containerList.remove("storecard");
                }
                storedCardViewLayout.setVisibility(GONE);
            }

            if (paymentWayInfo.isSupportWallet() && paymentWayInfo.getWalletDisplayMode() == 1) {// 支持红包抵扣
                if (innerpayments != null && innerpayments.Wallet <= 0) {
                    redBagViewLayout.setVisibility(GONE);
                    if (containerList != null && containerList.contains("redbag")) {
                        containerList.remove("redbag");
                    }
                } else {
                    if (CommonUtils.isEmpty(appNeedLastThridPayWay) && innerpayments != null && innerpayments.Wallet > 0
                            && sharedPreferences.getBoolean("isUseRedPacketPay", false)) {
                        // The red bag takes what points and card left: 200 - 25 - 100 = 75, below
                        // a wallet of 300, so 75; the block order gives points first claim, then
                        // card, then red bag.
                        float DiffValue = DecimalMath.subtractAll(totalPrice, costPointPrice, costStoreValueCardPrice);
                        costRedBagPrice = DiffValue > innerpayments.Wallet ? innerpayments.Wallet : DiffValue;
                        redbagMoneyTv.setText("—" + mContext.getResources().getString(R.string.str_rmb) + costRedBagPrice, true);
                    } else {
                        redbagMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.Wallet), false);
                    }
                }
            } else {
                // Unlike the other rows, the red bag row is hidden whenever it is unsupported or
                // its mode is not 1.
                if (containerList != null && containerList.contains("redbag")) {
                    containerList.remove("redbag");
                }
                redBagViewLayout.setVisibility(GONE);
            }
        }
        // Recomputes the remainder from the total and whatever deductions are now set.
        setThirdPayPrice(totalPrice);
    }

    private void UserChangePrice(int payway, float amount, float exchangeRate, float sumPrice) {
        switch (payway) {
            case 1:
                // The dialog amount is scaled by pointRate/100, so this reverses it: 15 at rate 50
                // gives (int)(1500 / 50) = 30, then costPoint 1500; a result of zero shows the cap
                // hint.
                int maxPrice = (int) (amount * 100 / exchangeRate);
                if (maxPrice > 0) {
                    pointMoneyTv.setText(getResources().getString(R.string.str_minus_rmb) + maxPrice, true);
                } else {
                    pointMoneyTv.setText(mContext.getResources().getString(R.string.point_deduction, maxCostPointPrice), false);
                }
                costPointPrice = maxPrice;
                costPoint = (int) (costPointPrice * exchangeRate);
                break;
            case 2:// 红包
                // A zero amount shows the wallet balance text instead of a deduction.
                if (amount > 0) {
                    redbagMoneyTv.setText(getResources().getString(R.string.str_minus_rmb), amount, true);
                } else {
                    redbagMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.Wallet), false);
                }
                costRedBagPrice = amount;
                break;
            case 3:// 储值卡
                if (amount > 0) {
                    String amountStr = amount + "";
                    try {
                        // Shows two decimals; if formatting throws, the float's plain string is
                        // shown, and the amount itself is stored unformatted.
                        DecimalFormat fmt = new DecimalFormat("#0.00");
                        amountStr = fmt.format(amount);
                    } catch (Exception e) {

                    }
                    storeCardMoneyTv.setText(getResources().getString(R.string.str_minus_rmb) + amountStr, true);
                } else {
                    storeCardMoneyTv.setText(getResources().getString(R.string.redbag_credit_deduction, innerpayments.ValueCard), false);
                }

                costStoreValueCardPrice = amount;
                break;
        }
        // sumPrice is the total captured when the dialog opened.
        setThirdPayPrice(sumPrice);
    }

    private void GetUserMaxPointToPrice(float exchangeRate, float sumPrice,
                                        float pointLimit) {
        // Example: 200 * 0.15 * 100 = 3000 points, capped by a balance of 2500 to 2500, which buy
        // (int)(2500 / 100) = 25.
        int maxPoint = (int) (sumPrice * pointLimit * exchangeRate);
        maxCostPointNum = maxPoint > innerpayments.Point ? innerpayments.Point
                : maxPoint;
        maxCostPointPrice = (int) (maxCostPointNum / exchangeRate);
    }

    // 在基础数据改变后，三方支付需要支付的金额
    private void setThirdPayPrice(float sumPrice) {
        // The total texts are refreshed before the remainder is recomputed.
        setTotalPriceTvData();
        needThirdPayPrice = sumPrice - costPointPrice - costRedBagPrice - costStoreValueCardPrice;
        // Example: 200 - 25 - 75.5 - 0 = 99.5; the float's exact binary value is rounded half-up
        // to two places and turned back into a float.
        needThirdPayPrice = new BigDecimal(needThirdPayPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        setCallBackPrice();
        // onCancel fires after every recalculation, right after the amounts are reported.
        if (listener != null)
            listener.onCancel();
    }

    private void initPaymentWayView() {
        // Starts a new set on each setData; point and storecard are always added, redbag only in
        // wallet mode 1, and rows not in mode 1 lose their clicks. innerpayments.ValueCard is read
        // when the card mode is 1, so balance data must exist then.
        containerList = new TreeSet<String>();
        containerList.add("point");
        if (1 != paymentWayInfo.getPointDisplayMode()) {
            pointViewLayout.setOnClickListener(null);
        }
        if (1 != paymentWayInfo.getWalletDisplayMode()) {
            redBagViewLayout.setVisibility(GONE);
        } else {
            containerList.add("redbag");
        }
        containerList.add("storecard");
        if (1 != paymentWayInfo.getValueCardDisplayMode()
                || innerpayments.ValueCard <= 0) {
            storedCardViewLayout.setOnClickListener(null);
        }
    }

    /**
     * 设置混合支付总价+货币
     */
    public void setCurrencyMoney(String currency, float money) {
        // Sets the currency and amount on the mixed-pay total only, not on the summary row.
        pay_paymixmoneycurrentcodeTv.setText(currency);
        pay_paymixmoneyTv.setText(money);
    }

    public PayStateListener getMorePayWayListener() {
        // Each call returns a new listener; it forwards selectBankInfo, which stays null until a
        // bank is selected.
        return new PayStateListener() {
            @Override
            public void onPayState() {
                if (listener != null) {
                    listener.onBankChosen(selectBankInfo);
                }

            }
        };
    }

    public void scrollDistance() {
        // Returns the enclosing scroll view to its top.
        scrollView.scrollTo(0, 0);
    }


    /**
     * 设置结算说明
     *
     * @param moneyStr
     */
    public void setMoneyStr(String moneyStr) {
        // Writes the same text to both views; setData decides which one is visible.
        moneydestv.setText(moneyStr);
        pay_paymixcanpayTv.setText(moneyStr);
    }

}
