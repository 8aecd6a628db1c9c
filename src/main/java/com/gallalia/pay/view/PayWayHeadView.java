/*
 * A header row for a payment-way section: it inflates a title, a check-sign view sized to the
 * title's text width, and a notice line that starts hidden. A title is read only from the XML
 * attribute in the two-argument constructor; init then sets it and widens the sign to the measured
 * text width plus 6 pixels. setLineShow toggles the sign's visibility. setNoticeMsg reveals the
 * notice once it is given non-empty text.
 */
package com.gallalia.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class PayWayHeadView extends LinearLayout {
    public Context context;
    public LayoutInflater inflater;
    public View viewContent;
    public TextView found_head_title_tv;
    public View found_head_check_sign;
    public TextView found_head_notice_tv;

    private String title;
    private Paint paint;

    public PayWayHeadView(Context context) {
        super(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    public PayWayHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PayWayHeadView,
                0, 0);
        // Index 0 is the first attribute declared in the PayWayHeadView styleable.
        title = a.getString(0);
        inflater = LayoutInflater.from(context);
        init();
    }

    public void init() {
        // With a null parent, the inflated root's layout_ attributes are ignored, and addView then
        // attaches it with default parameters.
        viewContent = inflater.inflate(R.layout.payway_head_view, null);
        found_head_title_tv = (TextView) viewContent.findViewById(R.id.found_head_title_tv);
        found_head_check_sign = viewContent.findViewById(R.id.found_head_check_sign);
        found_head_notice_tv = (TextView) viewContent.findViewById(R.id.found_head_notice_tv);
        // Only the attribute constructor sets title. The one-argument constructor leaves it null,
        // so the title text and sign width keep the layout's values.
        if (title != null) {
            found_head_title_tv.setText(title);
            try {
                // getTextWidth rounds each character up, so widths of 14.2, 14.2 and 9.6 give 15 +
                // 15 + 10 = 40, and the sign becomes 46 pixels wide.
                int width = getTextWidth(found_head_title_tv.getPaint(), found_head_title_tv.getText().toString());
                ViewGroup.LayoutParams layoutParams = found_head_check_sign.getLayoutParams();
                layoutParams.width = width + 6;
                found_head_check_sign.setLayoutParams(layoutParams);
            } catch (Exception e) {
            }
        }
        // INVISIBLE still reserves the notice's space, so showing it later does not change the
        // header's height.
        found_head_notice_tv.setVisibility(View.INVISIBLE);
        addView(viewContent);
    }

    public void setLineShow(boolean show) {
        if (show) {
            found_head_check_sign.setVisibility(View.VISIBLE);
        } else {
            found_head_check_sign.setVisibility(View.INVISIBLE);
        }
    }

    public void setNoticeMsg(String msg) {
        // A null or empty message changes nothing, so it neither hides an already shown notice nor
        // clears its text.
        if (!TextUtils.isEmpty(msg)) {
            found_head_notice_tv.setVisibility(View.VISIBLE);
            found_head_notice_tv.setText(msg);
        }
    }

    /**
     * The result is the sum of the rounded-up widths of each character, and 0 for null or empty
     * text. It is therefore never smaller than the exact total width.
     */
    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;

        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }
}
