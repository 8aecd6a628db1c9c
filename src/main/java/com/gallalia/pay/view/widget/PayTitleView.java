/*
 * Shows a payment title as a large text followed by a single-row flow of item labels, one
 * PayTitleItemView per string in the entity's Infoes list. Each setData call rebuilds that row
 * from scratch and marks the view as shown. Callers can read that flag back through isShow.
 */
package com.gallalia.pay.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.pay.commonpay.model.PayTitleEntity;
import com.gallalia.widget.flow.OneLineFlowLayout;

public class PayTitleView extends LinearLayout {
    private Context context;
    private View view;

    private TextView bigTv;
    private OneLineFlowLayout oneLineFlowLayout;
    /**
     * Stays false until the first setData call, and nothing in this class resets it.
     */
    private boolean isShow = false;

    public PayTitleView(Context context) {
        super(context);
        init(context);
    }

    public PayTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PayTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.item_paytitleview, this);
        initView();
    }

    private void initView() {
        bigTv = (TextView)findViewById(R.id.item_paytitlebigtv);
        oneLineFlowLayout = (OneLineFlowLayout)findViewById(R.id.item_paytitlebigflow);
    }

    public void setData(PayTitleEntity entity) {
        isShow = true;
        bigTv.setText(entity.Title);
        // If the layout has no flow container, only the title text is set.
        if (oneLineFlowLayout != null) {
            // Clearing first keeps repeated setData calls from stacking old items behind new ones.
            oneLineFlowLayout.removeAllViews();
            // All items share one params object: they wrap their content and get a 10dp left
            // margin, including the first item.
            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            LP.setMargins(DisplayUtils.dpToPx(context.getResources(),10), 0, 0, 0);
            // Infoes must not be null; an empty list leaves the row empty.
            for (int i = 0; i < entity.Infoes.size(); i++) {
                PayTitleItemView payTitleItemView = new PayTitleItemView(context);
                payTitleItemView.setLayoutParams(LP);
                payTitleItemView.setData(entity.Infoes.get(i));
                oneLineFlowLayout.addView(payTitleItemView);
            }
        }
    }

    public boolean isShow() {
        return isShow;
    }
}
