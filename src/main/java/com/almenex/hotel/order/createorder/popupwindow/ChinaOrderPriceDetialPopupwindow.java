/*
 * Popup window that shows an order's price breakdown: the room total, optional extra charges for a
 * purchased card and for breakfast, a grand total, a per-day price list, and breakfast line items.
 * The constructor inflates the layout and sets up a full-screen, focusable window. setData fills
 * every view from its arguments, and show places the window at the parent's origin. Tapping the
 * backdrop or pressing back closes it through closePopupWinodw. Amounts are shown in points when
 * isPointPay is set. Otherwise they are shown in the given currency, with an approximate figure
 * added from the summed daily PriceToCNY values.
 */
package com.almenex.hotel.order.createorder.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.almenex.hotel.fillorder.model.CardOrderInfo;
import com.almenex.hotel.order.createorder.adapter.ChinaOrderPriceAdapter;
import com.almenex.utils.PriceCalculator;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;
import com.gallalia.entity.BuyBreakfastResult;
import com.gallalia.entity.CreateOrderResult;

import java.text.DecimalFormat;
import java.util.List;

/**
 * ChinaOrderPriceDetialPopupwindow 酒店价格明细弹窗
 */
public class ChinaOrderPriceDetialPopupwindow extends PopupWindow {
    private View rootView;
    private View contentView;
    private TextView tvTotalRoomPrice;
    private TextView tvTotalPrice;//价格总计
    private TextView tvOtherPrice;// 其他价格
    private TextView otherTitleTv,buycardpriceTxt,tvbuybreakfastprice;// 其他费用标题
    private LinearLayout priceDetialLayBreakfast;
    private RelativeLayout relBuycard,relBuybreakfastrela;
    private LinearLayout relOtherTitle;
    private ListView priceList;
    private ChinaOrderPriceAdapter chinaOrderPriceAdapter;
    private Context context;
    /**
     * Formats to one decimal place, so 12.5 gives "12.5" and 30 gives "30.0". It is used for the
     * card and breakfast amounts.
     */
    private DecimalFormat myformat;

    public ChinaOrderPriceDetialPopupwindow(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.price_detail_pop_v2, null);
        RelativeLayout parentLayout = (RelativeLayout) contentView.findViewById(R.id.parent_layout);
        // Makes the backdrop partly transparent.
        parentLayout.setAlpha(0.85f);
        tvTotalRoomPrice = (TextView) contentView.findViewById(R.id.tvTotalRoomPrice);
        tvTotalPrice = (TextView) contentView.findViewById(R.id.tvTotalPrice);
        tvOtherPrice = (TextView) contentView.findViewById(R.id.price_detail_pop_v2_other_price_tv_id);
        otherTitleTv = (TextView) contentView.findViewById(R.id.price_detail_pop_v2_other_title_tv_id);
        priceList = (ListView) contentView.findViewById(R.id.roomPriceList);
        priceDetialLayBreakfast = (LinearLayout) contentView.findViewById(R.id.layBreakfast);
        relBuycard = (RelativeLayout) contentView.findViewById(R.id.relBuycard);
        buycardpriceTxt = (TextView) contentView.findViewById(R.id.price_detail_pop_v2_buycard_price_tv_id);
        relOtherTitle = (LinearLayout) contentView.findViewById(R.id.relOtherTitle);
        relBuybreakfastrela = (RelativeLayout) contentView.findViewById(R.id.relBuybreakfastrela);
        tvbuybreakfastprice = (TextView) contentView.findViewById(R.id.price_detail_pop_v2_buybreakfast_price_tv_id);

        ScrollView scrollView = (ScrollView) contentView.findViewById(R.id.myScroll);
        scrollView.smoothScrollTo(0, 0);
        this.setContentView(contentView);
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setBackgroundDrawable(null);
        this.setOutsideTouchable(false);
        // The window is focusable so that key events reach contentView, which the back-key
        // listener below depends on.
        this.setFocusable(true);
        this.update();
        // A tap on the root layout that no child consumes closes the window.
        parentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePopupWinodw();
            }
        });
        // return键触发关闭popupwindow
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN closes the window once per press, and returning true
                // consumes the event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    closePopupWinodw();
                    return true;
                }
                return false;
            }
        });
        myformat = new DecimalFormat("0.0");
    }

    /**
     * 设置所有价格信息
     *
     * @param days        天数
     */
    public void setData(List<CreateOrderResult.DailyPrice> dailyPrices, int days, float totalPrice,
                        float orderSubPrice, String currencyCode, BuyBreakfastResult brf, int totalBreakfastPrice,
                        float pointPrice, boolean isPointPay, CardOrderInfo cardInfo, int d) {
        // The card price counts only when cardInfo is present; otherwise it adds 0 to every total
        // below.
        float buycardoPrice = 0;
        if (cardInfo != null) {
            buycardoPrice = cardInfo.price;
        }
        // 计算房间价格
        float roomPrice = 0;
        // Sums each day's PriceToCNY and then multiplies by days, so entries of 300 and 400 with
        // days 2 give 1400. Because this is a for-each loop, dailyPrices must not be null.
        for (CreateOrderResult.DailyPrice d0 : dailyPrices) {
            roomPrice = roomPrice + d0.PriceToCNY;// 本币价格
        }
        roomPrice = roomPrice * days; // 房间总价
        if (isPointPay) {
            // The points total is totalPrice minus pointPrice, truncated to int, so 1500.7 - 200
            // shows "1300积分".
            tvTotalRoomPrice.setText((int) (totalPrice - pointPrice) + "积分");
        } else {
            // The string is totalPrice minus pointPrice, followed by "（约", the rmb string and
            // roomPrice minus pointPrice when roomPrice is positive. For example, 100, 0 and 700
            // give "100.0（约<rmb>700.0)". It then fills the currency and price placeholders of
            // str_185.
            String rmb = roomPrice > 0 ? totalPrice - pointPrice + "（约"+context.getResources().getString(R.string.str_rmb)
                    + "" + (roomPrice - pointPrice) + ")" : totalPrice - pointPrice + "";
            tvTotalRoomPrice.setText(context.getString(R.string.str_185).replace("${currency_type}", currencyCode).replace("${price}", rmb));
        }
        otherTitleTv.setText(R.string.str_109);
        // 其他费用显示
        if ((brf != null && brf.isBuy) || (cardInfo != null && cardInfo.price != 0)) {
            relOtherTitle.setVisibility(View.VISIBLE);
            double d1 = PriceCalculator.calculate(totalBreakfastPrice, buycardoPrice);
            tvOtherPrice.setText(context.getString(R.string.str_185).replace("${currency_type}", currencyCode).replace("${price}", d1 + ""));

            // The card row depends only on cardInfo being present, so a card priced 0 still gets a
            // row when breakfast alone opens this section.
            if (cardInfo != null) {// 购卡显示
                relBuycard.setVisibility(View.VISIBLE);
                buycardpriceTxt.setText(context.getResources().getString(R.string.str_rmb) + " " + myformat.format(cardInfo.price));

            } else {
                relBuycard.setVisibility(View.GONE);
            }

            // The breakfast row depends on totalBreakfastPrice being non-zero, not on brf.isBuy.
            if (totalBreakfastPrice != 0) {// 购买早餐
                relBuybreakfastrela.setVisibility(View.VISIBLE);
                tvbuybreakfastprice.setText(context.getResources().getString(R.string.str_rmb) + " " + myformat.format(totalBreakfastPrice));

            } else {
                relBuybreakfastrela.setVisibility(View.GONE);
            }

        } else {// 其它费用都没有 去掉其它费用
            relOtherTitle.setVisibility(View.GONE);
            contentView.findViewById(R.id.relBreakfastTitle).setVisibility(View.GONE);
            contentView.findViewById(R.id.line2).setVisibility(View.GONE);
            contentView.findViewById(R.id.layBreakfast).setVisibility(View.GONE);
        }
        // 设置总价
        if (isPointPay) {
            // The points grand total is room, sub-order, breakfast and card minus pointPrice,
            // floored at 0 and cast to int. For example, 1000 + 0 + 50 + 0 - 1200 gives "0积分".
            tvTotalPrice.setText((int) (totalPrice + orderSubPrice + totalBreakfastPrice + buycardoPrice - pointPrice > 0 ? totalPrice + orderSubPrice + totalBreakfastPrice + buycardoPrice - pointPrice : 0) + "积分");
        } else {
            // Builds the same sum as a string in the order currency, clamped at 0.
            String rmb = (totalPrice
                    + orderSubPrice + totalBreakfastPrice + buycardoPrice - pointPrice > 0 ? totalPrice
                    + orderSubPrice + totalBreakfastPrice + buycardoPrice - pointPrice : 0)
                    + "";
            if (roomPrice > 0) {
                // roomPrice is reused to hold the approximate grand total: roomPrice plus the
                // other charges minus points, clamped at 0. For example, 700 + 20 - 0 appends
                // "（约<rmb>720.0)".
                roomPrice = roomPrice
                        + orderSubPrice + totalBreakfastPrice + buycardoPrice - pointPrice > 0 ? roomPrice
                        + orderSubPrice + totalBreakfastPrice + buycardoPrice - pointPrice : 0;
                rmb += "（约"+ context.getResources().getString(R.string.str_rmb)+ roomPrice + ")";
            }
            tvTotalPrice.setText(context.getString(R.string.str_185).replace("${currency_type}", currencyCode).replace("${price}", rmb));
        }
        // A new adapter is built on each call. It receives whether any points were applied
        // (pointPrice > 0), the pay mode, the currency code and d.
        chinaOrderPriceAdapter = new ChinaOrderPriceAdapter(context, days);
        priceList.setAdapter(chinaOrderPriceAdapter);
        chinaOrderPriceAdapter.setData(dailyPrices, pointPrice > 0, isPointPay, null, currencyCode, d);

        // Breakfast rows are appended to whatever priceDetialLayBreakfast already holds.
        showBreakfastDetail(brf);
    }

    public void closePopupWinodw() {
        // Dismisses only when the window is showing, so calling this on a closed window does
        // nothing.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    public void show(View parent) {
        // Anchors at the top-left of the parent's window; with the MATCH_PARENT layout mode the
        // popup covers the screen.
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * Adds a voucher row first when vouchers were used, then one paid row, with money taking
     * priority over points when both are set. Only the first row gets the "早餐" label, so a paid
     * row after a voucher row keeps its layout default.
     */
    private void showBreakfastDetail(BuyBreakfastResult brf) {
        if (brf != null) {
            if (brf.isBuy) {
                String currentString = "";
                // Falls back to the rmb string when the breakfast currency code is empty.
                if (CommonUtils.isEmpty(brf.CurrencyCode))
                    currentString = context.getResources().getString(R.string.str_rmb);
                else currentString = brf.CurrencyCode;
                LinearLayout itemLayout = null;
                boolean isBVPayed = false;
                if (brf.isBreakfastVouchers) {
                    itemLayout = buyBreakfastDetail();
                    TextView tvNum = (TextView) itemLayout.findViewById(R.id.tvNum);
                    tvNum.setText("早餐");
                    TextView tvPay = (TextView) itemLayout.findViewById(R.id.tvPay);
                    tvPay.setText(currentString + "0(早餐劵)");
                    TextView tvTotal = (TextView) itemLayout.findViewById(R.id.tvTotal);
                    tvTotal.setText("x" + brf.deductionCount);
                    priceDetialLayBreakfast.addView(itemLayout);
                    isBVPayed = true;
                }

                itemLayout = buyBreakfastDetail();
                if (brf.isMoneyPay) {
                    if (!isBVPayed) {
                        TextView tvNum = (TextView) itemLayout.findViewById(R.id.tvNum);
                        tvNum.setText("早餐");
                    }
                    TextView tvPay = (TextView) itemLayout.findViewById(R.id.tvPay);
                    // The unit price is total money divided by the count, so 90 over 3 shows 30.
                    tvPay.setText(currentString + brf.totapMoney / brf.moneyCount);
                    TextView tvTotal = (TextView) itemLayout.findViewById(R.id.tvTotal);
                    tvTotal.setText("x" + brf.moneyCount);
                } else if (brf.isPointPay) {
                    if (!isBVPayed) {
                        TextView tvNum = (TextView) itemLayout.findViewById(R.id.tvNum);
                        tvNum.setText("早餐");
                    }
                    TextView tvPay = (TextView) itemLayout.findViewById(R.id.tvPay);
                    tvPay.setText(brf.totalPoint / brf.pointCount + "积分");
                    TextView tvTotal = (TextView) itemLayout.findViewById(R.id.tvTotal);
                    tvTotal.setText("x" + brf.pointCount);
                }
                // The row inflated above is added only when a paid mode is set; otherwise it is
                // dropped.
                if (brf.isMoneyPay || brf.isPointPay)
                    priceDetialLayBreakfast.addView(itemLayout);
            }
        }
    }

    private LinearLayout buyBreakfastDetail() {
        // A new row is inflated without a parent on each call, so each addView gets its own view.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.breakfast_item, null);
        return layout;
    }

}
