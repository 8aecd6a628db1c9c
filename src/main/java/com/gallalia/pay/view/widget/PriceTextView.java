/*
 * Renders a price as one spannable string, a currency prefix followed by the amount, each with its
 * own size and color from a PriceTextViewInfo. Missing values are filled with defaults and written
 * back into that info object, so setMoney changes the caller's object. If both parts are empty,
 * the view keeps its previous text and size.
 */
package com.gallalia.pay.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.almenex.model.PriceTextViewInfo;
import com.gallalia.R;

public class PriceTextView extends AppCompatTextView {
    private Context context;

    public  PriceTextView(Context context) {
        this(context, null);
    }

    public  PriceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public  PriceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * 设置金额
     * @param priceTextViewInfo 文本信息
     */
    public void setMoney(PriceTextViewInfo priceTextViewInfo) {

        if(priceTextViewInfo != null) {
            // Null parts become empty strings, stored back into the info, so the concatenations
            // below never produce "null".
            if (priceTextViewInfo.getCurrecy() == null) priceTextViewInfo.setCurrecy("");
            if (priceTextViewInfo.getMoney() == null) priceTextViewInfo.setMoney("");
            String currecy = priceTextViewInfo.getCurrecy();
            String money = priceTextViewInfo.getMoney();

            if (!(money + currecy).equals("")) {

                if (priceTextViewInfo.getOriginSize() == 0) {
                    // getTextSize is in pixels, so dividing by density gives a unit count: 42px at
                    // density 3.0 gives 14. setTextSize then applies that count in sp, and the
                    // value is stored for the amount span.
                    priceTextViewInfo.setOriginSize(Math.round(getTextSize() / getResources().getDisplayMetrics().density));
                }
                setTextSize(priceTextViewInfo.getOriginSize());

                if (priceTextViewInfo.getCurrecySize() == 0) {
                    // Defaulting the currency size to the amount size makes both parts the same
                    // size unless a size is set.
                    priceTextViewInfo.setCurrecySize(priceTextViewInfo.getOriginSize());
                }

                if (priceTextViewInfo.getCurrecyColor() == 0) {
                    // These are color resource ids, not color values; 0 means unset, and getColor
                    // resolves the id below.
                    priceTextViewInfo.setCurrecyColor(R.color.color_ff5722);
                }

                if (priceTextViewInfo.getMoneyColor() == 0) {
                    priceTextViewInfo.setMoneyColor(R.color.color_ff5722);
                }

                SpannableString spannableString = new SpannableString(currecy + money);
                // The true flag makes the size dp-based. For "$" plus "12.50", the currency spans
                // cover indices 0 to 1 and the amount spans cover 1 to 6.
                AbsoluteSizeSpan currecySpan = new AbsoluteSizeSpan(priceTextViewInfo.getCurrecySize(), true);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(priceTextViewInfo.getCurrecyColor())), 0, currecy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(currecySpan, 0, currecy.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                AbsoluteSizeSpan moneySpan = new AbsoluteSizeSpan(priceTextViewInfo.getOriginSize(), true);
                // The amount spans start where the currency ends. With an empty currency, the
                // currency spans are empty and the amount spans cover the whole text.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(priceTextViewInfo.getMoneyColor())), currecy.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(moneySpan, currecy.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

                setText(spannableString);
            }
        }
    }
}
