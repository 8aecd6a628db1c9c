/*
 * Shows a dialog where a hotel guest picks how many breakfast portions to buy, applies breakfast
 * vouchers fetched from the server, and prices whatever the vouchers don't cover as cash. One of
 * three factories fills the fields; onCreateView then resolves the currency, wires the views and
 * runs initData, which sends the voucher request (except in standalone mode) and sets the starting
 * state. Every change to the count or the deduction goes through refreshView and selectOption,
 * which rewrite the shared buyResult that is later handed to the callback. In standalone mode the
 * purchase is instead submitted as a server order, and the payment result comes back through
 * onActivityResult.
 */
package com.gallalia.UI.Order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almenex.htrip.model.HtripBreakfastPayInfo;
import com.almenex.htrip.response.BreakfastOrderResponse;
import com.almenex.utils.AppLogger;
import com.gallalia.R;
import com.gallalia.Common.ActionBar;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.StringUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.BreakfastTicketsResponse;
import com.gallalia.entity.BreakfastTicketResult;
import com.gallalia.entity.BuyBreakfastInfo;
import com.gallalia.entity.BuyBreakfastResult;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.widget.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Dialog fragment that is also the click listener for the discount row and the buy and cancel
 * buttons; it receives its network callbacks by passing itself to ApiClient.
 */
public class BuyBreakfastFragment extends BaseDialogFragment implements View.OnClickListener
{
    /**
     * Receives the final BuyBreakfastResult, either from confirmPurchase in embedded mode or from
     * onActivityResult after a successful payment.
     */
    public interface BreakfastCallback
    {
        public void onBreakfastResult(BuyBreakfastResult breakfastInfo);
    }

    private ActionBar actionBar;
    private TextView selectCountTV;
    private BuyBreakfastInfo breakfastInfo;
    private TextView checkInTV;
    private TextView checkOutTV;
    private TextView txtNightNum;

    private TextView txtIndex;
    private TextView tvMoney;
    private TextView tvMoneyValue;
    private TextView tvRemark;

    private RelativeLayout layBreakfastGiving;
    private TextView breakfastPriceTV;
    private TextView totalPriceTV;
    private ImageView subtractBreakfastIV;
    private ImageView addBreakfastIV;

    private Button btnCancel;

    /**
     * Upper bound for the count stepper; the plus button is disabled once curSelectedbreakfastNum
     * reaches it.
     */
    private int maxbreakfastNum;
    /**
     * Starts at 1, so a fresh dialog prices one portion; the stepper keeps it between 0 and
     * maxbreakfastNum.
     */
    private int curSelectedbreakfastNum = 1;
    private GuestDetailInfo guestDetail;
    /**
     * Result that refreshView, selectOption and showCashTotal keep writing to; for a prior
     * purchase it is the very object passed in as existingResult.
     */
    private BuyBreakfastResult buyResult;
    private BreakfastCallback callBack;
    /**
     * Voucher list from the last successful request 1; null until that response arrives.
     */
    private List<BreakfastTicketResult> tikets;
    private float singlePrice;
    private String breakfastRemark;
    private Button btnBuy;
    /**
     * Options shown in the deduction popup: one entry per portion count from 1 upward, with the
     * value-0 "no voucher" entry always last.
     */
    private List<DeductionOption> deductionOptions;
    /**
     * Label of the chosen deduction; the adapter compares each row label against it to decide
     * which row to highlight.
     */
    private String selectedText;
    /**
     * Number of portions currently covered by vouchers; 0 means everything is paid in cash.
     */
    private int deductionIndex = 0;
    private TextView tvBreakfastTip;
    /**
     * Undiscounted total, count times singlePrice, copied into buyResult.totalPrice.
     */
    private float totapMoney = 0;
    private String resNo;
    private String receiveNo;
    /**
     * When true, buying submits a server order and the dialog dismisses itself, rather than
     * returning a result to the caller.
     */
    private boolean standalone = false;
    private boolean closeActivity = false;
    /**
     * Per-portion amount that calcPrice multiplies by the count once it is positive; the factories
     * derive it from the price and the discounted price.
     */
    private double discountAmount = 0;
    private RelativeLayout bfDiscountRL;
    private String discountName;
    private TextView bfDiscountTV;
    private boolean moneyBuyHidden;
    private boolean bPayDisabled;
    private TextView bfDiscountTitleTV;
    private RelativeLayout relBreakfastDiscount;
    private ImageView imageArrow;
    private View line3;
    private String hotelId;
    private String checkInDate;
    private String currencyCode;
    private String breakfastPointTip;
    private int payCount = 0;
    private int cashCount = 0;
    private int submittedCount;
    private boolean hasPurchased = false;
    private final int typeOneConst = 1;
    private final int typeTwoConst = 2;
    /**
     * Set by a tap on the discount row so that the next loadDeductionOptions opens the popup;
     * refreshView clears it before it recomputes vouchers.
     */
    private boolean discountClick = false;
	private BuyBreakfastResult existingResult;

    /**
     * Embedded-mode factory. The cap is the product of its three counts, e.g. maxCount 1,
     * breakfastNum 2 and nightNum 3 give 6 portions. discountInfo is a pipe-separated string whose
     * third field is the discounted price and whose second field is the discount label.
     */
    public static BuyBreakfastFragment newInstance(
    		BreakfastCallback callBack, int breakfastNum, int nightNum,
			BuyBreakfastResult result, boolean bPayDisabled, int maxCount,
			String discountInfo, float price, String remark,
			String hotelId, String checkInDate, String pagepath)
    {
    	BuyBreakfastFragment instance = new BuyBreakfastFragment();
        instance.maxbreakfastNum = maxCount * breakfastNum * nightNum;
        instance.callBack = callBack;
        instance.existingResult = result;
        instance.moneyBuyHidden = bPayDisabled;
        instance.singlePrice = price;
        instance.breakfastPointTip = remark;
        instance.hotelId = hotelId;
        instance.checkInDate = checkInDate;
        if (StringUtils.isBlank(discountInfo))
        {
            instance.discountAmount = 0;
        }
        else
        {
            // A blank string or one with fewer than three fields leaves discountAmount at 0, so no
            // discount row is shown.
            String[] discountInfoArr = discountInfo.split("\\|");
            if (discountInfoArr.length > 2)
            {
                // For example, price 30 with a third field of 25 gives discountAmount 5.
                instance.discountAmount = price
                        - Double.parseDouble(discountInfoArr[2]);
                // Strips the "-" + currencyCode + "{0}" pattern from the label, then keeps only
                // the text before the first hyphen, unless that hyphen is the first character.
                instance.discountName = discountInfoArr[1].replace("-" + instance.currencyCode + "{0}", "");
                int index = instance.discountName.indexOf("-");
                if (index > 0)
                {
                    instance.discountName = instance.discountName.substring(0, index);
                }
            }
        }
        
        // Every factory stores the calling page path under "prePageNumStr" as the fragment
        // argument.
        final Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", pagepath);
		instance.setArguments(bundle);
		
        return instance;
    }

    /**
     * Standalone-capable factory. Its bPayDisabled argument selects standalone mode, and its
     * canUsePoint argument is stored in the bPayDisabled field. existingResult is a fresh empty
     * result, so isAlreadyBought is false.
     */
    public static BuyBreakfastFragment newInstance(String resNo,
            String receiveNo, int maxbreakfastNum, String remark, boolean bPayDisabled,
            BreakfastCallback callBack, double discount, boolean canUsePoint, float singlePrice, String breakfastTip,
            String hotelId, String checkInDate, String pagepath)
    {
        BuyBreakfastFragment instance = new BuyBreakfastFragment();
        instance.maxbreakfastNum = maxbreakfastNum;
        instance.existingResult = new BuyBreakfastResult();
        instance.standalone = bPayDisabled;
        instance.resNo = resNo;
        instance.receiveNo = receiveNo;
        instance.breakfastRemark = remark;
        instance.callBack = callBack;
        instance.singlePrice = singlePrice;
        instance.breakfastPointTip = breakfastTip;
        instance.hotelId = hotelId;
        instance.checkInDate = checkInDate;
        // discount is the discounted unit price: singlePrice 30 with discount 25 gives
        // discountAmount 5. A value of 0 or below means no discount.
        if (discount > 0)
        {
            instance.discountAmount = singlePrice
                    - discount;
        }
        else
        {
            instance.discountAmount = 0;
        }
        instance.bPayDisabled = canUsePoint;
        
        final Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", pagepath);
		instance.setArguments(bundle);
		
        return instance;
    }

    /**
     * Works like the previous factory, but also takes the closeActivity flag from canUsePoint and
     * the bPayDisabled field from payDisabled.
     */
    public static BuyBreakfastFragment newInstance(String resNo,
            String receiveNo, int maxbreakfastNum, String remark, boolean bPayDisabled, boolean canUsePoint,
            BreakfastCallback callBack, double discount, boolean payDisabled, float singlePrice,
            String breakfastTip, String hotelId, String checkInDate, String pagepath)
    {
        BuyBreakfastFragment instance = new BuyBreakfastFragment();
        instance.maxbreakfastNum = maxbreakfastNum;
        instance.existingResult = new BuyBreakfastResult();
        instance.standalone = bPayDisabled;
        instance.closeActivity = canUsePoint;
        instance.resNo = resNo;
        instance.receiveNo = receiveNo;
        instance.breakfastRemark = remark;
        instance.callBack = callBack;
        instance.singlePrice = singlePrice;
        instance.breakfastPointTip = breakfastTip;
        instance.hotelId = hotelId;
        instance.checkInDate = checkInDate;
        if (discount > 0)
        {
            instance.discountAmount = singlePrice
                    - discount;
        }
        else
        {
            instance.discountAmount = 0;
        }
        instance.bPayDisabled = payDisabled;
        
        final Bundle bundle = new Bundle();
		bundle.putString("prePageNumStr", pagepath);
		instance.setArguments(bundle);
		
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with no parent; the inherited view field is what every later
        // findViewById uses.
        view = inflater.inflate(R.layout.buy_breakfast, null);
        
        // Falls back to the str_rmb string when no prior result or currency code exists. This has
        // to run before initData, because the price texts are built from currencyCode.
        currencyCode = (existingResult == null || CommonUtils.isEmpty(existingResult.CurrencyCode)) ? getResources().getString(R.string.str_rmb) : existingResult.CurrencyCode;
        initViews();
        initData();
        return view;
    }

    private void initViews()
    {
        relBreakfastDiscount = (RelativeLayout) view.findViewById(R.id.relBreakfastDiscount);
        line3 = (View) view.findViewById(R.id.line3);
        bfDiscountRL = (RelativeLayout) view.findViewById(R.id.bfDiscountRL);
        
        bfDiscountTitleTV = (TextView) view.findViewById(R.id.bfDiscountTitleTV);
        bfDiscountTV = (TextView) view.findViewById(R.id.bfDiscountTV);
        actionBar = (ActionBar) view.findViewById(R.id.actionBar);
        selectCountTV = (TextView) view.findViewById(R.id.tvSelectCount);
        checkInTV = (TextView) view.findViewById(R.id.tvCheckInData);
        checkOutTV = (TextView) view.findViewById(R.id.tvCheckOutData);
        txtNightNum = (TextView) view.findViewById(R.id.txtNightNum);
        txtIndex = (TextView) view.findViewById(R.id.txtIndex);

        tvMoney = (TextView) view.findViewById(R.id.tvMoney);
        tvMoneyValue = (TextView) view.findViewById(R.id.tvMoneyValue);

        tvRemark = (TextView) view.findViewById(R.id.tvBreakfastRemark);
        // Standalone mode hides the payment-method section and shows the remark passed to the
        // factory, if it is not blank.
        if (standalone)
        {
            view.findViewById(R.id.payMethodTitleHIB).setVisibility(View.GONE);
            view.findViewById(R.id.payMethodLL).setVisibility(View.GONE);
            if (!StringUtils.isBlank(breakfastRemark))
            {
                tvRemark.setText(breakfastRemark);
                tvRemark.setVisibility(View.VISIBLE);
            }
        }
        tvBreakfastTip = (TextView) view.findViewById(R.id.tvBreakfastTip);
        layBreakfastGiving = (RelativeLayout) view.findViewById(R.id.layBreakfastGiving);
        breakfastPriceTV = (TextView) view.findViewById(R.id.breakfastPriceTV);
        totalPriceTV = (TextView) view.findViewById(R.id.totalPriceTV);
        imageArrow = (ImageView) view.findViewById(R.id.imageArrow);
        subtractBreakfastIV = (ImageView) view.findViewById(R.id.subtractBreakfastIV);
        addBreakfastIV = (ImageView) view.findViewById(R.id.addBreakfastIV);
        btnBuy = (Button) view.findViewById(R.id.btnBuy);
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        scrollView = (ScrollView) view.findViewById(R.id.myScroll);

        // ActionBar上返回事件监听
        actionBar.setOnClickHomeListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Standalone mode only closes the dialog, and also finishes the host activity when
                // closeActivity is set; embedded mode always finishes the host activity.
                if (standalone)
                {
                    dismiss();
                    if (closeActivity)
                    {
                        activity.finish();
                    }
                }
                else
                {
                    activity.finish();
                }
            }

        });
        relBreakfastDiscount.setOnClickListener(this);
        btnBuy.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // Both stepper icons share one listener, which tells them apart by view id.
        subtractBreakfastIV.setOnClickListener(CountClickListener);
        addBreakfastIV.setOnClickListener(CountClickListener);
    }
	private ScrollView scrollView;
	

    private void initData()
    {
        // With a discount the row starts at zero; calcPrice replaces this text once a count is
        // priced.
        if (discountAmount > 0)
        {
            bfDiscountTV.setText("-" + currencyCode
                    + String.format(activity.getResources().getString(R.string.str_254), "0"));
            bfDiscountTitleTV.setText(CommonUtils.isEmpty(discountName)?"线上特惠":discountName);
            bfDiscountRL.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
        }
        else
        {
            bfDiscountRL.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
        }
        // buyResult starts empty here and is swapped for existingResult in initState when a prior
        // purchase exists.
        breakfastInfo = new BuyBreakfastInfo();
        guestDetail = GuestDetailInfo.GetInstance();
        buyResult = new BuyBreakfastResult();
    	
        // The unit price label always uses the str_rmb string, not the resolved currencyCode.
        breakfastPriceTV.setText(getResources().getString(R.string.str_rmb) + String.valueOf(singlePrice));
        String breakfastTip = breakfastPointTip == null ? "" : breakfastPointTip;
        if (!StringUtils.isBlank(breakfastTip))
        {
            tvBreakfastTip.setText(breakfastTip);
            layBreakfastGiving.setVisibility(View.VISIBLE);
        }
        else
        {
            layBreakfastGiving.setVisibility(View.GONE);
        }
        // The voucher request goes out before initState runs; the voucher-dependent views are
        // updated again when onResponseSuccess handles request 1.
        if (!standalone)
        {
            requestVoucherList();
        }

        initState();
        if (moneyBuyHidden)
        {
            view.findViewById(R.id.relMoneyBuy).setVisibility(View.GONE);
        }
    }

    /**
     * Restores the count from a prior purchase, or keeps the default of 1, and then prices it
     * through refreshView.
     */
    private void initState()
    {
        CountOption selectedCount = new CountOption();
        DeductionOption selectedDeduction = new DeductionOption();

        // A prior purchase makes buyResult the caller's own object, so every later change to the
        // selection is written into existingResult.
        if (isAlreadyBought())
        {
            hasPurchased = true;
            buyResult = existingResult;
            AppLogger.logError("gg", "当前用户已购早餐");
            if (existingResult.isMoneyPay || existingResult.isPointPay || existingResult.isBreakfastVouchers)
            {
                // Only a prior voucher purchase fills selectedDeduction; otherwise it keeps value
                // 0 and a null label.
                if (existingResult.isBreakfastVouchers)
                {
                    selectedDeduction.value = existingResult.deductionCount;
                    selectedDeduction.label = existingResult.deductionCount + "份";
                }
                selectedCount.count = buyResult.totalCount;
                selectedCount.text = buyResult.totalCount + "份";
                curSelectedbreakfastNum = buyResult.totalCount;
            }
        }
        else
        {
            AppLogger.logError("yy", "initBuyBreakfast() sbMoney.setChecked(true)-2");
            selectedCount.count = 1;
            selectedCount.text = 1 + "份";
        }
        AppLogger.logError("yy", "是否积分购买：" + buyResult.isPointPay + " 是否现金："
                + buyResult.isMoneyPay);
        refreshView();
        // Runs after refreshView to restore the prior deduction. With value 0, selectOption
        // switches to cash for the whole count and clears the voucher flags.
        if (hasPurchased)
        {
            selectOption(selectedDeduction);
        }
    }

    /**
     * True only when the prior result has the voucher, cash or point flag set.
     */
    private boolean isAlreadyBought()
    {
        return existingResult != null
                && (existingResult.isBreakfastVouchers || existingResult.isMoneyPay || existingResult.isPointPay);
    }

    @Override
    public void onClick(View v)
    {
        DisplayUtils.onViewClick(v);
        switch (v.getId())
        {
        // Fetches the vouchers when none are loaded yet; otherwise it rebuilds the options. With
        // discountClick set, both paths end in showDeductionPopup.
        case R.id.relBreakfastDiscount:
        	discountClick = true;
            if (tikets == null || tikets.size() == 0)
            {
                requestVoucherList();
            }
            else
            {
                updateVouchers(tikets);
            }
            break;
        case R.id.btnBuy:
            if (standalone && bPayDisabled)
            {
            }
            if ("确认购买".equals(btnBuy.getText()) && deductionIndex > 0)
            {
            }
            
            confirmPurchase();
            break;
        default:
            break;
        }
    }

    /**
     * Shows deductionOptions in the popup list and marks the row whose label equals selectedText
     * in blue with the check image; every other row is drawn in the title color with the image
     * hidden.
     */
    private class BreakfastCountAdapter extends BaseAdapter
    {
        int titleColor = activity.getResources().getColor(R.color.title);
        int blueColor = activity.getResources().getColor(R.color.blue);

        @Override
        public int getCount()
        {
            return deductionOptions == null ? 0 : deductionOptions.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.select_buy_count, null);
                holder = new ViewHolder();
                holder.txetView = (TextView) convertView.findViewById(R.id.tvSelectCount);
                holder.imageView = (ImageView) convertView.findViewById(R.id.selected_img);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txetView.setText(deductionOptions.get(position).label);
            if (selectedText == null
                    || !deductionOptions.get(position).label.equals(selectedText))
            {
                holder.txetView.setTextColor(titleColor);
                holder.imageView.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.txetView.setTextColor(blueColor);
                holder.imageView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        private class ViewHolder
        {
            TextView txetView;
            ImageView imageView;
        }
    }

    /**
     * Without a discount, returns count times singlePrice. With one, it returns count times
     * discountAmount and rewrites the discount row with count times (singlePrice minus
     * discountAmount). For singlePrice 30, discountAmount 5 and count 2, that returns 10 and
     * labels the row with 50.
     */
    private float calcPrice(int count)
    {
        if (discountAmount > 0)
        {
            float currentPrice = (float) (count * discountAmount);
            bfDiscountTV.setText("-"
                    + currencyCode
                    + String.format(activity.getResources().getString(R.string.str_254),
                            String.valueOf(count * (singlePrice - discountAmount))));
            bfDiscountRL.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            return currentPrice;
        }
        else
        {
            return count * singlePrice;
        }
    }

    /**
     * Standalone mode dismisses the dialog on a zero count and otherwise submits an order.
     * Embedded mode marks buyResult as bought or not bought and hands it to the callback.
     */
    private void confirmPurchase()
    {
        if (standalone)
        {
            if (curSelectedbreakfastNum <= 0)
            {
                dismiss();
            }
            else
            {
                submitBreakfastOrder();
            }
        }
        else
        {
            if (curSelectedbreakfastNum > 0)
            {
                buyResult.isCancel = false;
                buyResult.isBuy = true;
            }
            else
            {
                buyResult.isCancel = false;
                buyResult.isBuy = false;
            }
            if (callBack != null)
            {
                callBack.onBreakfastResult(buyResult);
            }
        }
    }

    /**
     * Sends request id 2 with the reservation numbers and the count. submittedCount records the
     * count that was sent, since the stepper can still change before the response arrives.
     */
    private void submitBreakfastOrder() {
        JSONObject json = new JSONObject();
        try
        {
            json.put("hotelId", hotelId);
            json.put("resNo", resNo);
            json.put("receiveNo", receiveNo);
            json.put("breakfastCount", curSelectedbreakfastNum);
            submittedCount = curSelectedbreakfastNum;
            ApiClient.sendRequest(activity, new RequestInfo(2, "/local/Resv/CreateBreakfastOrder/",
                    json, new BreakfastOrderResponse(), this, true));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The plus and minus icons step the count by one and clamp it to the range 0 to
     * maxbreakfastNum, then reprice through refreshView.
     */
    private View.OnClickListener CountClickListener = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            if (R.id.addBreakfastIV == v.getId())
            {
                curSelectedbreakfastNum++;
                // When maxbreakfastNum is 0, an increment is pulled straight back to 0.
                if (curSelectedbreakfastNum > maxbreakfastNum)
                {
                    curSelectedbreakfastNum = maxbreakfastNum;
                }
                refreshView();
            }
            else if (R.id.subtractBreakfastIV == v.getId())
            {
                curSelectedbreakfastNum--;
                if (curSelectedbreakfastNum < 0)
                {
                    curSelectedbreakfastNum = 0;
                }
                refreshView();
            }
            
        }

    };

    /**
     * Central recompute after a count change. It updates the stepper icons and the total,
     * reapplies vouchers, and decides whether the cash section is shown and how much cash is due.
     */
    private void refreshView(){
        // At 0 only the plus icon is enabled, and at the cap only the minus icon; in between both
        // are enabled.
        if (curSelectedbreakfastNum <= 0)
        {
            subtractBreakfastIV.setImageResource(R.drawable.btn_subtract_n);
            addBreakfastIV.setImageResource(R.drawable.hotel_person_add_sign);
            subtractBreakfastIV.setEnabled(false);
            addBreakfastIV.setEnabled(true);
        }
        else if (curSelectedbreakfastNum >= maxbreakfastNum)
        {
            subtractBreakfastIV.setImageResource(R.drawable.hotel_person_delete_sign);
            addBreakfastIV.setImageResource(R.drawable.btn_add_n);
            subtractBreakfastIV.setEnabled(true);
            addBreakfastIV.setEnabled(false);
        }
        else
        {
            subtractBreakfastIV.setImageResource(R.drawable.hotel_person_delete_sign);
            addBreakfastIV.setImageResource(R.drawable.hotel_person_add_sign);
            subtractBreakfastIV.setEnabled(true);
            addBreakfastIV.setEnabled(true);
        }
        selectCountTV.setText(String.valueOf(curSelectedbreakfastNum));
        totalPriceTV.setText(currencyCode + String.valueOf(calcPrice(curSelectedbreakfastNum)));
        if (curSelectedbreakfastNum > 0)
        {
        	// Cleared so that the voucher recompute below auto-selects an option instead of
        	// opening the popup.
        	discountClick = false;
            
            boolean coveredByVouchers = applyVouchers();

            // Uses the deductionIndex just set by applyVouchers; for example, 3 portions with 2
            // vouchers leave a payCount of 1.
            payCount = curSelectedbreakfastNum - deductionIndex;
            totapMoney = curSelectedbreakfastNum * singlePrice;
            buyResult.totalCount = curSelectedbreakfastNum;
            buyResult.totalPrice = totapMoney;

            // When vouchers exist but fall short, deductionIndex equals the voucher count, which
            // is below the count, so the last branch applies. The first two branches apply only
            // when no vouchers are loaded and deductionIndex still holds an earlier choice.
            if (!coveredByVouchers)
            {
                boolean visibility = false;

                if(deductionIndex == curSelectedbreakfastNum){
                	resetPayMethod(0);
                }else if (curSelectedbreakfastNum < deductionIndex){
                    txtIndex.setText("请重新选择");
                    deductionIndex = 0;
                    visibility = true;
                }else if (curSelectedbreakfastNum > deductionIndex){
                    visibility = true;
                }
                setPayVisible(visibility);
                if(visibility){
                    showCashTotal(payCount);
                }
            }
            btnBuy.setText("确认购买");
        }
        else if (curSelectedbreakfastNum == 0)
        {
            // A zero count marks the result as cancelled and relabels the buy button, so
            // confirmPurchase reports the dialog as "no breakfast".
            buyResult.isBuy = false;
            buyResult.isCancel = true;
            btnBuy.setText("不购买早餐");
            tvMoneyValue.setText(currencyCode + 0.0);
        }
    }

    /**
     * Switches the discount row to a "no vouchers" state: it removes the row's click listener,
     * right-aligns the text and hides the arrow, so the popup can no longer be opened.
     */
    private void showNoVoucher()
    {
        AppLogger.logError("yy", "NoVoucherstip() sbMoney.setChecked(true) ");
        relBreakfastDiscount.setOnClickListener(null);
        txtIndex.setText("无早餐券");
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) txtIndex.getLayoutParams();
        rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        txtIndex.setLayoutParams(rp);
        imageArrow.setVisibility(View.GONE);
    }

    // Returns true when the vouchers cover every selected portion
    private boolean applyVouchers()
    {
        // With vouchers it picks the largest deduction possible, which is the option at index
        // min(voucher count, portion count) minus 1, because option values start at 1.
        boolean hasVouchers = tikets != null && tikets.size() > 0;
        if (hasVouchers)
        {
            updateVouchers(tikets);
            int ticketCount = tikets.size();
            AppLogger.logError("yy", "总购买份数:" + curSelectedbreakfastNum + " 早餐券:" + ticketCount);
            // 如果早餐券大于份数 默认按份数处理
            DeductionOption selectedDeduction;
            boolean coveredAll = true;
            // For example, 5 vouchers and 3 portions select "3份" and report full coverage; 2
            // vouchers and 3 portions select "2份" and report false.
            if (ticketCount >= curSelectedbreakfastNum)
            {
                selectedDeduction = deductionOptions.get(curSelectedbreakfastNum - 1);
            }
            else
            {
                selectedDeduction = deductionOptions.get(ticketCount - 1);
                coveredAll = false;
            }
            selectOption(selectedDeduction);
            return coveredAll;
        }
        else
        {
            tvMoney.setTextColor(getResources().getColor(R.color.color_666666));
            tvMoney.setVisibility(View.VISIBLE);
            // With no vouchers loaded, every portion not covered by an earlier deduction is priced
            // as cash; for example, 3 portions at 30 with no discount and no deduction give 90.
            cashCount = curSelectedbreakfastNum - deductionIndex;
            float currentPrice = calcPrice(cashCount);
            tvMoney.setText("计入订单总额");
            tvMoneyValue.setText(currencyCode + String.valueOf(currentPrice));

            buyResult.moneyCount = cashCount;
            buyResult.totapMoney = currentPrice;
            buyResult.payMethod = "现金";
            buyResult.isMoneyPay = true;
            
            return false;
        }
    }

    /**
     * Lists deductionOptions in a popup anchored at the bottom of the fragment view. A tapped row
     * is applied through selectOption before the popup closes.
     */
    private void showDeductionPopup()
    {
        MyPopupWindow popWindow = new MyPopupWindow(activity, R.layout.select_breakfast_count);
        TextView txtTitle = (TextView) popWindow.findViewById(R.id.tvTitle);
        txtTitle.setText("请选择抵扣份数");
        ListView countLV = (ListView) popWindow.findViewById(R.id.listviewCount);

        countLV.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                DeductionOption chooseOption = deductionOptions.get(position);
                selectOption(chooseOption);
                popWindow.dismiss();
            }
        });
        countLV.setAdapter(new BreakfastCountAdapter());
        popWindow.findViewById(R.id.btnCancel).setOnClickListener(v -> popWindow.dismiss());
        popWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Applies a deduction to buyResult. A positive value records the vouchers used and shows cash
     * for any remainder; 0 switches to cash for the whole count; null resets the deduction to 0.
     */
    private void selectOption(DeductionOption selectedOption)
    {
        if (selectedOption != null)
        {
            selectedText = selectedOption.label;
            txtIndex.setText(selectedOption.label);
            deductionIndex = selectedOption.value;
            AppLogger.logError("yy", "当前早餐券抵扣份数：" + deductionIndex);
            AppLogger.logError("gg", "DeductionBreakfast...deductionIndex=" + deductionIndex);
            if (deductionIndex > 0)
            {
                // For example, 3 portions with value 2 at a price of 30 give a payCount of 1,
                // totalSecurities of 60 and the first two ticket numbers.
                payCount = curSelectedbreakfastNum - deductionIndex;
                buyResult.deductionCount = deductionIndex;
                buyResult.totalSecurities = deductionIndex * singlePrice;
                buyResult.payMethod = "早餐劵";
                buyResult.isBreakfastVouchers = true;
                buyResult.TicketNo = buildTicketNos(deductionIndex);
                boolean canUseMoney = false;
                // Vouchers covering every portion clear the cash and point flags and hide the
                // payment section.
                if (deductionIndex == curSelectedbreakfastNum)
                {
                	resetPayMethod(0);
                }
                else
                {
                    canUseMoney = true;
                }
                setPayVisible(canUseMoney);
                if(canUseMoney){
                    showCashTotal(payCount);
                }
            }
            else if (deductionIndex == 0)
            {
                setPayVisible(true);
                AppLogger.logError("yy", "DeductionBreakfast()..sbMoney.setChecked(true)");
                // Choosing no vouchers clears the voucher flags, so only cash remains recorded.
                resetPayMethod(1);
                showCashTotal(curSelectedbreakfastNum);
            }
        }
        else
        {
            deductionIndex = 0;
            setPayVisible(true);
            showCashTotal(curSelectedbreakfastNum);
        }
    }

    /**
     * Prices count portions through calcPrice, so the cash amount is discounted when a discount
     * applies. It records them as the cash part of buyResult and clears the point-pay flag.
     */
    private void showCashTotal(int count){
        float currentPrice = calcPrice(count);
        tvMoney.setText("计入订单总额");
        tvMoneyValue.setText(currencyCode + String.valueOf(currentPrice));
        AppLogger.logError("h1", "现金计算.....");
        buyResult.moneyCount = count;
        buyResult.totapMoney = currentPrice;
        buyResult.payMethod = "现金";
        buyResult.isMoneyPay = true;
        AppLogger.logError("h1", "setPayMethod...buyResult.isMoneyPay = true");
        buyResult.isPointPay = false;
    }
    
    /**
     * Type 0 clears the cash and point payment, type 1 clears the voucher deduction; any other
     * value changes nothing.
     */
    private void resetPayMethod(int type){
    	if (type == 0) {
    		buyResult.isMoneyPay = false;
    		buyResult.isPointPay = false;
    		buyResult.totapMoney = 0;
    	} else if (type == 1) {
    		buyResult.isBreakfastVouchers = false;
    		buyResult.totalSecurities = 0;
    	}
    }

    /**
     * Joins the first count ticket numbers, each followed by a comma, e.g. "T1,T2," for 2. It
     * returns null when no vouchers are loaded. count must not exceed the list size, which holds
     * for option values because they stop at the voucher count.
     */
    private String buildTicketNos(int count)
    {
        StringBuilder ticketNos = null;
        if (tikets != null && tikets.size() > 0)
        {
            ticketNos = new StringBuilder();
            for (int i = 0; i < count; i++)
            {
                ticketNos.append(tikets.get(i).TicketNo).append(",");
            }
        }
        return ticketNos == null ? null : ticketNos.toString();
    }

    class CountOption
    {
        public String text;
        public int count;
    }

    class DeductionOption
    {
        public String label;
        public int value;
    }

    /**
     * Rebuilds the deduction options from the voucher list, or switches to the "no vouchers" state
     * when the list is null or empty.
     */
    private void updateVouchers(List<BreakfastTicketResult> tickets)
    {
        boolean hasVouchers = tickets != null && tickets.size() > 0;
        if (hasVouchers)
        {
            loadDeductionOptions(tickets.size(), curSelectedbreakfastNum);
        }
        else
        {
            showNoVoucher();
        }
    }

    /**
     * Builds options from 1 up to the smaller of the voucher count and the portion count, then
     * appends the value-0 entry. For example, 2 vouchers and 3 portions give "1份", "2份" and
     * "不使用早餐劵". A voucher count of 0 leaves the options unchanged.
     */
    private void loadDeductionOptions(int count, int breakfastNum)
    {
        AppLogger.logError("gg", "早餐劵总数：" + count + " 购早数：" + breakfastNum + " 总购早数：" + maxbreakfastNum);
        if (count > 0)
        {
            int latestCount = 0;
            if (count >= breakfastNum)
            {
                latestCount = breakfastNum;
            }
            else if (count < breakfastNum)
            {
                latestCount = count;
            }
            if (deductionOptions == null)
            {
                deductionOptions = new ArrayList<BuyBreakfastFragment.DeductionOption>();
            }
            else
            {
                deductionOptions.clear();
            }
            for (int i = 1; i < latestCount + 1; i++)
            {
                DeductionOption option = new DeductionOption();
                option.label = i + "份";
                option.value = i;
                deductionOptions.add(option);
            }
            DeductionOption option = new DeductionOption();
            option.value = 0;
            option.label = "不使用早餐劵";
            deductionOptions.add(option);
            // A tap on the discount row opens the popup. Without a prior purchase it selects index
            // 0 instead: one portion, or the "no voucher" entry when the portion count is 0.
            if(discountClick){
            	showDeductionPopup();
            }else if(!hasPurchased){
                selectOption(deductionOptions.get(0));
            }
        }
    }

    /**
     * Hiding also hides line1, but showing does not bring it back.
     */
    private void setPayVisible(boolean visibled){
        if(visibled){
            view.findViewById(R.id.layPay).setVisibility(View.VISIBLE);
            view.findViewById(R.id.relMoneyBuy).setVisibility(View.VISIBLE);
        }else{
            view.findViewById(R.id.layPay).setVisibility(View.GONE);
            view.findViewById(R.id.line1).setVisibility(View.GONE);
            view.findViewById(R.id.relMoneyBuy).setVisibility(View.GONE);
        }
    }

    /**
     * Sends request id 1 for the current user's vouchers at this hotel and check-in date; the
     * reply is handled in onResponseSuccess.
     */
    private void requestVoucherList()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("HotelID", hotelId);
            json.put("CheckInDate", checkInDate);
            ApiClient.sendRequest(activity, new RequestInfo(1,
                    "/local/Resv/GetCurrentUserBreakfastList/", json,
                    new BreakfastTicketsResponse(), this, true));
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int reqId)
    {
        // Both request ids show a progress dialog, unless the activity is finishing or the dialog
        // is already showing.
        switch (reqId)
        {
        case 1:
        case 2:
            dialog = DialogHelper.showMessageDialog(activity, "", false, true);
            if (dialog != null)
            {
                if (DialogHelper.isActivityFinishing(activity))
                {

                }
                else if (dialog.isShowing())
                {

                }
                else
                {
                    dialog.show();
                }
            }
            break;
        default:
            break;
        }

        return super.onBeforeRequest(reqId);
    }

    /**
     * Shows the server's breakfast comments in the remark text, replacing any remark set in
     * initViews.
     */
    private void handleVoucherResponse(BreakfastTicketsResponse response)
    {
        if (response != null)
        {
            tvRemark.setText(response.getBreakfastComments());
            AppLogger.logError("gg", "是否支持积分购买：" + response.getCanUsePoint());
        }
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int reqId)
    {
        // The progress dialog from onBeforeRequest is closed before the response is handled.
        if (dialog != null)
        {
            dialog.cancel();
        }
        if (response.isSuccess())
        {
            switch (reqId)
            {
            case 1:
                BreakfastTicketsResponse btRsp = (BreakfastTicketsResponse) response;
                handleVoucherResponse(btRsp);
                // Vouchers are stored before updateVouchers, so later count changes and taps on
                // the discount row reuse them without a new request.
                tikets = btRsp.getTickets();
                updateVouchers(tikets);
                break;

            case 2:
                BreakfastOrderResponse boRsp = (BreakfastOrderResponse) response;
                HtripBreakfastPayInfo payInfo = boRsp.getPayInfo();
                if (payInfo != null)
                {
                    // Builds a CommonOrderInfo from the returned pay info, converting TotalAmount
                    // to float.
                    new CommonOrderInfo(payInfo.BusinessId,
                            payInfo.OrderId, payInfo.OrderTitle, (float) payInfo.TotalAmount);
                }
                break;

            default:
                break;
            }
        }
        else
        {
            // A failed reply for either request falls back to cash: it shows the server message,
            // disables the voucher row and prices the full count in cash.
            ToastUtils.show(activity, response.getMessage());
            AppLogger.logError("gg", "早餐券获取失败....");
            showNoVoucher();
            setPayVisible(true);
            showCashTotal(curSelectedbreakfastNum);
        }

        return super.onResponseSuccess(response, reqId);
    }

    @Override
    public boolean onResponseError(Throwable errMsg, String strMsg, int reqId)
    {
        if (dialog != null)
        {
            dialog.cancel();
        }
        // A transport error gets the same cash fallback as a failed reply.
        showNoVoucher();
        setPayVisible(true);
        showCashTotal(curSelectedbreakfastNum);
        return super.onResponseError(errMsg, strMsg, reqId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 3 with an OK result and a data intent counts as a payment result.
        if (resultCode == Activity.RESULT_OK && requestCode == 3 && data != null)
        {
            if (data.getBooleanExtra("isBreakfastPaySuccess", false))
            {
                if (bPayDisabled)
                {
                }
                // Reports a fresh result with only isBuy set, not the accumulated buyResult. The
                // dismiss allows state loss because this callback can arrive after the fragment
                // state is saved.
                BuyBreakfastResult result = new BuyBreakfastResult();
                result.isBuy = true;
                if (callBack != null)
                {
                    callBack.onBreakfastResult(result);
                }
                dismissAllowingStateLoss();
            }
            else if (bPayDisabled)
            {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
