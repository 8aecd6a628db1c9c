/*
 * Hosts HotelCommentFragment in the shared fragment-host layout, passing it the HOTELDETAILINFO
 * extra and the hotelgallerypagenumstr string.
 */
package com.almenex.new_hotel;

import android.os.Bundle;

import com.almenex.hotel.model.HotelCommentDetail;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.hotel.fragment.HotelCommentFragment;

/**
 * 酒店点评列表（extras HOTELDETAILINFO、hotelgallerypagenumstr）
 */
public class HotelCommentActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_fragment_host);
        // Added only on first creation; after recreation the restored fragment is kept instead of
        // adding a second one.
        if (savedInstanceState == null) {
            // A missing extra gives null, which is passed to the fragment as is.
            HotelCommentDetail detail = (HotelCommentDetail) getIntent().getSerializableExtra("HOTELDETAILINFO");
            fm.beginTransaction().add(R.id.act_hotel_fragment_host_content,
                    HotelCommentFragment.newInstance(detail, getIntent().getStringExtra("hotelgallerypagenumstr"))).commit();
        }
    }
}
