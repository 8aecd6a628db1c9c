/*
 * Hosts the order-share editing fragment in its content area, built from the intent's order id,
 * dates, share model, edit flag and share limit. Activity results received here are passed on to
 * that fragment. Leaving through the back button sets RESULT_OK only when the caller asked for it,
 * so the caller knows to refresh.
 */
package com.almenex.hotel.order.shareorder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.almenex.hotel.order.shareorder.model.OrderShareModel;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * 订单共享：编辑共享人（FMShareOrderEditPager）；isEdit 时提交后返回刷新，否则提交后就地显示共享结果
 * （extras orderID、checkInDate、checkOutDate、orderShareModel、maxShareCount、isEdit、needBackRefresh、prePageNumStr）
 */
public class ShareOrderActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_order);
        // Click handler for ShareOrderActivity. It drops fast repeat taps and passes the rest to
        // handleClick().
        findViewById(R.id.act_share_order_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DisplayUtils.isFastDoubleClick()) {
                    return;
                }
                handleClick();
            }
        });
        // On recreation the fragment manager restores the existing page, so a new one is only
        // created on first launch.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String orderId = intent.getStringExtra("orderID");
            String checkInDate = intent.getStringExtra("checkInDate");
            String checkOutDate = intent.getStringExtra("checkOutDate");
            OrderShareModel model = (OrderShareModel) intent.getSerializableExtra("orderShareModel");
            fm.beginTransaction().replace(R.id.act_share_order_content, FMShareOrderEditPager.newInstance(orderId, model,
                    intent.getBooleanExtra("isEdit", false), checkInDate, checkOutDate, intent.getIntExtra("maxShareCount", 0))).commit();
        }
    }

    /** 添加更多 (CVShareOrderEditView) starts its form from this Activity with code 15; the hosted page reloads its list. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Assumes the content container holds a fragment, which is there after the first launch's
        // transaction or after a restore.
        fm.findFragmentById(R.id.act_share_order_content).onActivityResult(requestCode, resultCode, data);
    }

    void handleClick() {
        // RESULT_OK is set only when the caller asked for a refresh; otherwise the caller sees
        // RESULT_CANCELED.
        if (getIntent().getBooleanExtra("needBackRefresh", false)) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
