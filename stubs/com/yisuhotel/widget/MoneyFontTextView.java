// Stand-in for the price text widget of an outside widget library: a TextView (the original only sets a digits font).
package com.yisuhotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MoneyFontTextView extends TextView {
    public MoneyFontTextView(Context context) {
        super(context);
    }

    public MoneyFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
