/*
 * Drives a fill-order extras panel with rows for coupons, benefits, invoice and a booking alert.
 * setVoucherData stores the coupon bundle and usage flags, totals the market and member prices
 * from the daily prices, recomputes which coupons and benefits are enabled, preselects the
 * recommended coupons and picks the row backgrounds. A coupon selection goes through
 * setSelectedEcouponMap, which computes per-day discounts, writes them into the daily price and
 * coupon objects, renders the coupon title and reports the amounts through
 * FillOrderExtraListener.onDiscountChanged. A guest change re-runs the enable rules, drops
 * selections that need the guest in person and re-renders. Row clicks go to the listener; the
 * invoice title click opens a dialog instead.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.common.dialog.DialogHelper;
import com.almenex.hotel.coupons.model.BenefitGroupItem;
import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.hotel.coupons.model.EcouponItem77;
import com.almenex.hotel.order.createorder.model.OverseaDailyPrice;
import com.almenex.hotel.order.createorder.model.OverseaPriceItem;
import com.almenex.new_hotel.Entity.BaseDailyPrice;
import com.almenex.new_hotel.Entity.DailyPrice;
import com.gallalia.widget.SwitchButton;
import com.almenex.utils.AppConstants;
import com.almenex.utils.DecimalMath;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.InvoiceTitle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * cv_hz_fill_order_extra_infos.xml 文件对应view
 */
public class CVHzFillOrderExtra extends LinearLayout {
    private Context mContext;
    private View eCouponView,rightView,invoiceView,invoiceRemindTouchView,aleteView,invoiceRemindIv;
    private TextView eCouponTitleTv,eCouponDesTv,rightTitleTv,rightDesTv,invoicePriceCurrencyCodeTv,
            invoicePriceTv,invoiceSubTitleTv,aleteRemindTv;
    private ImageView rightArrowIv,eCouponRightArrowIv,invoiceRightArrowIv;
    private LinearLayout selectedRightsInfoLayout,contentLin;
    /**
     * Kept at zero or above by setInvoicPrice; setInvoiceInfo shows this stored value when the
     * invoice can be changed.
     */
    private float invoicePrice;
    /**
     * Set only by setVoucherData. The enable rules in setEnableState and the count in
     * getCanUseCouponsCount read them, and isAlmenexOrder picks whole-unit rounding of discounts
     * instead of two decimals.
     */
    private boolean isCanUseThreshold, isCanUseEcopupn, isCanUseBenefits,isAlmenexOrder,isCanOnlineBuyBreakfast;
    /**
     * Full-reduction coupons from the bundle. setEnableState sorts this list in place, putting
     * enabled items first.
     */
    private List<EcouponItem77> thresholdList;
    /**
     * Takes precedence over selectedEcouponMap in setSelectedEcouponMap and getSelectCouponType
     * when both are set.
     */
    private EcouponItem77 selectedThreshold;
    /**
     * Each list is sorted in place by setEnableState, and getCanUseCouponsCount counts its enabled
     * items once per ticket number.
     */
    private HashMap<String,List<EcouponItem77>> hotelEnabledEcoupon;// 酒店当日可使用优惠券
    /**
     * Keys are matched against the first ten characters of each daily price's bizDate, so each key
     * must be at least ten characters long.
     */
    private HashMap<String, EcouponItem77> selectedEcouponMap;
    /**
     * A whole-unit sum, since caculMarketPrice truncates at each addition; full-reduction
     * thresholds are checked against it.
     */
    private float totalMarketPrice; // 订单总的门市价格
    /**
     * Built the same way from member prices; type-5 thresholds are checked against this minus
     * discoutAmount.
     */
    private float totalCurrentPrice; // 订单总的房间会员价
    /**
     * Reset to 0 at the start of every setSelectedEcouponMap, then set to the truncated threshold
     * value or the sum of the per-day room discounts.
     */
    private float discoutAmount; // 使用优惠券，减掉的金额
    /**
     * Accumulated only by getSelectEcouponPriceCount, so it stays 0 when a full-reduction coupon
     * is selected.
     */
    private float discoutTaxAmount; //使用优惠券，减掉的税的金额
    /**
     * Replaced as a whole by setVoucherData and updadtBenefitListItem; the groups and items inside
     * are changed in place by the enable and selection methods.
     */
    private List<BenefitGroupItem> benefitsListItems = new ArrayList<>();
    /**
     * The list last passed to setSelectedEcouponMap. updateSelectCouponsAfterChangeName reuses it,
     * and it is null until that method has run once.
     */
    private List<BaseDailyPrice> dailyPriceList;
    private SwitchButton aleteSb;
    private String invoiceMsg;
    private String pageNumStr;//第几页扩展信息
    private View emptyLineview;
    /**
     * Public; setVoucherData hides it when both the coupon and benefit rows are gone, and no code
     * here makes it visible again.
     */
    public View emptyView;
    /**
     * When non-empty, this and the next two reasons replace the built-in fallback messages that
     * setEnableState gives disabled items.
     */
    private String benefitsCouponUsableReason;
    private String eCouponsUsableReason;
    private String fullSubtractionUsableReason;
    private boolean isShowInvoice;
    private boolean isGoodsCart;//是否商品购物车
    /**
     * Non-null only after setVoucherData got data; initHotelEcoupon does nothing while it is null.
     */
    private EcouponData77 ecouponData77;//优惠权益 绑定数据
    /**
     * Optional; every callback is null-checked before it is called.
     */
    private FillOrderExtraListener fillOrderExtraListener;

    public void setFillOrderExtraListener(FillOrderExtraListener fillOrderExtraListener) {
        this.fillOrderExtraListener = fillOrderExtraListener;
    }

    /**
     * All three constructors hand off to init after the super call, so every inflation path wires
     * the same children.
     */
    public CVHzFillOrderExtra(Context context) {
        super(context);
        init(context);
    }

    public CVHzFillOrderExtra(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVHzFillOrderExtra(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with this view as root, so the children become part of this
     * LinearLayout. It then looks up every row and wires the shared click listener. The rights row
     * gets its listener only later, in setUnSelectBenefitDisplay.
     */
    private void init(Context context){
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.cv_hz_fill_order_extra_infos,this);

        eCouponView = view.findViewById(R.id.cvHzFillOrderExtraEcouponView);
        eCouponTitleTv = view.findViewById(R.id.cvHzFillOrderExtraEcouponTitle);
        eCouponDesTv = view.findViewById(R.id.cvHzFillOrderExtraEcouponDesTv);
        eCouponRightArrowIv = view.findViewById(R.id.cvHzFillOrderExtraEcouponRightArrow);

        rightView = view.findViewById(R.id.cvHzFillOrderExtraInfosRightView);
        rightArrowIv = view.findViewById(R.id.cvHzFillOrderExtraRightsLeftArrowIv);
        rightTitleTv = view.findViewById(R.id.cvHzFillOrderExtraRightsNumInfoTv);
        selectedRightsInfoLayout = view.findViewById(R.id.cvHzFillOrderExtraRightsInfoLayout);
        rightDesTv = view.findViewById(R.id.cvHzFillOrderExtraRightsRemindTv);

        invoiceView = view.findViewById(R.id.cvHzFillOrderExtraInvoiceView);
        invoiceRemindTouchView = view.findViewById(R.id.cvHzFillOrderExtraInfosInvoiceTitleView);
        invoiceRemindIv = view.findViewById(R.id.cvHzFIllOrderExtraRemindTv);
        invoicePriceCurrencyCodeTv = view.findViewById(R.id.cvHzFillOrderExtraInfosInvoicePriceFlagTv);
        invoicePriceTv = view.findViewById(R.id.cvHzFillOrderExtraInfosInvoicePriceTv);

        invoiceSubTitleTv = view.findViewById(R.id.cvHzFillOrderExtraSubTitleTv);
        invoiceRightArrowIv = view.findViewById(R.id.cvHzFillOrderExtraInvoiceRightArrowIv);

        aleteView = view.findViewById(R.id.cvHzFillOrderExtraAleteView);
        aleteRemindTv = view.findViewById(R.id.cvHzFillOrderExtraAleteRemindTv);
        aleteSb = view.findViewById(R.id.cvHzFillOrderExtraAleteSb);
        emptyView = view.findViewById(R.id.cvHzFillOrderExtraemptyview);
        contentLin=view.findViewById(R.id.cvHzFillOrderExtraContentView);
        emptyLineview=view.findViewById(R.id.cvHzFillOrderExtracontentlineview);
        // The rows share one listener, which dispatches on the clicked view's id.
        eCouponView.setOnClickListener(onClickListener);
        invoiceSubTitleTv.setOnClickListener(onClickListener);
        invoiceRemindTouchView.setOnClickListener(onClickListener);
        aleteRemindTv.setOnClickListener(onClickListener);
        aleteSb.setOnCheckedChangeListener(getOnCheckedChangeListener());
    }

    @NonNull
    private CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int id = buttonView.getId();
            }
        };
    }

    /**
     * Forwards row clicks to fillOrderExtraListener when one is set. The invoice title id is
     * handled here instead: it shows a left-aligned dialog holding invoiceMsg, and nothing happens
     * when that message is empty.
     */
    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.cvHzFillOrderExtraEcouponView: {
                    if (fillOrderExtraListener != null) {
                        fillOrderExtraListener.onEcouponClick();
                    }
                }
                break;
                case R.id.cvHzFillOrderExtraInfosRightView: {
                    if (fillOrderExtraListener != null) {
                        fillOrderExtraListener.onRightsClick();
                    }
                }
                break;
                case R.id.cvHzFillOrderExtraInfosInvoiceTitleView:{
                    // invoiceMsg comes from setInvoiceViewVisiablity, not from the message
                    // argument of setInvoiceInfo.
                    if (!CommonUtils.isEmpty(invoiceMsg)){
                        DialogHelper.getInstance().showTitledDialogWithColor(mContext,null,null,invoiceMsg,-1,Gravity.LEFT,"#8e000000").show();
                    }
                }
                break;
                case R.id.cvHzFillOrderExtraSubTitleTv: {
                    if (fillOrderExtraListener != null) {
                        fillOrderExtraListener.onSubTitleClick();
                    }
                }
                break;
                case R.id.cvHzFillOrderExtraAleteRemindTv: {
                    if (fillOrderExtraListener != null) {
                        fillOrderExtraListener.onAleteRemindClick();
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE).
     */
    public void setEcouponViewVisibility(int visibility){
        eCouponView.setVisibility(visibility);
    }

    /**
     * Shows the not-usable state: title str_591, grey description str_130 and the arrow. The row
     * stays clickable and still forwards onEcouponClick.
     */
    public void setEcouponViewWhenCanNotUseEcoupon() {
        eCouponView.setOnClickListener(onClickListener);
        eCouponTitleTv.setText(R.string.str_591);
        eCouponDesTv.setVisibility(View.VISIBLE);
        eCouponDesTv.setText(R.string.str_130);
        eCouponDesTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
        eCouponRightArrowIv.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化优惠信息
     */
    public void setVoucherData(EcouponData77 ecouponData77, List<BaseDailyPrice> dailyPriceList, boolean isCanUseEcopupn,
                               boolean isCanUseThreshold, boolean isCanUseBenefits, boolean isNoBenefits,boolean isCanOnlineBuyBreakfast,
                               String benefitsCouponUsableReason,String eCouponsUsableReason,String fullUsableReason,boolean isAlmeNex) {
        // With null data nothing is stored, including the isAlmeNex flag, and the view keeps its
        // previous state.
        if(ecouponData77!=null){
            isAlmenexOrder=isAlmeNex;
            this.ecouponData77=ecouponData77;
            hotelEnabledEcoupon = ecouponData77.getCouponList();
            thresholdList = ecouponData77.getThresholdList();
            benefitsListItems = this.ecouponData77.getBenefitGroupList();
            this.isCanUseEcopupn = isCanUseEcopupn;
            this.isCanUseThreshold = isCanUseThreshold;
            this.isCanUseBenefits = isCanUseBenefits;
            this.isCanOnlineBuyBreakfast=isCanOnlineBuyBreakfast;
            this.benefitsCouponUsableReason=benefitsCouponUsableReason;
            this.eCouponsUsableReason=eCouponsUsableReason;
            this.fullSubtractionUsableReason=fullUsableReason;

            // The totals must be set before the enable update on the next line, because
            // setEnableState compares thresholds against totalMarketPrice and totalCurrentPrice.
            this.totalMarketPrice = caculMarketPrice(dailyPriceList);
            this.totalCurrentPrice = caculCurrentPrice(dailyPriceList);
            // Passes the GuestInfo singleton's own name, so the guest counts as chosen whenever
            // the singleton exists with a non-null name. If a selection from an earlier call is
            // still held, it is re-applied here against the previously stored dailyPriceList.
            this.updateCouponAndBenefitsEnableStateByContitionChange(GuestInfo.GetInstance() == null ? "" : GuestInfo.GetInstance().Name, false);
            // Uses the new list, so this preselection replaces the stored dailyPriceList and the
            // discount amounts.
            initHotelEcoupon(dailyPriceList);
            initRightVoucher(isNoBenefits);

            // Checked after both rows have set their own visibility, because it depends on the
            // outcome of both.
            if(eCouponView.getVisibility()==View.GONE&&rightView.getVisibility()==View.GONE){
                emptyView.setVisibility(View.GONE);
            }
            // Only when both rows are visible do they share one rounded background on contentLin,
            // with a divider shown between them. Otherwise each row gets its own background.
            if (eCouponView.getVisibility() == View.VISIBLE && rightView.getVisibility() == View.VISIBLE) {
                //优惠券和权益都显示时共用一个背景
                eCouponView.setBackground(null);
                rightView.setBackground(null);
                contentLin.setBackgroundResource(R.drawable.shape_solidwhite_radius4);
                emptyLineview.setVisibility(View.VISIBLE);
            } else {
                //各自使用背景
                eCouponView.setBackgroundResource(R.drawable.shape_solidwhite_radius4);
                rightView.setBackgroundResource(R.drawable.shape_solidwhite_radius4);
                contentLin.setBackground(null);
                emptyLineview.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 初始化自动使用的优惠券
     * @param list
     */
    void initHotelEcoupon(List<BaseDailyPrice> list) {
        if(ecouponData77!=null){
            // Counts every coupon under every date, enabled or not. The row's visibility therefore
            // depends on coupons existing, not on whether any can be used.
            int couponCount = 0;
            if (hotelEnabledEcoupon != null && hotelEnabledEcoupon.size() > 0) {
                for (String date : hotelEnabledEcoupon.keySet()) {
                    List<EcouponItem77> tempList = hotelEnabledEcoupon.get(date);
                    if (tempList != null) {
                        couponCount = couponCount + tempList.size();
                    }
                }
            }
            // Example: no thresholds and two dates that each map to an empty list give a count of
            // 0, so the row is hidden and nothing is preselected.
            if (CommonUtils.isEmpty(thresholdList) && couponCount <= 0) {
                setEcouponViewVisibility(View.GONE);
            } else {
                setEcouponViewVisibility(View.VISIBLE);
                // When neither kind is allowed, the row shows the not-usable state and the current
                // selection fields are left as they are.
                if (!isCanUseEcopupn && !isCanUseThreshold) {
                    setEcouponViewWhenCanNotUseEcoupon();
                } else {
                    //先截取推荐使用的满减券
                    if (ecouponData77.getRecommendedCoupons() != null && ecouponData77.getRecommendedCoupons().size() == 1) {
                        for (String key : ecouponData77.getRecommendedCoupons().keySet()) {
                            EcouponItem77 mEcouponItem77 = ecouponData77.getRecommendedCoupons().get(key);
                            if (mEcouponItem77 != null && mEcouponItem77.getCouponType() == 2) {//满减券
                                selectedThreshold = mEcouponItem77;//选中优惠券
                                selectedEcouponMap = null;
                                break;
                            }
                        }
                    }
                    // selectedThreshold is not cleared before the loop. Any non-null value,
                    // whether set just above or kept from an earlier selection, stops the
                    // recommended map from being taken.
                    if (selectedThreshold == null) {
                        // May be null when nothing is recommended, which leads
                        // setSelectedEcouponMap to the unselected state.
                        selectedEcouponMap = ecouponData77.getRecommendedCoupons();
                    }
                    setSelectedEcouponMap(selectedEcouponMap, selectedThreshold, list);
                }
            }
        }
    }

    /**
     * 获取可优惠券
     * @return
     */
    public HashMap<String,List<EcouponItem77>> getHotelEnabledEcoupon(){
        // Returns the field itself, so callers see the lists as setEnableState has sorted and
        // flagged them.
        return hotelEnabledEcoupon;
    }

    /**
     * 获取选择的优惠券
     * @return
     */
    public HashMap<String, EcouponItem77> getSelectedEcouponMap(){
        // Returns the live map; getCouponNoStrs and updateSelectCouponsAfterChangeName change its
        // contents.
        return selectedEcouponMap;
    }

    /**
     * 设置选中的优惠券
     * @param selectedEcouponMap
     * @param threshold
     * @param dailyPriceList
     */
    public void setSelectedEcouponMap(HashMap<String, EcouponItem77> selectedEcouponMap,
                                      EcouponItem77 threshold,List<BaseDailyPrice> dailyPriceList) {
        this.selectedEcouponMap = selectedEcouponMap; // null 的情况为取消选择使用电子代金券
        this.selectedThreshold = threshold;
        // Stored so that a later guest change can recompute discounts against the same days.
        this.dailyPriceList = dailyPriceList;
        // Recomputed from the given list, so the threshold checks in setEnableState use the days
        // that were selected last.
        this.totalMarketPrice = caculMarketPrice(dailyPriceList);
        this.totalCurrentPrice = caculCurrentPrice(dailyPriceList);

        //没有可用优惠券时显示不可用状态
        int couponCount = getCanUseCouponsCount();
        if (couponCount <= 0) {
            setEcouponViewWhenCanNotUseEcoupon();
        }
        // Cleared so amounts from a previous selection don't carry over; the full-reduction branch
        // never sets the tax part.
        this.discoutAmount = 0;
        this.discoutTaxAmount=0;
        //1.满减券
        if (selectedThreshold != null) {
            eCouponView.setOnClickListener(onClickListener);
            eCouponRightArrowIv.setVisibility(View.VISIBLE);
            eCouponDesTv.setVisibility(View.GONE);
            try {
                // The int cast drops the fraction, so a value of "25.8" gives 25.0. That is also
                // what the str_590 template receives as text ("25.0").
                float disCountPrice = (int) Float.parseFloat(threshold.getCouponValue());//抵扣金额
                discoutAmount = disCountPrice;//抵扣金额
                String tempStr = String.format(mContext.getResources().getString(R.string.str_590),disCountPrice+"");
                // When the template has no ¥, the size span falls on the first character and the
                // colour runs across the whole text.
                int startIndex1 = tempStr.indexOf("¥");
                startIndex1 = startIndex1 < 0 ? 0 : startIndex1;
                SpannableString mSpannableString = new SpannableString(tempStr);
                // The true flag makes 13 a dip size, applied only to the currency sign; the orange
                // colour runs from the sign to the end.
                mSpannableString.setSpan(new AbsoluteSizeSpan(13, true), startIndex1, startIndex1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSpannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_common_organe_v2)), startIndex1,
                        tempStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                eCouponTitleTv.setText(mSpannableString);
            } catch (Exception e) {
                //格式转换异常
                try {
                    // Reached when parsing, resources or formatting fail. If the value itself
                    // cannot be parsed, this parse throws as well, the title keeps its earlier
                    // text and discoutAmount stays 0.
                    float disCountPrice = Float.parseFloat(threshold.getCouponValue());
                    eCouponTitleTv.setText("已使用满减券，门市价房费减  ¥" + disCountPrice);//抵扣金额
                } catch (Exception e1) {
                }

            }
        } else if (selectedEcouponMap != null && selectedEcouponMap.size() > 0) {//普通优惠券
            eCouponView.setOnClickListener(onClickListener);
            eCouponRightArrowIv.setVisibility(View.VISIBLE);
            //重新计算所有的价格
            discoutAmount = getSelectEcouponPriceCount(selectedEcouponMap, dailyPriceList);

            // The title shows the room and tax discounts combined; the listener still gets them
            // separately.
            float discount = DecimalMath.add2(discoutAmount,discoutTaxAmount);

            String tempStr;

            // Almenex orders show the combined amount rounded half up to whole units, so 120.5 is
            // shown as 121. Other orders are shown as formatFloat leaves them.
            if (isAlmenexOrder){
                tempStr = String.format(mContext.getResources().getString(R.string.str_589),
                        selectedEcouponMap.size(),
                        (DecimalMath.formatFloat(new BigDecimal(discount).setScale(0, BigDecimal.ROUND_HALF_UP).intValue())));
            }else {
                tempStr = String.format(mContext.getResources().getString(R.string.str_589),
                        selectedEcouponMap.size(), (DecimalMath.formatFloat(discount)));
            }


            // The template is expected to hold one # before one $ around the part to highlight.
            // markEnd is the index of $ minus one, which puts it on the same text after the #
            // before it is removed. Example: "a#12$b" gives # at 1 and markEnd 3, and "a12b" is
            // highlighted over [1,3), which is "12".
            int markStart = tempStr.indexOf("#");// 标记第一个#符号位置
            int markEnd = tempStr.indexOf("$") - 1;// 标记第二个$符号位置
            tempStr = tempStr.replace("#", "");
            tempStr = tempStr.replace("$", "");

            // The ¥ position is looked up after the markers are removed, so it matches the final
            // text.
            int startIndex2 = tempStr.indexOf("¥");
            startIndex2 = startIndex2 < 0 ? 0 : startIndex2;
            SpannableString mSpannableString2 = new SpannableString(tempStr);
            mSpannableString2.setSpan(new AbsoluteSizeSpan(13, true), startIndex2, startIndex2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_common_organe_v2)), startIndex2,
                    tempStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mSpannableString2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_common_organe_v2)),
                    markStart, markEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            eCouponTitleTv.setText(mSpannableString2);
            eCouponDesTv.setVisibility(View.GONE);
        } else {//未选择优惠券
            // Neither kind is selected: the description shows the usable count, or the not-usable
            // text when the count is 0.
            setUnSelectEcouponsState(couponCount);
        }
        // Called after every selection change, including clearing, where both amounts are 0.
        if(fillOrderExtraListener!=null){
            fillOrderExtraListener.onDiscountChanged(discoutAmount,discoutTaxAmount);
        }
    }

    /**
     * Resets the row to its prompt state: title str_591, grey description and the arrow shown.
     */
    void setUnSelectEcouponsState(int couponCount) {
        eCouponView.setOnClickListener(onClickListener);
        eCouponRightArrowIv.setVisibility(View.VISIBLE);
        eCouponTitleTv.setText(R.string.str_591);
        eCouponDesTv.setVisibility(View.VISIBLE);
        if (couponCount > 0) {
            // The ${num} placeholder in str_499 is replaced with the count, so 3 usable coupons
            // put "3" there.
            eCouponDesTv.setText(mContext.getResources().getString(R.string.str_499).replace("${num}", couponCount + ""));
        } else {
            eCouponDesTv.setText(R.string.str_130);
        }
        eCouponDesTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
    }

    //计算所有房间的门市价原价（逐项取整累加）
    private float caculMarketPrice(List<BaseDailyPrice> list) {
        if (CommonUtils.isEmpty(list)) {
            return 0;
        } else {
            // An int accumulator with a cast at each step truncates after every addition: 100 +
            // 99.9 gives 199, then adding 50.5 gives 249. Entries that are neither DailyPrice nor
            // OverseaDailyPrice, and null entries, add nothing. A null or empty list gives 0.
            int totalMarketPrice = 0;
            for (BaseDailyPrice dailyPrice : list) {
                if (dailyPrice != null && dailyPrice instanceof DailyPrice) {
                    totalMarketPrice = (int) (totalMarketPrice + ((DailyPrice) dailyPrice).getMarketPrice());
                } else if (dailyPrice != null && (dailyPrice instanceof OverseaDailyPrice)) {
                    OverseaDailyPrice oversea = (OverseaDailyPrice) dailyPrice;
                    if (!CommonUtils.isEmpty(oversea.Prices)) {
                        // Every price item of an overseas day counts, unlike the per-day discount,
                        // which uses only the first item.
                        for (OverseaPriceItem item : oversea.Prices) {
                            totalMarketPrice = (int) (totalMarketPrice + item.marketPrice);
                        }
                    }
                }
            }
            return totalMarketPrice;
        }
    }

    //计算所有房间的会员价（逐项取整累加）
    private float caculCurrentPrice(List<BaseDailyPrice> list) {
        if (CommonUtils.isEmpty(list)) {
            return 0;
        } else {
            // Same per-step truncation as caculMarketPrice, applied to member prices: 80.6 + 80.6
            // gives 80, then 160.
            int totalCurrentPrice = 0;
            for (BaseDailyPrice dailyPrice : list) {
                if (dailyPrice != null && dailyPrice instanceof DailyPrice) {
                    totalCurrentPrice = (int) (totalCurrentPrice + ((DailyPrice) dailyPrice).getCurrentPrice());
                } else if (dailyPrice != null && (dailyPrice instanceof OverseaDailyPrice)) {
                    OverseaDailyPrice oversea = (OverseaDailyPrice) dailyPrice;
                    if (!CommonUtils.isEmpty(oversea.Prices)) {
                        for (OverseaPriceItem item : oversea.Prices) {
                            totalCurrentPrice = (int) (totalCurrentPrice + item.currentPrice);
                        }
                    }
                }
            }
            return totalCurrentPrice;
        }
    }

    /**
     * Clears each day's coupon and discount fields, then gives each day the map entry whose key
     * equals the first ten characters of its bizDate. It computes that day's room and tax
     * discounts and writes them to both the day and the coupon, then sums them. If either argument
     * is null it returns 0 and leaves discoutTaxAmount unchanged.
     */
    private float getSelectEcouponPriceCount(HashMap<String, EcouponItem77> hm, List<BaseDailyPrice> dailyPriceList) {
        float priceCount = 0;//优惠券使用总金额
        if (hm != null && dailyPriceList != null) {
            // The tax total is restarted here, so the field always reflects the latest call that
            // got non-null arguments.
            discoutTaxAmount=0;//优惠券对应的税金额
            for (BaseDailyPrice dailyPrice : dailyPriceList) {
                // Days with no bizDate are skipped before the reset below, so they keep whatever
                // coupon and discounts they held.
                if (dailyPrice == null || dailyPrice.getBizDate() == null) {
                    continue;
                }
                //清空每天的金额
                dailyPrice.setSelectEcoupon(null);
                dailyPrice.setDiscountPrice(0);
                dailyPrice.setDiscountTaxAmount(0);
                // Stops at the first key that matches. A day that matches no key ends with no
                // coupon and zero discounts.
                for (String date : hm.keySet()) {
                    EcouponItem77 selectEcouponItem = hm.get(date);
                    //匹配同一天的selectEcouponItem
                    if (dailyPrice.getBizDate().length() >= 0 && dailyPrice.getBizDate().substring(0, 10).equals(date)) {
                        dailyPrice.setSelectEcoupon(selectEcouponItem);
                        float currentPrice = 0;//房间会员原价
                        float tax = 0;//税费
                        if (dailyPrice instanceof DailyPrice) {
                            DailyPrice mDailyPrice = (DailyPrice) dailyPrice;
                            currentPrice = mDailyPrice.getCurrentPrice();
                        } else if (dailyPrice instanceof OverseaDailyPrice) {
                            OverseaDailyPrice mOverseaDailyPrice = (OverseaDailyPrice) dailyPrice;
                            if (!CommonUtils.isEmpty(mOverseaDailyPrice.Prices)) {
                                //取第一项的价格和税费
                                currentPrice = (float) mOverseaDailyPrice.Prices.get(0).currentPrice;
                                tax = (float) mOverseaDailyPrice.Prices.get(0).TaxAmount;
                            }
                        }
                        // A coupon value that cannot be parsed throws NumberFormatException out of
                        // this method and out of its callers.
                        float couponDiscoutMoney = getDisCountPrice(selectEcouponItem, currentPrice);//抵扣的房费
                        dailyPrice.setDiscountPrice(couponDiscoutMoney);
                        //获取优惠券对应的税费
                        float couponDiscoutMoneyTax = getDiscountTaxAmountPrice(selectEcouponItem, tax);
                        dailyPrice.setDiscountTaxAmount(couponDiscoutMoneyTax);
                        // The coupon object carries the amounts of the day it was last matched to.
                        selectEcouponItem.setDiscountPrice(dailyPrice.getDiscountPrice());
                        selectEcouponItem.setDiscountTaxAmount(dailyPrice.getDiscountTaxAmount());

                        // The values added are read back from the day, so they are the
                        // already-rounded per-day amounts.
                        priceCount += dailyPrice.getDiscountPrice();
                        discoutTaxAmount += dailyPrice.getDiscountTaxAmount();
                        break;
                    } else {
                        dailyPrice.setSelectEcoupon(null);
                    }
                }
            }
            // Almenex orders round the total to whole units, half up (12.5 becomes 13). Others keep
            // 2 decimals. The per-day amounts were already rounded the same way in
            // getDisCountPrice.
            if (isAlmenexOrder){
                priceCount = new BigDecimal(priceCount).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }else {
                BigDecimal b = new BigDecimal(priceCount);
                priceCount = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
        }
        return priceCount;
    }

    /**
     * 获取优惠抵扣的房费金额，不超过房费
     *
     * @param couponItem77
     * @param currentPrice
     * @return
     */
    private float getDisCountPrice(EcouponItem77 couponItem77, float currentPrice) {
        // Amount type: the discount is the price minus the coupon value, so a price of 300 with a
        // value of 200 gives 100, and a value of 0 gives the whole 300. Free type: the discount is
        // the value itself. Rate type: the price times (1 minus the rate), so 300 at 0.8 gives 60.
        // Any other type, or a value outside its branch's range, gives 0.
        float disCountPrice = 0;
        if (couponItem77 != null && !CommonUtils.isEmpty(couponItem77.getCouponValue())) {
            //优惠金额
            float yhMoenry = Float.parseFloat(couponItem77.getCouponValue());
            //计算抵扣价格
            if (couponItem77 != null) {
                if (AppConstants.TIKET_TYPE_AMOUNT.equalsIgnoreCase(couponItem77.getTiketType()) &&//抵用券
                        yhMoenry >= 0) {
                    disCountPrice = currentPrice - yhMoenry;//减去优惠券的价格
                } else if (AppConstants.TIKET_TYPE_FREE.equalsIgnoreCase(couponItem77.getTiketType()) && yhMoenry > 0) {
                    //兑换券
                    disCountPrice = yhMoenry;
                } else if (AppConstants.TIKET_TYPE_RATE.equalsIgnoreCase(couponItem77.getTiketType()) && yhMoenry > 0) {
                    //折扣券
                    disCountPrice = currentPrice - currentPrice * yhMoenry;
                }
            }
            // Clamps to the range [0, currentPrice], so a free coupon worth 500 on a 300 night
            // gives 300.
            disCountPrice = (disCountPrice <= 0 ? 0 : disCountPrice);
            disCountPrice = (disCountPrice > currentPrice ? currentPrice : disCountPrice);

            if (isAlmenexOrder){
                // Example: 59.5 becomes 60 for Almenex orders. Other orders round to two decimals
                // half up, so 0.125 becomes 0.13.
                disCountPrice = new BigDecimal(disCountPrice).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }else {
                disCountPrice = new BigDecimal(disCountPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
        }
        return disCountPrice;
    }

    /**
     * 获取优惠抵扣的税费金额
     *
     * @param couponItem77
     * @param taxAmount
     * @return
     */
    private float getDiscountTaxAmountPrice(EcouponItem77 couponItem77, float taxAmount) {
        // Amount type takes the whole tax, so a tax of 30 gives 30. Rate type gives tax times (1
        // minus the rate), so 30 at 0.9 gives 3.00. Free type and any other type give 0. An
        // unparseable value throws, as in getDisCountPrice.
        float disCountPrice = 0;
        if (couponItem77 != null && !CommonUtils.isEmpty(couponItem77.getCouponValue())) {
            //优惠金额
            float yhMoenry = Float.parseFloat(couponItem77.getCouponValue());
            //计算抵扣价格
            if (couponItem77 != null) {
                if (AppConstants.TIKET_TYPE_AMOUNT.equalsIgnoreCase(couponItem77.getTiketType()) &&//抵用券
                        yhMoenry >= 0) {
                    disCountPrice = taxAmount;//抵用券按全部税费计
                } else if (AppConstants.TIKET_TYPE_RATE.equalsIgnoreCase(couponItem77.getTiketType()) && yhMoenry > 0) {
                    //折扣券
                    disCountPrice = taxAmount - taxAmount * yhMoenry;
                }
            }
            // Only clamped below at 0. Tax is always rounded to 2 decimals, even for Almenex
            // orders.
            disCountPrice = (disCountPrice <= 0 ? 0 : disCountPrice);

            BigDecimal b = new BigDecimal(disCountPrice);
            disCountPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        }
        return disCountPrice;
    }

    /**
     * 初始化权益显示
     * @param isNoBenefits
     */
    private void initRightVoucher(boolean isNoBenefits) {
        //权益
        if (isNoBenefits) {
            rightView.setVisibility(View.GONE);
        } else {
            // isNoBenefits hides the row outright. Otherwise every benefit item in every group is
            // counted, enabled or not, and the row is shown when any exists.
            int canUseBenefitCount = 0;
            if (!CommonUtils.isEmpty(benefitsListItems)) {
                for (BenefitGroupItem benefitGroupItem : benefitsListItems) {
                    if(benefitGroupItem == null) {
                        continue;
                    }
                    List<EcouponItem77> itemList = benefitGroupItem.getBenefitList();
                    if (itemList != null) {
                        canUseBenefitCount += itemList.size();
                    }
                }
            }
            if (canUseBenefitCount > 0) {
                rightView.setVisibility(View.VISIBLE);
                // The shown row starts in the unselected form; selections are drawn only through
                // setBenefitsDisplay.
                setUnSelectBenefitDisplay();
            } else {
                rightView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Both branches attach the click listener, so the rights row forwards onRightsClick whether or
     * not a benefit is usable.
     */
    private void setUnSelectBenefitDisplay() {
        rightTitleTv.setVisibility(View.VISIBLE);
        rightArrowIv.setVisibility(View.VISIBLE);
        rightDesTv.setVisibility(View.VISIBLE);
        int canUseCount = getCanUseBenefitCount();
        // With usable benefits the hint is str_537 filled with the enabled count. Otherwise the
        // selected-benefit lines are removed and the hint is str_535.
        if(isCanUseBenefits && canUseCount > 0) {
            rightView.setOnClickListener(onClickListener);
            String remindContent = getResources().getString(R.string.str_537);
            rightDesTv.setText(String.format(remindContent, getCanUseBenefitCount()+""));
        }else {
            rightView.setOnClickListener(onClickListener);
            selectedRightsInfoLayout.removeAllViews();
            String remindContent = getResources().getString(R.string.str_535);
            rightDesTv.setText(remindContent);
        }
    }

    /**
     * 设置发票显示
     * @param isShowInvoice
     * @param msg 点击发票标题时弹出的提示语
     */
    public void setInvoiceViewVisiablity(boolean isShowInvoice,String msg) {
        // The message stored here is what the invoice title click shows in its dialog.
        this.isShowInvoice =isShowInvoice;
        invoiceView.setVisibility(isShowInvoice ? View.VISIBLE : View.GONE);
        this.invoiceMsg=msg;
    }

    /**
     *
     * @param invoiceTitle 当前选中的发票详情
     * @param hotelType
     * @param needInovice false 不可更改发票  true 可更改
     * @param isInitTitile
     * @param invoiceMsg
     * @param isUseInvoicePrice
     */
    public void setInvoiceInfo(InvoiceTitle invoiceTitle, String hotelType, boolean needInovice, boolean isInitTitile, String invoiceMsg, boolean isUseInvoicePrice) {
        // When the invoice cannot be changed, the text shows invoiceMsg, or str_531 in light grey
        // when isInitTitile is set. The price and arrow are hidden and the text cannot be clicked.
        if (!needInovice) {
            invoiceSubTitleTv.setText(invoiceMsg);
            if (isInitTitile){
                invoiceSubTitleTv.setText(R.string.str_531);
                invoiceSubTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_a7a7a7));
            }else {
                invoiceSubTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
            }
            invoicePriceCurrencyCodeTv.setVisibility(View.GONE);
            invoicePriceTv.setVisibility(View.GONE);
            invoiceSubTitleTv.setClickable(false);
            invoiceRightArrowIv.setVisibility(View.GONE);
        } else {
            invoiceRightArrowIv.setVisibility(View.VISIBLE);
            // Shows invoicePrice as last stored, so setInvoicPrice has to be called before this
            // for the shown amount to be current.
            invoicePriceCurrencyCodeTv.setVisibility(isUseInvoicePrice?View.VISIBLE:View.GONE);
            invoicePriceTv.setVisibility(isUseInvoicePrice?View.VISIBLE:View.GONE);
            invoicePriceTv.setText(DecimalMath.formatFloat(invoicePrice));
            invoiceSubTitleTv.setClickable(true);
            if (invoiceTitle == null) {
                invoiceSubTitleTv.setText(R.string.str_530);
                invoiceSubTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_a7a7a7));
            } else {
                //不为空时才有详细显示
                invoiceSubTitleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333));
                int sign = invoiceTitle.sign;
                int resId = -1;
                // sign 0 picks str_532. Any other sign picks str_533 when hotelType is "0" or "2",
                // and str_534 otherwise. The text becomes "[label]" followed by the taxpayer name.
                if (sign == 0) {
                    resId = R.string.str_532;
                } else {
                    if ("0".equals(hotelType)||"2".equals(hotelType)) {
                        resId = R.string.str_533;
                    } else {
                        resId = R.string.str_534;
                    }
                }
                invoiceSubTitleTv.setText(String.format("[%s]%s", mContext.getResources().getString(resId), invoiceTitle.TaxpayerName));
            }
        }
        // Only the not-changeable branch hides the arrow. The text then gets 12dp of right
        // padding, and its colour is replaced by color_tran_56, overriding the colour chosen
        // above.
        if (invoiceRightArrowIv.getVisibility() == View.GONE){//右侧无箭头显示，调整Padding
            invoiceSubTitleTv.setPadding(invoiceSubTitleTv.getPaddingLeft(),invoiceSubTitleTv.getPaddingTop(),
                    DisplayUtils.dpToPx(mContext.getResources(), 12),invoiceSubTitleTv.getPaddingBottom());
            invoiceSubTitleTv.setTextColor(mContext.getResources().getColor(R.color.color_tran_56));
        }
    }

    public void setInvoicPrice(float price,String currency) {
        // The stored value is kept at zero or above while the text set here uses the argument as
        // given, so -5 stores 0 but shows the formatted -5. A null or empty currency falls back to
        // str_rmb.
        invoicePrice = price < 0 ? 0 : price;
        invoicePriceCurrencyCodeTv.setText(CommonUtils.isEmpty(currency) ? getResources().getString(R.string.str_rmb):currency);
        invoicePriceTv.setText(DecimalMath.formatFloat(price));
    }

    /**
     * 是否是与我无关提醒
     *
     */
    public boolean isOrderAleteOpen() {
        // True only when the alert row is visible and its switch is on; a hidden row reads as off
        // even if the switch is checked.
        return aleteView.getVisibility() == View.VISIBLE && aleteSb.isChecked();
    }

    /**
     * 判断是否是与我无关预订
     * @param isShowAlete true 显示 false 不显示
     */
    public void setOrderAleteInfo(boolean isShowAlete){
        // Only toggles the row; the switch keeps its checked state while hidden.
        aleteView.setVisibility(isShowAlete?VISIBLE:GONE);
    }

    /**
     * 获取电子代金券NoStr ／电子代金券的話會有多張，將其拼接為一個字符串
     * 格式：优惠券ID|入住日期,优惠券ID|入住日期
     */
    public String getCouponNoStrs() {
        // Builds "ticket|key10,ticket|key10" from the first id of each selected coupon, using the
        // first ten characters of its key. The trailing comma is removed, and the result is ""
        // when nothing is selected.
        String tempStr = "";
        if (selectedEcouponMap != null && selectedEcouponMap.size() > 0) {
            //取第一张或第一个ID
            for (String time : selectedEcouponMap.keySet()) {
                EcouponItem77 mItem = selectedEcouponMap.get(time);
                if (mItem != null && !CommonUtils.isEmpty(mItem.getTiketNo())) {
                    String[] idArray = mItem.getTiketNo().split(",");
                    if (idArray != null && idArray.length > 0) {
                        tempStr = tempStr + idArray[0] + "|" + time.substring(0, 10) + ",";
                        // Each call uses up the first id: a ticket number "A,B,C" gives A now and
                        // is left as "B,C". Calling again therefore gives the next id.
                        if (idArray.length > 1) {//其它ID留到后面使用
                            String id = mItem.getTiketNo().substring(idArray[0].length() + 1);
                            mItem.setTiketNo(id);
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(tempStr)) {
                tempStr = tempStr.substring(0, tempStr.length() - 1);
            }
        }
        return tempStr;
    }

    /**
     * 满减券ID
     * @return
     */
    public String getEFullSubtractionNo() {
        // Returns the full ticket number string of the selected full-reduction coupon, or null
        // when none is selected.
        return selectedThreshold == null ? null : selectedThreshold.getTiketNo();
    }

    /**
     * 是否使用了面值为0的免费券
     */
    public boolean isUseFreeEcoupon() {
        // True when any selected regular coupon is type 1, of amount type, and has a value that
        // parses to exactly 0. getDisCountPrice turns such a coupon into the whole room price. An
        // unparseable value throws here.
        if (selectedEcouponMap == null || selectedEcouponMap.size() == 0) {
            return false;
        }else{
            for (String time : selectedEcouponMap.keySet()) {
                EcouponItem77 mItem = selectedEcouponMap.get(time);
                if (mItem!=null&&mItem.getCouponType()==1&&AppConstants.TIKET_TYPE_AMOUNT.equalsIgnoreCase(mItem.getTiketType()) &&
                        !CommonUtils.isEmpty(mItem.getCouponValue()) && Float.parseFloat(mItem.getCouponValue())== 0){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取酒店权益
     */
    public List<BenefitGroupItem> getBenefitsListItems(){
        return benefitsListItems;
    }

    /**
     * Takes the given list as the new field, so later selection changes act on the caller's
     * objects, then redraws the benefit row.
     */
    public void updadtBenefitListItem(List<BenefitGroupItem> groupItemList){
        this.benefitsListItems = groupItemList;
        setBenefitsDisplay();
    }

    /**
     * Sums each group's selected count. Zero shows the unselected hint; otherwise the title and
     * hint are hidden and one line per group is drawn. Returns whether anything is selected. Group
     * entries are not null-checked here.
     */
    private boolean setBenefitsDisplay() {
        boolean isSelected = false;
        selectedRightsInfoLayout.removeAllViews();
        int selectCount = 0;
        if (!CommonUtils.isEmpty(benefitsListItems)) {
            for (BenefitGroupItem bean : benefitsListItems) {
                selectCount += bean.getSelectVoucherNum();
            }
        }
        if (selectCount <= 0) {
            setUnSelectBenefitDisplay();
        } else {
            isSelected = true;
            rightTitleTv.setVisibility(View.GONE);
            rightDesTv.setVisibility(View.GONE);
            //显示已选择的权益
            addSelectedBenefitDisplay();
        }
        return isSelected;
    }


    /**
     * 显示已经选择的权益 与初始化不一样 不需要清除里面数据
     */
    private void addSelectedBenefitDisplay() {
        // Draws one line per group with selections. The group's selectedText is formatted with the
        // count wrapped in an orange font tag and the summed value of the selected items. Example:
        // two selected items worth 10 and 15 give an orange "2" and 25. Values that fail to parse
        // are left out of the sum.
        for (BenefitGroupItem benefitGroupItem : benefitsListItems) {
            if(benefitGroupItem.getSelectVoucherNum() > 0 && !CommonUtils.isEmpty(benefitGroupItem.getBenefitList())) {
                TextView selectedBenefitTv = new TextView(mContext);
                float totalAmount = 0f;
                for(EcouponItem77 e : benefitGroupItem.getBenefitList()) {
                    if(e.isSelected()) {
                        try {
                            float couponAmount = Float.parseFloat(e.getCouponValue());
                            totalAmount += couponAmount;
                        } catch (Exception parseException) {

                        }
                    }
                }
                String remindContent = benefitGroupItem.getSelectedText();
                String tempStr = "<font color=\"#FF5722\">" + benefitGroupItem.getSelectVoucherNum() + "</font>";

                // A template with only one placeholder can fail the two-argument format; the retry
                // passes only the count. If both fail, the text is shown unformatted.
                try {
                    remindContent = String.format(remindContent, tempStr, DecimalMath.formatFloat(totalAmount));
                } catch (Exception formatException) {
                    try {
                        remindContent = String.format(remindContent, tempStr);
                    } catch (Exception retryException) {

                    }
                }

                // On API 24 and above the flags overload is used with 0, the legacy mode; older
                // versions use the one-argument form.
                if (Build.VERSION.SDK_INT >= 24) {
                    selectedBenefitTv.setText(Html.fromHtml(remindContent, 0));
                } else {
                    selectedBenefitTv.setText(Html.fromHtml(remindContent));
                }

                // Lines are 15dip, dark grey and cut to one line with a trailing ellipsis.
                selectedBenefitTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                selectedBenefitTv.setTextColor(Color.parseColor("#333333"));
                selectedBenefitTv.setMaxLines(1);
                selectedBenefitTv.setEllipsize(TextUtils.TruncateAt.END);
                selectedRightsInfoLayout.addView(selectedBenefitTv);
            }
        }
    }



    /**
     * Coupons are updated before benefits. That order matters, because the type-5 benefit rule
     * reads discoutAmount, which the coupon step can recompute.
     */
    public void updateCouponAndBenefitsEnableStateByContitionChange(String guestName, boolean canUseByGuestNoCard) {
        this.updateCouponEnableStateByConditionChange(guestName, canUseByGuestNoCard);
        this.updateBenefitsEnableStateByConditionChange(guestName, canUseByGuestNoCard);
    }

    /**
     *  条件变化后重新计算优惠券可用数
     *
     */
    public void updateCouponEnableStateByConditionChange(String guestName, boolean canUseByGuestNoCard) {
        // The guest counts as chosen when the singleton's name equals guestName ignoring case. A
        // missing singleton or name means not chosen.
        boolean isChoosedGuest = (GuestInfo.GetInstance() != null) && (GuestInfo.GetInstance().Name != null) && (GuestInfo.GetInstance().Name.equalsIgnoreCase(guestName));
        this.setEnableState(thresholdList, isChoosedGuest, canUseByGuestNoCard);

        if(hotelEnabledEcoupon != null && hotelEnabledEcoupon.size() > 0) {
            Iterator keyIterator = hotelEnabledEcoupon.keySet().iterator();
            while(keyIterator.hasNext()) {
                String key = (String)keyIterator.next();
                List<EcouponItem77> temp = (List)hotelEnabledEcoupon.get(key);
                this.setEnableState(temp, isChoosedGuest, canUseByGuestNoCard);
            }
        }
        // When a selection exists, only the selection is re-checked and re-rendered. Otherwise
        // only the row's count text is refreshed.
        boolean isUseCoupons = this.updateDisplayCanUseCouponsCount();
        if(isUseCoupons) {
            // 如果已经选择优惠券, 在 判断优惠券是否可用
            this.updateSelectCouponsAfterChangeName(isChoosedGuest);
        }

    }

    /**
     * 条件变化后重新计算权益可用数
     */
    public void updateBenefitsEnableStateByConditionChange(String guestName, boolean canUseByGuestNoCard) {
        // The benefit lists are re-flagged first, which deselects items that became unusable. The
        // per-group counts are then rebuilt from the remaining selected flags.
        boolean isChoosedGuest = (GuestInfo.GetInstance() != null) && (GuestInfo.GetInstance().Name != null) && (GuestInfo.GetInstance().Name.equalsIgnoreCase(guestName));
        if(!CommonUtils.isEmpty(benefitsListItems)) {
            Iterator groupIterator = benefitsListItems.iterator();

            while(groupIterator.hasNext()) {
                BenefitGroupItem e = (BenefitGroupItem) groupIterator.next();
                if(e != null) {
                    this.setEnableState(e.getBenefitList(), isChoosedGuest, canUseByGuestNoCard);
                }
            }
        }

        //更新选中数量
        if (!CommonUtils.isEmpty(benefitsListItems)) {
            int numCount;
            Iterator iterator = benefitsListItems.iterator();

            while (iterator.hasNext()) {
                BenefitGroupItem e = (BenefitGroupItem) iterator.next();
                if(e != null) {
                    numCount = 0;

                    EcouponItem77 itemB;
                    // The update clause runs after each next(), so every item is counted once: a
                    // list of selected, unselected, selected gives 2.
                    for (Iterator benefitIterator = e.getBenefitList().iterator(); benefitIterator.hasNext(); numCount = itemB.isSelected() ? numCount + 1 : numCount) {
                        itemB = (EcouponItem77) benefitIterator.next();
                    }

                    e.setSelectVoucherNum(numCount);
                }
            }
        }

        // Returns true when any benefit is still selected; only then are the selections re-checked
        // for cancellation.
        boolean isUserBenefit = this.setBenefitsDisplay();
        if(isUserBenefit) {
            // 如果已经选择权益，在 判断该权益券是否可用
            this.updateSelectBenefitsAfterChangeState();
        }
    }

    /**
     * Applies the rules in order, and the first one that fails disables and deselects the item,
     * sets a reason and moves to the next item. The rules are: the server's canUse flag, the
     * coupon and full-reduction permissions, the market-price threshold, the benefit permission,
     * the type-5 member-price threshold, the breakfast rules for type 3, and the self-use guest
     * check. An item that passes all of them is enabled with no reason.
     */
    private void setEnableState(List<EcouponItem77> mEcouponItem77List, boolean isChoosedGuest, boolean canUseByGuestNoCard) {
        if(!CommonUtils.isEmpty(mEcouponItem77List)) {
            Iterator itemIterator = mEcouponItem77List.iterator();
            while(itemIterator.hasNext()) {
                EcouponItem77 item = (EcouponItem77)itemIterator.next();
                // Every item starts from the server's canUse flag and reason before the local
                // rules are checked; items are not null-checked.
                item.setEnable(item.isCanUse());
                item.setUnableReason(item.getCanNotUseReason());
                if(!item.isCanUse()) {
                    item.setSelected(false);
                    continue;
                }
                if (item.getCouponType()==1&&!isCanUseEcopupn){//优惠券 check
                    item.setEnable(false);
                    item.setSelected(false);
                    if (!CommonUtils.isEmpty(eCouponsUsableReason)){
                        item.setUnableReason(eCouponsUsableReason);
                    }else {
                        item.setUnableReason("本订单暂不支持优惠券的使用");
                    }
                    continue;
                }
                if (item.getCouponType()==2){//满减券 check
                    if (!isCanUseThreshold){//不支持满减
                        item.setEnable(false);
                        item.setSelected(false);
                        if (!CommonUtils.isEmpty(fullSubtractionUsableReason)){
                            item.setUnableReason(fullSubtractionUsableReason);
                        }else {
                            item.setUnableReason("本订单暂不支持满减券的使用");
                        }
                        continue;
                    }
                    // Example: a threshold of 300 against a market total of 280 disables the
                    // coupon with the "满300元" reason. A threshold of 0 or less never blocks.
                    if (item.getThreshold() > 0 && item.getThreshold() > totalMarketPrice){//不满足限制条件（当前订单总门市价金额）
                        item.setEnable(false);
                        item.setSelected(false);
                        String str = String.format("门市价房费金额满%s元可使用", DecimalMath.formatFloat(item.getThreshold()));
                        item.setUnableReason(str);
                        continue;
                    }
                }
                // Any type other than 1 and 2, such as 3 or 5, counts as a benefit coupon for this
                // permission check.
                if (item.getCouponType() != 1 && item.getCouponType() != 2 && !isCanUseBenefits) {//不支持权益券
                    item.setEnable(false);
                    item.setSelected(false);
                    if (!CommonUtils.isEmpty(benefitsCouponUsableReason)){
                        item.setUnableReason(benefitsCouponUsableReason);
                    }else {
                        item.setUnableReason("本订单暂不支持权益券的使用");
                    }
                    continue;
                }
                // Compares against the member total minus the current coupon discount. Example:
                // threshold 500, member total 520 and a discount of 30 give 490, which is below
                // 500, so the item is disabled.
                if (item.getCouponType() == 5 && item.getThreshold() > 0 &&
                        item.getThreshold() > (totalCurrentPrice-discoutAmount)){//不满足限制条件（当前订单总房间会员价-优惠券减掉的钱）
                    item.setEnable(false);
                    item.setSelected(false);
                    String str = String.format("房间会员价总额满%s元可使用", DecimalMath.formatFloat(item.getThreshold()));
                    item.setUnableReason(str);
                    continue;
                }
                if (item.getCouponType()==3){
                    if (!isCanOnlineBuyBreakfast){//不支持在线购买早餐
                        item.setEnable(false);
                        item.setSelected(false);
                        item.setUnableReason("当前酒店不支持在线购买早餐");
                        continue;
                    }
                    // Type 3 items are also disabled whenever canUseByGuestNoCard is true, with
                    // the msg_161 text as reason.
                    if (canUseByGuestNoCard){
                        item.setEnable(false);
                        item.setSelected(false);
                        item.setUnableReason(mContext.getResources().getString(R.string.msg_161));
                        continue;
                    }
                }
                if (item.isSelfUse() && !isChoosedGuest) {//需本人使用的券，当前选择的非本人入住
                    item.setEnable(false);
                    item.setSelected(false);
                    item.setUnableReason("需本人本卡入住才可享此优惠");
                    continue;
                }
                item.setEnable(true);
                item.setUnableReason(null);
            }
            //可用的排在前面
            Collections.sort(mEcouponItem77List, new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    return compareCoupons((EcouponItem77) arg0, (EcouponItem77) arg1);
                }

                public int compareCoupons(EcouponItem77 mEcouponItem77, EcouponItem77 mEcouponItem772) {
                    return mEcouponItem77.isEnable() && mEcouponItem772.isEnable() ? 0 : (mEcouponItem77.isEnable() && !mEcouponItem772.isEnable() ? -1 : (!mEcouponItem77.isEnable() && mEcouponItem772.isEnable() ? 1 : 0));
                }
            });
        }
    }

    /**
     * Returns true when a regular or full-reduction coupon is selected, and in that case leaves
     * the row untouched. Otherwise it redraws the row for the current usable count.
     */
    public boolean updateDisplayCanUseCouponsCount() {
        boolean isUseCoupons = false;
        if ((this.selectedEcouponMap != null && this.selectedEcouponMap.size() > 0) || this.selectedThreshold != null) {
            isUseCoupons = true;
        } else {
            int couponCount = getCanUseCouponsCount();
            if (couponCount <= 0) {
                //当可用优惠券都为0时显示，优惠券显示不可用状态
                this.setEcouponViewWhenCanNotUseEcoupon();
            } else {
                //显示可用优惠券数量
                this.setUnSelectEcouponsState(couponCount);
            }
        }
        return isUseCoupons;
    }

    /**
     * When the chosen guest is not the cardholder, a self-use full-reduction coupon is dropped and
     * self-use entries are removed from the map itself. The remaining selection is then re-applied
     * against the stored daily prices, which recomputes discounts and notifies the listener.
     */
    private void updateSelectCouponsAfterChangeName(boolean isChoosedGuest) {
        if(this.selectedThreshold != null && this.selectedThreshold.isSelfUse() && !isChoosedGuest) {
            this.selectedThreshold = null;
        }

        if(this.selectedEcouponMap != null && this.selectedEcouponMap.size() > 0) {
            Iterator iter = this.selectedEcouponMap.entrySet().iterator();

            while(iter.hasNext()) {
                Map.Entry entry = (Map.Entry)iter.next();
                EcouponItem77 mEcouponItem77 = (EcouponItem77)entry.getValue();
                // Map values are not null-checked here.
                if(mEcouponItem77.isSelfUse() && !isChoosedGuest) {
                    iter.remove();
                }
            }
        }

        this.setSelectedEcouponMap(this.selectedEcouponMap, this.selectedThreshold, dailyPriceList);
    }

    /**
     * 变更权益本人本卡
     */
    void updateSelectBenefitsAfterChangeState() {
        // 取消不可用权益的选择
        String cancelUseBenefitTipsGropName = "";
        // For each group, every disabled item is deselected, and the ones that were selected are
        // counted and subtracted from the group's selected count. Names of groups that lost a
        // selection are joined with "、", so losses in groups A and B give "A、B".
        if(!CommonUtils.isEmpty(benefitsListItems)) {
            Iterator groupName = benefitsListItems.iterator();

            while(groupName.hasNext()) {
                BenefitGroupItem itemA = (BenefitGroupItem)groupName.next();
                if(itemA != null && !CommonUtils.isEmpty(itemA.getBenefitList())) {
                    boolean isHandle = false;
                    int cancelNum = 0;
                    Iterator itemBIterator = itemA.getBenefitList().iterator();

                    while(itemBIterator.hasNext()) {
                        EcouponItem77 itemB = (EcouponItem77)itemBIterator.next();
                        if(!itemB.isEnable()) {
                            if(itemB.isSelected()) {
                                isHandle = true;
                                ++cancelNum;
                            }

                            itemB.setSelected(false);
                        }
                    }

                    if(isHandle) {
                        if(!CommonUtils.isEmpty(cancelUseBenefitTipsGropName)) {
                            cancelUseBenefitTipsGropName = cancelUseBenefitTipsGropName + "、";
                        }

                        cancelUseBenefitTipsGropName = cancelUseBenefitTipsGropName + itemA.getName();
                    }

                    itemA.setSelectVoucherNum(itemA.getSelectVoucherNum() - cancelNum);
                }
            }

            // Redraws the benefit row from the updated counts.
            updadtBenefitListItem(benefitsListItems);
        }

        if(!CommonUtils.isEmpty(cancelUseBenefitTipsGropName)) {
            // Each affected group name appears twice in the toast, once per placeholder.
            ToastUtils.show(mContext,String.format("%s未达到使用条件，已为您自动取消%s的使用", cancelUseBenefitTipsGropName, cancelUseBenefitTipsGropName));
        }
    }

    /**
     * 获取选中的权益
     * @return
     */
    public List<EcouponItem77> getSelectedBenefit(){
        // Returns null when there are no groups, otherwise a new list, possibly empty, of the
        // selected items in group order. Callers must handle both null and empty.
        List<EcouponItem77> selectedBenefit = new ArrayList<>();
        if(CommonUtils.isEmpty(benefitsListItems)){
            selectedBenefit = null;
        }else {
            for(BenefitGroupItem itemList:benefitsListItems){
                for (EcouponItem77 e77:itemList.getBenefitList()){
                    if(e77.isSelected()){
                        selectedBenefit.add(e77);
                    }
                }
            }
        }
        return selectedBenefit;
    }

    /**
     * 清除选中的权益
     */
    public void clearSelectedBenefitListItem() {
        // Resets every group count and every item flag, then redraws. The discount listener is not
        // called.
        if (!CommonUtils.isEmpty(benefitsListItems)) {
            for (BenefitGroupItem itemList : benefitsListItems) {
                itemList.setSelectVoucherNum(0);
                for (EcouponItem77 e77 : itemList.getBenefitList()) {
                    e77.setSelected(false);
                }
            }
            //更新ui
            setBenefitsDisplay();
        }
    }

    /**
     * 设置当前第几页扩展信息
     * @param pageNumStr
     */
    public void setExtraPageNum(String pageNumStr) {
        this.pageNumStr=pageNumStr;
    }

    //获取总的所有优惠券，包括代金券、满减券、以及各权益代金券
    public EcouponData77 getEcouponData77(){
        return ecouponData77;
    }

    /**
     * 获取设置的总满减券
     */
    public EcouponItem77 getSelectedThreshold() {
        return selectedThreshold;
    }

    /**
     * Sets only the field. Nothing is redrawn and no discount is reported, unlike
     * setSelectedEcouponMap.
     */
    public void setSelectedThreshold(EcouponItem77 selectedThreshold) {
        this.selectedThreshold = selectedThreshold;
    }


    /**
     * Collects names of selected coupons that need the cardholder in person. At most one comes
     * from the regular map, because the loop breaks at the first. The full-reduction coupon is
     * added when it applies, plus the first such item in each benefit group. Names are joined with
     * "、", and null is returned when none is found.
     */
    public String getOneselfSelectCouponMsg() {
        String tipsName = "";
        boolean isHandle = false;
        Iterator iterator;
        String itemName;
        if (this.selectedEcouponMap != null && this.selectedEcouponMap.size() > 0) {
            iterator = this.selectedEcouponMap.keySet().iterator();

            while (iterator.hasNext()) {
                itemName = (String) iterator.next();
                EcouponItem77 itemIterator = (EcouponItem77) this.selectedEcouponMap.get(itemName);
                if (itemIterator != null && itemIterator.isSelfUse()) {
                    isHandle = true;
                    tipsName = tipsName + itemIterator.getCouponName();
                    break;
                }
            }
        }

        if (this.selectedThreshold != null && this.selectedThreshold.isSelfUse()) {
            if (!CommonUtils.isEmpty(tipsName)) {
                tipsName = tipsName + "、";
            }

            tipsName = tipsName + this.selectedThreshold.getCouponName();
            isHandle = true;
        }

        if (!CommonUtils.isEmpty(this.benefitsListItems)) {
            iterator = this.benefitsListItems.iterator();

            //每组权益只取第一个选中的本人本卡权益
            groupLoop:
            while (iterator.hasNext()) {
                BenefitGroupItem groupItem = (BenefitGroupItem) iterator.next();
                if (groupItem != null && !CommonUtils.isEmpty(groupItem.getBenefitList())) {
                    Iterator benefitIterator = groupItem.getBenefitList().iterator();

                    EcouponItem77 benefitItem;
                    // Moves through the group until an item is both selected and self-use. When
                    // the group runs out first, control goes on to the next group without adding a
                    // name.
                    do {
                        if (!benefitIterator.hasNext()) {
                            continue groupLoop;
                        }

                        benefitItem = (EcouponItem77) benefitIterator.next();
                    } while (!benefitItem.isSelected() || !benefitItem.isSelfUse());

                    if (!CommonUtils.isEmpty(tipsName)) {
                        tipsName = tipsName + "、";
                    }

                    tipsName = tipsName + benefitItem.getCouponName();
                    isHandle = true;
                }
            }
        }

        if (isHandle) {
            return "您选中的" + tipsName + "需本人本卡入住使用，若修改入住人信息将自动为您取消使用";
        } else {
            return null;
        }
    }


    /**
     * 当前有权益可用
     * @return
     */
    private int getCanUseBenefitCount(){
        // Counts only enabled benefit items across all groups, so it depends on setEnableState
        // having run.
        int benefitsNum = 0;
        if (!CommonUtils.isEmpty(benefitsListItems)){
            for (BenefitGroupItem item:benefitsListItems){
                if (item!=null&&item.getBenefitList()!=null) {
                    Iterator benefitIterator = item.getBenefitList().iterator();
                    while (benefitIterator.hasNext()) {
                        EcouponItem77 itemB = (EcouponItem77) benefitIterator.next();
                        //只统计可用的个数
                        if (itemB.isEnable()) {
                            benefitsNum++;
                        }
                    }
                }
            }
        }
        return benefitsNum;
    }

    /**
     * 有优惠券可用
     * @return
     */
    private int getCanUseCouponsCount(){
        // Keying by ticket number counts a coupon once even when it is listed under several dates.
        // Each kind is counted only while its permission flag is set. A full-reduction coupon and
        // a regular coupon with the same ticket number count as one.
        HashMap<String, EcouponItem77> hashMap = new HashMap<>();
        if (isCanUseEcopupn && hotelEnabledEcoupon != null && hotelEnabledEcoupon.size() > 0) {
            Iterator keyIterator = hotelEnabledEcoupon.keySet().iterator();

            while (keyIterator.hasNext()) {
                String key = (String) keyIterator.next();
                List<EcouponItem77> itemList = hotelEnabledEcoupon.get(key);
                if (!CommonUtils.isEmpty(itemList)) {
                    for (EcouponItem77 item : itemList) {
                        if (item.isEnable()) {//存在该张电子代金券
                            hashMap.put(item.getTiketNo(), item);
                        }
                    }
                }
            }
        }
        if (isCanUseThreshold && !CommonUtils.isEmpty(thresholdList)) {
            for (EcouponItem77 item : thresholdList) {
                if (item.isEnable()) {//存在该张满减券
                    hashMap.put(item.getTiketNo(), item);
                }
            }
        }
        return hashMap.size();
    }

    /**
     * With a full-reduction coupon, the value is parsed and truncated to whole units, and a failed
     * parse gives 0. Otherwise the per-day discounts are recomputed, which rewrites the given
     * daily prices and discoutTaxAmount without notifying the listener.
     */
    public float getDiscountPriceByDailyPrice(List<BaseDailyPrice> dailyPricelist) {
        float discount=0;
        if(selectedThreshold != null && !CommonUtils.isBlank(selectedThreshold.getCouponValue())) {
            try {
                discount = Float.parseFloat(selectedThreshold.getCouponValue());
            } catch (Exception parseException) {

            }
            // Example: "25.8" gives 25.
            discount = (int)discount;
        }else{
            discount = getSelectEcouponPriceCount(selectedEcouponMap, dailyPricelist);
        }
        return discount;
    }

    public boolean isUseThreshold() {
        return selectedThreshold != null;
    }

    /**
     * Returns 2 for a full-reduction coupon, 1 for a non-empty regular map and 0 for none; 2 wins
     * when both are set.
     */
    public int getSelectCouponType(){
        return selectedThreshold!=null?2:selectedEcouponMap!=null&&selectedEcouponMap.size()>0?1:0;
    }

    /**
     * onDiscountChanged fires at the end of every setSelectedEcouponMap with the room discount and
     * its tax part. The other four callbacks report row clicks.
     */
    public interface FillOrderExtraListener {
        void onRightsClick();
        void onEcouponClick();
        void onSubTitleClick();
        void onAleteRemindClick();
        void onDiscountChanged(float discountPrice,float discountTaxPrice);

    }
}
