/*
 * Builds a row from the item_morelayout layout, inflated into this LinearLayout, and keeps
 * references to its content text, its more text and its right-hand image. The listener is set
 * through a chained setter and stored, and initData has no body.
 */
package com.almenex.widget.commonLayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.R;

public class CommonMoreLayout extends LinearLayout {


    private Context context;
    private View view;

    private TextView content;
    private TextView moreTxt;
    private ImageView backImg;
    private MoreListener listener;

    public CommonMoreLayout(Context context) {
        super(context);
        init(context);
    }

    public CommonMoreLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonMoreLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Passing this as the root attaches the inflated views here, so view refers to this layout
        // itself.
        view = View.inflate(context, R.layout.item_morelayout, this);
        initView();
        initData();
    }

    private void initView() {
        content = view.findViewById(R.id.item_morelayout_content);
        moreTxt = view.findViewById(R.id.item_morelayout_moretxt);
        backImg = view.findViewById(R.id.item_morelayout_rightimg);
    }

    private void initData() {

    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CommonMoreLayout setListener(MoreListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Declares no methods, so any object may implement it.
     */
    public interface MoreListener {

    }
}
