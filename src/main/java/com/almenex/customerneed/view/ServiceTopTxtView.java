/*
 * A single text row inflates its own layout into this LinearLayout, and setTxt writes to the
 * TextView found during construction; ServiceTopView creates one row per notice string.
 */
package com.almenex.customerneed.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class ServiceTopTxtView extends LinearLayout {

    private View view;
    private Context context;

    private TextView txt;


    public ServiceTopTxtView(Context context) {
        super(context);
        init(context);
    }

    public ServiceTopTxtView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ServiceTopTxtView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor funnels here, so txt is bound before any call to setTxt.
     */
    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.item_servicetoptxtview, this);
        initView();
    }

    private void initView() {
        txt = (TextView) view.findViewById(R.id.itemservice_toptxt);
    }


    public void setTxt(String txtStr) {
        txt.setText(txtStr);
    }

}
