/*
 * Hosts the hotel order list fragment full screen and hands it the intent's entry extra, which is
 * null when absent.
 */
package com.almenex.profile.order;

import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;

/**
 * 酒店订单列表页，承载 HotelOrderListFragment
 */
public class HotelOrderListActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation so that the restored fragment is not replaced by a new one.
        if (savedInstanceState == null) {
            fm.beginTransaction().replace(android.R.id.content,
                    HotelOrderListFragment.newInstance(getIntent().getStringExtra("entry"))).commit();
        }
    }
}
