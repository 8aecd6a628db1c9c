/*
 * A view that inflates item_paytitleitemview into itself and exposes its single text label.
 * PayTitleView creates one of these per info string and fills it through setData.
 */
package com.gallalia.pay.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class PayTitleItemView extends LinearLayout {
    private Context context;
    private View view;
    private TextView item_paytitleitemtv;

    public PayTitleItemView(Context context) {
        super(context);
        init(context);
    }

    public PayTitleItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayTitleItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated children to this view, so the lookup in
        // initView can find them; initView must run after this step.
        view = View.inflate(context, R.layout.item_paytitleitemview, this);
        initView();
    }

    private void initView() {
        item_paytitleitemtv = (TextView)findViewById(R.id.item_paytitleitemtv);
    }

    public void setData(String item) {
        // The label comes from initView, so this works only if the inflated layout contains
        // item_paytitleitemtv.
        item_paytitleitemtv.setText(item);
    }
}
