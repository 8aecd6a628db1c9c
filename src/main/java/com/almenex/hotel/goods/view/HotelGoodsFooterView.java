/*
 * Inflates the hotel goods footer layout into this LinearLayout when the view is built, and adds
 * no logic or data binding of its own. All three constructors share the same init step, so the
 * view looks the same whether it is created in code or from XML.
 */
package com.almenex.hotel.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallalia.R;

public class HotelGoodsFooterView extends LinearLayout {
    private View view;
    private Context context;

    public HotelGoodsFooterView(Context context) {
        super(context);
        init(context);
    }

    public HotelGoodsFooterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HotelGoodsFooterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this view.
     */
    private void init(Context context) {
        this.context=context;
        view = View.inflate(context, R.layout.item_hotelgoodsfooterview, this);
    }
}
