/*
 * Shows the page named by the jdReadCardUrl extra in a WebView, with a back button that finishes
 * the screen.
 */
package com.gallalia.hotel;

import android.os.Bundle;
import android.webkit.WebView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * 网页说明页（extra jdReadCardUrl）
 */
public class HotelDetailFacilityWebViewActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_facility_web);
        findViewById(R.id.act_hotel_facility_web_back).setOnClickListener(v -> finish());
        String url = getIntent().getStringExtra("jdReadCardUrl");
        // Without the extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            ((WebView) findViewById(R.id.act_hotel_facility_web_view)).loadUrl(url);
        }
    }
}
