/*
 * Hosts the hotel order detail fragment full screen. It builds the fragment from six intent
 * extras: order number, order id, previous page name, an int isSelected, hotel region and previous
 * page number.
 */
package com.almenex.profile.order;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;

/**
 * 酒店订单详情页，承载 HotelOrderDetailFragment（参数见 HOTELORDERDETAIL_* extras）
 */
public class HotelOrderDetailActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start. After recreation Android restores the existing fragment, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Missing string extras arrive as null, and a missing isSelected arrives as 0.
            fm.beginTransaction().replace(android.R.id.content, HotelOrderDetailFragment.newInstance(
                    intent.getStringExtra("HOTELORDERDETAIL_orderNumber"),
                    intent.getStringExtra("HOTELORDERDETAIL_orderId"),
                    intent.getStringExtra("HOTELORDERDETAIL_prePageName"),
                    intent.getIntExtra("HOTELORDERDETAIL_isSelected", 0),
                    intent.getStringExtra("HOTELORDERDETAIL_HotelRegion"),
                    intent.getStringExtra("HOTELORDERDETAIL_prePageNum"))).commit();
        }
    }
}
