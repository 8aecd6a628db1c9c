/*
 * Hosts SelfCheckOutFragment in the content view for the OrderSummary passed under
 * KEY_ORDER_SUMMARY.
 */
package com.gallalia.main;

import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.fragment.SelfCheckOutFragment;
import com.gallalia.entity.OrderSummary;

/**
 * Self check-out of the order in KEY_ORDER_SUMMARY.
 */
public class SelfCheckoutActivity extends AbstractBaseActivity {

    public static final String KEY_ORDER_SUMMARY = "orderSummary";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fresh start adds the fragment. After recreation the framework restores the one
        // already added, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            OrderSummary summary = (OrderSummary) getIntent().getSerializableExtra(KEY_ORDER_SUMMARY);
            fm.beginTransaction().replace(android.R.id.content, SelfCheckOutFragment.newInstance(summary)).commit();
        }
    }
}
