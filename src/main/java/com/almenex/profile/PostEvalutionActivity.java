/*
 * Reads the order from the intent and copies its fields into arguments for a
 * PostEvaluationFragmentV3. It then shows the fragment over the whole content area. The fragment's
 * result decides this activity's result code.
 */
package com.almenex.profile;

import android.os.Bundle;

import com.almenex.profile.comment.PostEvaluationFragmentV3;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.entity.OrderInfo;

/**
 * 订单评价页：extra PostEvalutionOrderInfo 的订单，表单由 PostEvaluationFragmentV3 显示
 */
public class PostEvalutionActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderInfo order = (OrderInfo) getIntent().getSerializableExtra("PostEvalutionOrderInfo");
        // Without an order there is nothing to evaluate. The activity finishes and returns before
        // any fragment is built.
        if (order == null) {
            finish();
            return;
        }
        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState == null) {
            PostEvaluationFragmentV3 fragment = PostEvaluationFragmentV3.newInstanceFromServer();
            Bundle args = new Bundle();
            // These key names must match the ones the fragment reads, such as rsvnOrderId,
            // hotelId, checkinDate, checkoutDate and sourcePageName.
            args.putString("rsvnOrderId", order.resno);
            args.putString("hotelId", order.hotelID);
            args.putString("checkinDate", order.startDate);
            args.putString("checkoutDate", order.endDate);
            args.putString("hotelName", order.hotelName);
            args.putInt("hotelStyleInt", order.hotelStyleInt);
            args.putString("hotelAddress", order.hotelAddr);
            args.putString("sourcePageName", "订单");
            args.putString("prePageNumStr", "");
            fragment.setArguments(args);
            fm.beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }
}
