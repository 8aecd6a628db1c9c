package com.almenex.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.almenex.home.entity.HotelMessageEntity;
import com.almenex.home.request.HotelDescLoader;
import com.almenex.home.view.CVHotelFacilitiesView;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.widget.LoadingView;

/**
 * A hotel's description and facilities. Shows what the detail page handed over, then what
 * /local/Hotel/GetHotelDesc/ returns for the hotel.
 */
public class HotelFacilitiesActivity extends AbstractBaseActivity implements HotelDescLoader.HotelDescCallback {

    private TextView nameView;
    private TextView descView;
    private CVHotelFacilitiesView facilitiesView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_facilities);
        nameView = (TextView) findViewById(R.id.hotel_facilities_name);
        descView = (TextView) findViewById(R.id.hotel_facilities_desc);
        facilitiesView = (CVHotelFacilitiesView) findViewById(R.id.hotel_facilities_view);
        facilitiesView.setPageNum(getIntent().getStringExtra("prePageNumStr"));
        findViewById(R.id.hotel_facilities_back).setOnClickListener(v -> finish());
        show((HotelMessageEntity) getIntent().getSerializableExtra("hotelMessageEntity"));
        LoadingView loadingView = (LoadingView) findViewById(R.id.hotel_facilities_loading);
        new HotelDescLoader(this, this, null, loadingView).loadHotelDesc(getIntent().getStringExtra("hotelId"));
    }

    private void show(HotelMessageEntity entity) {
        if (entity != null) {
            nameView.setText(entity.HotelNameCh);
            descView.setText(entity.HotelDesc);
            facilitiesView.setData(entity);
        }
    }

    @Override
    public void onHotelDescLoaded(HotelMessageEntity entity) {
        show(entity);
    }
}
