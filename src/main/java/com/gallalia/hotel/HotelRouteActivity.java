/*
 * Shows a hotel's short name, style, address, geo text and transport lines from the serializable
 * "hotelRouteNeedInfo" extra. The address view shows the address alone, or the address and its
 * description on two lines when a description is present.
 */
package com.gallalia.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.hotel.model.HotelRouteNeedInfo;

/**
 * 酒店位置与交通（extra hotelRouteNeedInfo）
 */
public class HotelRouteActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_route);
        HotelRouteNeedInfo info = (HotelRouteNeedInfo) getIntent().getSerializableExtra("hotelRouteNeedInfo");
        findViewById(R.id.act_hotel_route_back).setOnClickListener(v -> finish());
        // Without the extra every text view keeps its layout text; the back button is wired first,
        // so it still closes the screen.
        if (info == null) {
            return;
        }
        ((TextView) findViewById(R.id.act_hotel_route_name)).setText(info.getHotelShortName());
        ((TextView) findViewById(R.id.act_hotel_route_style)).setText(info.getHotelStyle());
        ((TextView) findViewById(R.id.act_hotel_route_address)).setText(TextUtils.isEmpty(info.getHotelAddressDesc())
                ? info.getHotelAddress() : info.getHotelAddress() + "\n" + info.getHotelAddressDesc());
        ((TextView) findViewById(R.id.act_hotel_route_geo)).setText(info.getHotelGeo());
        // A null transport list leaves that view untouched; otherwise each entry gets its own
        // line.
        if (info.getTransportationInfo() != null) {
            ((TextView) findViewById(R.id.act_hotel_route_transport)).setText(TextUtils.join("\n", info.getTransportationInfo()));
        }
    }
}
