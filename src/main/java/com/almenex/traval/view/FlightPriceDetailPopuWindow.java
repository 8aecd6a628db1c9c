/*
 * Builds a bottom-anchored, full-screen price breakdown popup for a flight order and computes the
 * amount payable. Callers construct it with a Context, call init with every price, quantity and
 * option flag, and then call show. init inflates the layout, stores the values, configures the
 * window and runs initView, which binds the rows and calls setData to fill them. setData decides
 * which optional rows to show and totals the per-person charges times the passenger count, plus
 * one-off charges, minus any coupon discount, clamping the result at zero. The close icon and the
 * Back key both dismiss the window.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almenex.traval.entity.FlightCoupon;
import com.almenex.traval.entity.QueryFlightCouponResponseBody;
import com.gallalia.R;

import java.util.List;

/**
 * 描述：价格详情
 */
public class FlightPriceDetailPopuWindow  extends PopupWindow implements View.OnClickListener {

    private View view;
    private RelativeLayout parent_layout;
    private ScrollView myScroll;
    private TextView tvTitle_one_number;
    private TextView tvTitle_one_price;
    private TextView tvTitle_twe_number;
    private TextView tvTitle_twe_price;
    private TextView tvTitle_three_number;
    private TextView tvTitle_three_price;
    private TextView tvTitle_four_number;
    private TextView tvTitle_four_price;
    private TextView tvTitle_five_number;
    private TextView tvTitle_five_price;
    private TextView tvTitle_six_number;
    private TextView tvTitle_six_price;
    private TextView tvTitle_saven_number;
    private TextView tvTitle_saven_price;
    private LinearLayout flight_price_three_ll;
    private LinearLayout flight_price_four_ll;
    private LinearLayout flight_price_five_ll;
    private LinearLayout flight_price_six_ll;
    private LinearLayout flight_price_saven_ll;
    private TextView flight_total_price_tv;
    private View flight_line_5;
    private ImageView flight_close_popu;
    private LinearLayout flight_price_orther_ll;

    /**
     * Per-person fare. setData multiplies it by number, as it does builderPrice and all three
     * safePrice values.
     */
    private int travalPrice;
    private int builderPrice;
    /**
     * Added once to the total when needInvoice is true. setData resets it to 0 when needInvoice is
     * false, so the total leaves it out.
     */
    private int invoicePrice;
    private int safePrice1;
    /**
     * One-off charge added once to the total rather than multiplied by number. No price text is
     * set for it in this popup.
     */
    private int ortherPrice;
    private Context context;
    /**
     * Passenger count, used both as the multiplier for per-person charges and as the quantity
     * shown on each row.
     */
    private int number;
    private boolean needInvoice;
    private LayoutInflater inflater;
    private boolean needSafe1;
    private boolean needSafe2;
    private boolean needSafe3;
    private QueryFlightCouponResponseBody queryFlightCouponResponseBody;
    /**
     * Fallback discount, used only when the checked coupons in queryFlightCouponResponseBody sum
     * to 0.
     */
    private int couponAmount;
    private int safePrice2;
    private int safePrice3;

    public FlightPriceDetailPopuWindow(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }
    /**
     * Must run before show. Every field is assigned before initView because initView ends in
     * setData, which reads them all. Each call inflates a fresh layout and replaces the content
     * view.
     */
    public void init(int travalPrice,int builderPrice,int invoicePrice,int safePrice1,int ortherPrice,
                     int number,boolean needInvoice,boolean needSafe1,
                     QueryFlightCouponResponseBody queryFlightCouponResponseBody,
                     boolean needSafe2,int safePrice2,boolean needSafe3,int safePrice3,int couponAmount){
        this.view = inflater.inflate(R.layout.flight_price_detail_ll, null);
        this.travalPrice = travalPrice;
        this.builderPrice = builderPrice;
        this.invoicePrice = invoicePrice;
        this.safePrice1 = safePrice1;
        this.ortherPrice = ortherPrice;
        this.number = number;
        this.needInvoice = needInvoice;
        this.needSafe1 = needSafe1;
        this.needSafe2 = needSafe2;
        this.needSafe3 = needSafe3;
        this.safePrice2 = safePrice2;
        this.safePrice3 = safePrice3;
        this.queryFlightCouponResponseBody = queryFlightCouponResponseBody;
        this.couponAmount = couponAmount;
        setContentView(view);
        // Full-screen window with no background drawable. Being focusable lets the content view
        // receive the Back key handled in initView.
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        setFocusable(true);
        initView();
    }
    public void show(View v){
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    public void closePopupWinodw() {
        // The isShowing guard makes the call a no-op when the popup was never shown or is already
        // dismissed.
        if (null != this && this.isShowing()) {
            dismiss();
        }
    }

    private void initView() {
        tvTitle_one_number = (TextView)view.findViewById(R.id.tvTitle_one_number);
        tvTitle_one_price = (TextView)view.findViewById(R.id.tvTitle_one_price);
        tvTitle_twe_number = (TextView)view.findViewById(R.id.tvTitle_twe_number);
        tvTitle_twe_price = (TextView)view.findViewById(R.id.tvTitle_twe_price);
        tvTitle_three_number = (TextView)view.findViewById(R.id.tvTitle_three_number);
        tvTitle_three_price = (TextView)view.findViewById(R.id.tvTitle_three_price);
        tvTitle_four_number = (TextView)view.findViewById(R.id.tvTitle_four_number);
        tvTitle_four_price = (TextView)view.findViewById(R.id.tvTitle_four_price);
        tvTitle_five_number = (TextView)view.findViewById(R.id.tvTitle_five_number);
        tvTitle_five_price = (TextView)view.findViewById(R.id.tvTitle_five_price);
        tvTitle_six_number = (TextView)view.findViewById(R.id.tvTitle_six_number);
        tvTitle_six_price = (TextView)view.findViewById(R.id.tvTitle_six_price);
        tvTitle_saven_number = (TextView)view.findViewById(R.id.tvTitle_saven_number);
        tvTitle_saven_price = (TextView)view.findViewById(R.id.tvTitle_saven_price);
        flight_price_three_ll = (LinearLayout)view.findViewById(R.id.flight_price_three_ll);
        flight_price_four_ll = (LinearLayout)view.findViewById(R.id.flight_price_four_ll);
        flight_price_five_ll = (LinearLayout)view.findViewById(R.id.flight_price_five_ll);
        flight_price_six_ll = (LinearLayout)view.findViewById(R.id.flight_price_six_ll);
        flight_price_saven_ll = (LinearLayout)view.findViewById(R.id.flight_price_saven_ll);
        flight_total_price_tv = (TextView)view.findViewById(R.id.flight_total_price_tv);
        flight_close_popu = (ImageView)view.findViewById(R.id.flight_close_popu);
        flight_price_orther_ll = (LinearLayout)view.findViewById(R.id.flight_price_orther_ll);
        flight_line_5 = (View)view.findViewById(R.id.flight_line_5);
        flight_close_popu.setOnClickListener(this);

        // On key-down, the Back key dismisses the popup and consumes the event. Other keys return
        // false, so normal handling continues.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
                    closePopupWinodw();
                    return true;
                }
                return false;
            }
        });
        setData();
    }

    /**
     * 勿动该方法
     */
    private void setData(){
        // The first two quantity labels always show the passenger count. Row three's quantity
        // depends on needSafe1 and is cleared later if that row becomes the discount row.
        tvTitle_one_number.setText("" + number + "张");
        tvTitle_twe_number.setText("" + number + "份");
        tvTitle_three_number.setText(needSafe1?(number + "份"):"0份");
        tvTitle_four_number.setText(""+ "0份");
        String rmb = context.getResources().getString(R.string.str_rmb);
        tvTitle_one_price.setText(rmb + travalPrice);
        tvTitle_twe_price.setText(rmb + builderPrice);
        // Insurance rows four to six are switched to visible only for a positive price. With a
        // price of 0 they keep whatever visibility the layout gives them.
        priceNotZeroShow(safePrice1, flight_price_four_ll);
        priceNotZeroShow(safePrice2,flight_price_five_ll);
        priceNotZeroShow(safePrice3, flight_price_six_ll);
        // The quantity labels for rows four to six are set to number whether or not those rows are
        // visible.
        itemLLNumber(number, tvTitle_four_number);
        itemLLNumber(number, tvTitle_five_number);
        itemLLNumber(number, tvTitle_six_number);
        // A non-positive invoice price with at least one passenger hides the invoice row, its
        // divider and the other-charge row, independently of needInvoice.
        if(invoicePrice <=0&& number > 0){
            flight_line_5.setVisibility(View.GONE);
            flight_price_saven_ll.setVisibility(View.GONE);
            flight_price_orther_ll.setVisibility(View.GONE);
        }
        // Index 0 is the summed face value of the checked coupons and index 1 is their count. A
        // null response passes a null list and yields {0, 0}.
        int [] priceArr = getTotalPrice(queryFlightCouponResponseBody!=null?queryFlightCouponResponseBody.FlightCouponList:null);
        // Row three is reused as the discount row, and checked coupons take precedence over
        // couponAmount. Example: checked coupons of 30 and 20 give priceArr[0] = 50, so the row
        // reads minus 50 even when couponAmount is 80.
        if((queryFlightCouponResponseBody!=null && priceArr[0]>0)||couponAmount>0){
            flight_price_three_ll.setVisibility(View.VISIBLE);
            tvTitle_three_number.setText("");
            if(priceArr[0]>0){
                tvTitle_three_price.setText(context.getResources().getString(R.string.str_minus_rmb) + priceArr[0]);
            }else{
                tvTitle_three_price.setText(context.getResources().getString(R.string.str_minus_rmb) + couponAmount);
            }
        }
        // The invoice is zeroed before the total is computed, so a disabled invoice never adds to
        // it.
        if(!needInvoice){
            flight_line_5.setVisibility(View.GONE);
            flight_price_saven_ll.setVisibility(View.GONE);
            flight_price_orther_ll.setVisibility(View.GONE);
            invoicePrice = 0;
        }else{
            tvTitle_saven_price.setText(context.getResources().getString(R.string.str_rmb) + invoicePrice);
        }
        // Example: fare 500, fee 50, insurance 30+0+0, 2 passengers, other 0, invoice 10, no
        // checked coupons and couponAmount 20 give 1000 + 100 + 60 + 0 + 10 - 20 = 1150. A
        // discount larger than the sum yields a negative value, which is shown as 0.
        int totalPrice = travalPrice * number + builderPrice * number + (safePrice1+safePrice2+safePrice3) * number
                + ortherPrice + invoicePrice-(priceArr[0]==0?couponAmount:priceArr[0]);
        flight_total_price_tv.setText(context.getResources().getString(R.string.str_rmb) + (totalPrice<0?0:totalPrice));
    }

    /**
     * Sums ParValue over the coupons whose isCheck is set and counts them. Unchecked coupons
     * contribute nothing, and a null or empty list returns {0, 0}.
     */
    private int[] getTotalPrice(List<FlightCoupon> FlightCouponList) {
        int [] price = new int[2];
        int totalPrice = 0;
        int totalNumber = 0;
        if(FlightCouponList!=null && FlightCouponList.size()>0){
            for (int i = 0; i < FlightCouponList.size(); i++) {
                FlightCoupon fc = FlightCouponList.get(i);
                if(fc.isCheck){
                    totalPrice += fc.ParValue;
                    totalNumber++;
                }
            }
        }
        price[0] = totalPrice;
        price[1] = totalNumber;
        return price;
    }

    private void itemLLNumber(int value, TextView textView) {
        textView.setText(value + "份");
    }

    /**
     * Only ever makes a row visible and never hides one, so a row that is visible by default stays
     * visible.
     */
    private void priceNotZeroShow(int value, LinearLayout linearLayout) {
        if(value>0){
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close icon has this listener registered in initView. The parent_layout and
        // myScroll branch takes no action.
        if (v.getId() == R.id.parent_layout||
                v.getId() == R.id.myScroll){

        }else if(v.getId() == R.id.flight_close_popu){
            closePopupWinodw();
        }
    }

}
