/*
 * Hosts one fragment, chosen from the intent's TYPE extra and placed in the activity's content
 * view. A missing or unknown type closes the screen at once.
 */
package com.gallalia.UI;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.almenex.profile.order.HotelOrderDetailFragment;
import com.gallalia.Common.AbstractBaseActivity;

/**
 * Container screen opened with an int extra "TYPE": 6 shows a hotel order's detail, 7 a web page.
 */
public class BaseActivity extends AbstractBaseActivity {

    public static final int TYPE_ORDER_DETAIL = 6;
    public static final int TYPE_WEB_PAGE = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment, so replacing it
        // here would rebuild it from the intent again.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = null;
        switch (getIntent().getIntExtra("TYPE", 0)) {
            case TYPE_ORDER_DETAIL:
                String orderNumber = getIntent().getStringExtra("orderId");
                String orderId = getIntent().getStringExtra("orderIdOutland");
                // orderIdOutland is optional; without it, the orderId value is passed for both
                // identifiers.
                fragment = HotelOrderDetailFragment.newInstance(orderNumber, orderId == null ? orderNumber : orderId,
                        getIntent().getStringExtra("source"), 0, getIntent().getStringExtra("hotelRegion"), "");
                break;
            case TYPE_WEB_PAGE:
                fragment = WebViewFragment.newInstance(getIntent().getStringExtra("URL"), getIntent().getStringExtra("TITLE"),
                        false, getIntent().getBooleanExtra("isShowFlash", false), "");
                break;
            default:
                break;
        }
        // A TYPE that is absent (0) or anything other than 6 or 7 leaves fragment null and ends
        // the activity.
        if (fragment == null) {
            finish();
            return;
        }
        fm.beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
