/*
 * A bottom bar for the overseas fill-order page that totals the stay price, shows it with its
 * currency, and passes submit and detail taps to an OrderPriceBarListener. setPayPrice does the
 * work: it resets the totals, walks the daily prices, multiplies by couponValue, subtracts
 * creditPoint and rounds to two decimals. It then refreshes the main amount and a secondary line
 * for any amount in another currency and for points. The getters return the figures from the most
 * recent setPayPrice call.
 */
package com.almenex.hotel.fillorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.order.createorder.model.OverseaDailyPrice;
import com.almenex.hotel.order.createorder.model.OverseaPriceItem;
import com.almenex.hotel.order.createorder.model.PayWidgetEntity;
import com.almenex.utils.DecimalMath;
import com.almenex.utils.AlmenexUtils;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.math.BigDecimal;
import java.util.List;

public class CVOverseaFillOrderPriceBar extends LinearLayout {

    private Context mContext;
    private TextView currencyCodeTv;    // 币种显示
    private TextView payPriceTv;    // 实际支付显示
    private TextView otherPayDesTv;     // 其他费用描述
    private TextView otherPayDesTagTv;
    private View priceDetailView;   // 详情按钮
    private ImageView priceDetailIv;    // 详情按钮
    private TextView submitTv;
    private TextView showCountTv;

    private OrderPriceBarListener orderPriceBarListener;

    private String pageNumStr;
    public static final String RMB_FLAG_STR = "CNY";
    /**
     * Both codes start as CNY and are changed only by non-empty price codes. setPayPrice never
     * resets them, so they keep the last code seen across calls.
     */
    private String currencyCode = RMB_FLAG_STR; //币种
    private String aboutCurrencyCode = RMB_FLAG_STR; //目的币种
	// 价格
    public float roomPrice;
    private float taxPrice;
	private float aboutPayPrice = 0f; //目的支付
    public float payTotalPrice;

    public CVOverseaFillOrderPriceBar(Context context) {
        super(context);
        init(context);
    }

    public CVOverseaFillOrderPriceBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVOverseaFillOrderPriceBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OrderPriceBarListener {
        void onSubmitClick();

        void onDetailClick();
    }

    public void setOrderPriceBarListener(OrderPriceBarListener orderPriceBarListener) {
        this.orderPriceBarListener = orderPriceBarListener;
    }

    private void init(Context context) {
        this.mContext = context;

        View v = LayoutInflater.from(mContext).inflate(R.layout.cv_hz_fill_order_price_bar, this);

        currencyCodeTv = (TextView) v.findViewById(R.id.cvHzFillOrderPriceBarPayCurrencyCodeTv);
        payPriceTv = (TextView) v.findViewById(R.id.cvHzFillOrderPriceBarPayPriceTv);
        otherPayDesTv = (TextView) v.findViewById(R.id.cvHzFillOrderPriceBarOtherPriceInfoTv);
        otherPayDesTagTv = (TextView) v.findViewById(R.id.cvHzFillOrderPriceBarOtherPriceInfoDesTv);
        priceDetailView = v.findViewById(R.id.cvHzFillOrderPriceBarDetail);
        priceDetailIv = (ImageView) v.findViewById(R.id.cvHzFillOrderPriceBarDetailIv);
        submitTv = (TextView) v.findViewById(R.id.cvHzFillOrderPriceBarSubmitTv);
        showCountTv = (TextView) v.findViewById(R.id.cvHzFillOrderPriceBarPayCurrencyCodeshowcountTv);

        priceDetailView.setOnClickListener(onClickListener);
        submitTv.setOnClickListener(onClickListener);
    }

    /**
     * Taps are ignored while no listener is set.
     */
    View.OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cvHzFillOrderPriceBarSubmitTv:
                    if (orderPriceBarListener != null) {
                        orderPriceBarListener.onSubmitClick();
                    }
                    break;
                case R.id.cvHzFillOrderPriceBarDetail:
                    if (orderPriceBarListener != null) {
                        orderPriceBarListener.onDetailClick();
                    }
                    break;

            }
        }
    };

    /**
     * 设置底栏总价
     *
     * @param splitPriceByCurreny 是否按币种计算目的支付
     */
    public void setPayPrice(List<OverseaDailyPrice> priceList, int couponValue, float creditPoint, boolean splitPriceByCurreny) {
        // All four totals are reset on every call so that repeated calls don't accumulate. An
        // empty list leaves them at zero and does not refresh the views.
        roomPrice = 0f;
        taxPrice = 0f;
        aboutPayPrice = 0f;
        payTotalPrice = 0f;
        if (CommonUtils.isEmpty(priceList)) {
            return;
        }
        boolean aboutPriceCounted = false; // 今天已经计算过目的付款币种
        for (OverseaDailyPrice item : priceList) {
            // A day with null Prices ends the method at once, keeping the partial sums and
            // skipping every view update.
            if (item.Prices == null) {
                return;
            }
            // A single-price day adds its currentPrice, and any positive tax, to the main totals
            // in that currency.
            if (item.Prices.size() == 1) { // 只有一个价(币种)时
                OverseaPriceItem priceItem = item.Prices.get(0);
                roomPrice += priceItem.currentPrice;
                if (priceItem.TaxAmount > 0) {
                    taxPrice += priceItem.TaxAmount;
                }
                if (!CommonUtils.isEmpty(priceItem.CurrencyCode)) {
                    currencyCode = priceItem.CurrencyCode;
                }
            } else { // 多个价(币种)时
                // Reset per day, so at most one price whose code fails isSpecialCode is counted
                // each day.
                aboutPriceCounted = false;
                // In split mode, every special-code price adds to the room and tax totals, and
                // only the first other price of the day adds its marketPrice to aboutPayPrice.
                if (splitPriceByCurreny) {
                    for (OverseaPriceItem priceItem : item.Prices) {
                        if (AlmenexUtils.isSpecialCode(priceItem.CurrencyCode)) {
                            roomPrice += priceItem.currentPrice;
                            if (priceItem.TaxAmount > 0) {
                                taxPrice += priceItem.TaxAmount;
                            }
                            if (!CommonUtils.isEmpty(priceItem.CurrencyCode)) {
                                currencyCode = priceItem.CurrencyCode;
                            }
                        } else if (!aboutPriceCounted) {
                            aboutPriceCounted = true;
                            aboutPayPrice += priceItem.marketPrice;
                            if (!CommonUtils.isEmpty(priceItem.CurrencyCode)) {
                                aboutCurrencyCode = priceItem.CurrencyCode;
                            }
                        }
                    }
                } else {
                    // Otherwise the roles swap: every special-code price adds its marketPrice to
                    // aboutPayPrice, and only the first other price of the day feeds the room and
                    // tax totals.
                    for (OverseaPriceItem priceItem : item.Prices) {
                        if (AlmenexUtils.isSpecialCode(priceItem.CurrencyCode)) {
                            aboutPayPrice += priceItem.marketPrice;
                            if (!CommonUtils.isEmpty(priceItem.CurrencyCode)) {
                                aboutCurrencyCode = priceItem.CurrencyCode;
                            }
                        } else if (!aboutPriceCounted) {
                            aboutPriceCounted = true;
                            roomPrice += priceItem.currentPrice;
                            if (priceItem.TaxAmount > 0) {
                                taxPrice += priceItem.TaxAmount;
                            }
                            if (!CommonUtils.isEmpty(priceItem.CurrencyCode)) {
                                currencyCode = priceItem.CurrencyCode;
                            }
                        }
                    }
                }
            }
        }
        // 总支付价
        roomPrice *= couponValue;
        // couponValue multiplies the room, tax and about-pay sums before points are taken off. For
        // example, two nights at 100 each with tax 10 each, couponValue 2 and creditPoint 50 give
        // room 400, tax 40, and a total of 440 - 50 = 390.
        taxPrice *= couponValue;
        payTotalPrice += roomPrice + taxPrice;      // 总价= 房费 + 税
        aboutPayPrice *= couponValue;  // 目的支付
        payTotalPrice -= creditPoint;
        // Points larger than the total clamp it to zero instead of going negative.
        if (payTotalPrice < 0) {
            payTotalPrice = 0;
        }
        // new BigDecimal(float) keeps the float's exact binary value, and HALF_UP rounds that
        // value to two places.
        BigDecimal b = new BigDecimal(payTotalPrice);
        payTotalPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();   // 保留两位小数
        b = new BigDecimal(aboutPayPrice);
        aboutPayPrice = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();   // 保留两位小数

        setPayPriceView(); // 设置底栏总价

        StringBuilder desStr = new StringBuilder();
        // The secondary text is str_560 plus the about currency and amount, shown only when that
        // amount is positive. Points append str_507 and currencyCode to it, while the point value
        // itself goes into otherPayDesTv. Both views are hidden when this text ends up empty.
        if (aboutPayPrice > 0) {
            desStr.append(mContext.getResources().getString(R.string.str_560));
            desStr.append(aboutCurrencyCode);
            desStr.append(DecimalMath.formatFloat(aboutPayPrice));
        }
        if (creditPoint > 0) {
            desStr.append(mContext.getResources().getString(R.string.str_507)).append(currencyCode);
            otherPayDesTv.setText(creditPoint + "");
        } else {
            otherPayDesTv.setText("");
        }
        if (!CommonUtils.isEmpty(desStr.toString())) {    // 有其他支付
            otherPayDesTv.setVisibility(View.VISIBLE);
            otherPayDesTagTv.setText(desStr.toString());
            otherPayDesTagTv.setVisibility(View.VISIBLE);
        } else {
            otherPayDesTv.setVisibility(View.GONE);
            otherPayDesTagTv.setVisibility(View.GONE);
        }
    }

    /**
     * A null entity leaves the current text unchanged.
     */
    public void setShowCountTv(PayWidgetEntity mPayWidgetEntity) {
        if (mPayWidgetEntity != null) {
            showCountTv.setText(mPayWidgetEntity.pricePreTag);
        }
    }

    // 设置底栏总价
    private void setPayPriceView() {
        // A formatted amount longer than six characters, such as a seven-character string, shrinks
        // the text to 15dp so it fits; shorter amounts use 20dp.
        currencyCodeTv.setText(currencyCode);
        String payStr = DecimalMath.formatFloat(payTotalPrice);
        if (payStr.length() > 6) {   //当字数超过6个改变字体大小
            payPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            payPriceTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        payPriceTv.setText(payStr);
    }


    public float getRoomPrice() {
        return roomPrice;
    }

    public float getPayTotalPrice() {
        return payTotalPrice;
    }

    public void setDetailIvRes(int resid) {
        priceDetailIv.setImageResource(resid);
    }

    public void setPriceBarPageNum(String pageNumStr) {
        this.pageNumStr = pageNumStr;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

}
