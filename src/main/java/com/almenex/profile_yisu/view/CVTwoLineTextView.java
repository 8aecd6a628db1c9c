/*
 * Shows a two-line figure: a top TextView for a value and a bottom TextView for a caption. The
 * bottom text can come from an XML attribute. The top text goes through setTopTv, which parses the
 * value as a number. It caps values above 99999 as "99999+" and drops ".0" from whole numbers.
 * With a unit, it renders the unit and any fraction at 12dp and the main digits at 18dp using
 * AbsoluteSizeSpan. refreshNoLogin shows a placeholder in a faded colour, and the next setTopTv
 * call restores the normal colour.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class CVTwoLineTextView extends LinearLayout {
    TextView mToptv;
    TextView mBottomtv;
    private View view;
    private String bottomStr;
    private Context context;
    private String topStr;

    public CVTwoLineTextView(Context context) {
        this(context, null);
    }

    public CVTwoLineTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVTwoLineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The caption is read before inflation but applied only after init, because mBottomtv is
        // null until initView runs.
        if (null != attrs) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TwoLineView, 0, 0);
            bottomStr = ta.getString(0);
            ta.recycle();
        }

        init(context);

        // A missing or empty attribute leaves whatever text the layout file gives the bottom view.
        if (!TextUtils.isEmpty(bottomStr)) {
            setBottomTv(bottomStr);
        }
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.view_twolinetextview, this);
        initView();

    }

    private void initView() {
        mToptv = (TextView) view.findViewById(R.id.view_twoline_toptv);
        mBottomtv = (TextView) view.findViewById(R.id.view_twoline_bottomtv);
    }


    public void setBottomTv(String str) {
        bottomStr = str;
        mBottomtv.setText(str);
    }

    public void refreshNoLogin() {
        mToptv.setText("- -");
        mToptv.setTextColor(ContextCompat.getColor(context, R.color.tran_32));
    }

    /**
     * Delegates with an empty unit, so the value is parsed and capped like a number; a non-numeric
     * string is shown as given.
     */
    public void setTopTv(String str) {
        setTopTv("", str);
        mToptv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }

    public void setTopTv(int data) {
        String str = data + "";
        // 99999 stays "99999", while 100000 becomes "99999+".
        if (data > 99999) {
            str = "99999+";
        }
        setTopTv("", str);
        mToptv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
    }

    /**
     * 设置不同大小的字符
     *
     * @param unit     单位
     * @param currency 数量
     */
    public void setTopTv(String unit, String currency) {
        // A null value becomes "", which fails to parse and is shown as empty text through the
        // catch branch.
        if (currency == null) {
            currency = "";
        }

        // Resets the colour, which undoes the faded placeholder set by refreshNoLogin.
        mToptv.setTextColor(ContextCompat.getColor(context, R.color.color_80030303));
        // Without a unit the value is only normalised: "12.0" shows as "12", "12.50" as "12.5" and
        // "120000" as "99999+", all at 18dp.
        if (TextUtils.isEmpty(unit)) {
            try {
                double currencyDouble = Double.parseDouble(currency);
                if (currencyDouble > 99999.0) {
                    currency = "99999+";
                    mToptv.setText(currency);
                    mToptv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                } else {
                    // A zero remainder marks a whole number, so "35.00" is cast and shown as "35".
                    if (currencyDouble % 1 == 0d) {
                        int data = (int) currencyDouble;
                        mToptv.setText(data + "");
                        mToptv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    } else {
                        mToptv.setText(currencyDouble + "");
                        mToptv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                    }
                }
            } catch (Exception e) {
                mToptv.setText(currency);
                mToptv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
        } else {
            // With a unit: capped values and zero are shown without the unit, whole numbers get
            // the unit prefix, and fractions get the three-size split below.
            try {
                double currencyDouble = Double.parseDouble(currency);
                if (currencyDouble > 99999.0) {
                    currency = "99999+";
                    showCurrentData("", "" + currency);
                } else {
                    if (currencyDouble % 1 == 0d) {
                        int data = (int) currencyDouble;
                        // For example "0.00" with unit "¥" shows just "0".
                        if (data == 0) {
                            showCurrentData("", data + "");
                        } else {
                            showCurrentData(unit, data + "");
                        }

                    } else {
                        // The original string is used here, not the parsed double, so "12.50"
                        // keeps its trailing zero; a fractional value written without a dot falls
                        // through to showCurrentData.
                        if (currency.contains(".") && currency.split("\\.").length == 2) {
                            // Only the integer part is enlarged; the dot and decimals share the
                            // 12dp span that follows.
                            String currencyStr2 = currency.split("\\.")[0];
                            String result = unit + currency;
                            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(result);
                            AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
                            // For unit "¥" and "12.5": 12dp over [0,1), 18dp over [1,3), 12dp over
                            // [3,5).
                            spannableStringBuilder.setSpan(span, 0, unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(18, true);
                            spannableStringBuilder.setSpan(span2, unit.length(), unit.length() + currencyStr2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            AbsoluteSizeSpan span3 = new AbsoluteSizeSpan(12, true);
                            spannableStringBuilder.setSpan(span3, unit.length() + currencyStr2.length(), result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            mToptv.setText(spannableStringBuilder);
                        } else {
                            showCurrentData(unit, currency);
                        }
                    }
                }
            } catch (Exception e) {
                // An unparsable value is shown as given at one size, and the unit is not shown.
                mToptv.setText(currency);
                mToptv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            }
        }
    }

    /**
     * Unit at 12dp, then 18dp from the end of the unit to the end; for "¥" and "35" that is [0,1)
     * and [1,3).
     */
    private void showCurrentData(String unit, String currency) {

        // With an empty unit the first span covers nothing, so the whole string is 18dp.
        String result = unit + currency;
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(result);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder.setSpan(span, 0, unit.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(18, true);
        spannableStringBuilder.setSpan(span2, unit.length(), result.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mToptv.setText(spannableStringBuilder);

    }
}
