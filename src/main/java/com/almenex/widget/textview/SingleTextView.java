/*
 * Compound view that inflates R.layout.layout_hoteldetail_hotellandfacilities into itself. Every
 * constructor runs init, which stores the context and the inflated root, then calls initView and
 * initData; both are empty.
 */
package com.almenex.widget.textview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.gallalia.R;

public class SingleTextView extends LinearLayout {
    private View view;
    private Context context;

    public SingleTextView(Context context) {
        super(context);
        this.init(context);
    }

    public SingleTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SingleTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as the parent attaches the inflated views directly under this LinearLayout,
        // and the returned root is this view.
        this.view = View.inflate(context, R.layout.layout_hoteldetail_hotellandfacilities, this);
        initView();
        initData();
    }


    private void initView() {

    }


    private void initData() {
    }

}
