/*
 * A text view for money amounts that formats floats with two decimals, rounding half up, through
 * priceFormat. Other overloads set plain text and pick one of two text colors from a boolean.
 */
package com.gallalia.pay.view.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.gallalia.R;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MoneyTextView extends AppCompatTextView {
    private Context context;
    DecimalFormat priceFormat;

    public  MoneyTextView(Context context) {
        this(context, null);
    }

    public  MoneyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public  MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        // The pattern always gives two decimals and at least one integer digit, so 3 gives "3.00"
        // and 0.126 gives "0.13".
        priceFormat = new DecimalFormat("#0.00");
        priceFormat.setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * true selects color_fb6e2b and false selects color_424242, both resolved through the context
     * that init stores.
     */
    public void setText(String text, boolean flag) {
        super.setText(text);
        if(flag) {
            setTextColor(context.getResources().getColor(R.color.color_fb6e2b));
        } else {
            setTextColor(context.getResources().getColor(R.color.color_424242));
        }
    }

    public void setText(String text, float money, boolean flag) {
        // The float is joined with Java's default string conversion instead of priceFormat, so 3
        // appears as "3.0".
        super.setText(text + money);
        if(flag) {
            setTextColor(context.getResources().getColor(R.color.color_fb6e2b));
        } else {
            setTextColor(context.getResources().getColor(R.color.color_424242));
        }
    }


    public void setDefaultText(String text) {
        super.setText(text);
    }

    public void setText(float value) {
        // An empty prefix means only the formatted amount is shown, for example "3.00".
        this.setText("",value);
    }

    public void setText(String text, float value) {
        super.setText(text + priceFormat.format(value));
    }
}
