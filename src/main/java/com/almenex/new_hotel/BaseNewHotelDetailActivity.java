/*
 * Builds a QueryHotelDetailCondition from the Intent extras and adds HotelDetailFragmentV3 into
 * the shared fragment-host layout. Dates, promotion type, hotel id, source, the dawn-room flags,
 * hotelInfoExt and activityid come from extras. prePageNumStr is passed to the fragment on its
 * own.
 */
package com.almenex.new_hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.almenex.hotel.detail.HotelDetailFragmentV3;
import com.almenex.new_hotel.Entity.QueryHotelDetailCondition;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

/**
 * 酒店详情页：按 Intent 参数组装查询条件，承载 HotelDetailFragmentV3。
 */
public class BaseNewHotelDetailActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_fragment_host);
        // Only on first creation; after recreation the FragmentManager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String checkInDate = intent.getStringExtra("checkInDate");
            String checkOutDate = intent.getStringExtra("checkOutDate");
            // If either camel-case date is empty, both dates are read from the lower-case keys.
            // Example: checkInDate set but checkOutDate missing means both come from checkindate
            // and checkoutdate.
            if (TextUtils.isEmpty(checkInDate) || TextUtils.isEmpty(checkOutDate)) {
                checkInDate = intent.getStringExtra("checkindate");
                checkOutDate = intent.getStringExtra("checkoutdate");
            }
            // Either extra set to true turns dawnRoom on.
            boolean dawnRoom = intent.getBooleanExtra("isEarlyMorningRoom", false) || intent.getBooleanExtra("isSupportDawnRoom", false);
            QueryHotelDetailCondition condition = new QueryHotelDetailCondition(null, null, checkInDate, checkOutDate,
                    intent.getStringExtra("promotionType"), intent.getStringExtra("hotelID"), intent.getStringExtra("source"),
                    dawnRoom, 1, null, 0, null);
            condition.hotelInfoExt = intent.getStringExtra("hotelInfoExt");
            // The activityType field is filled from the extra named activityid.
            condition.activityType = intent.getStringExtra("activityid");
            fm.beginTransaction().add(R.id.act_hotel_fragment_host_content,
                    HotelDetailFragmentV3.newInstance(condition, null, intent.getStringExtra("prePageNumStr"))).commit();
        }
    }
}
