package com.gallalia.hotel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.almenex.new_hotel.adapter.HotelImagePagerAdapter;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;
import com.gallalia.entity.HotelImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 房型图片浏览（extras imglist、isOverSea）
 */
public class HotelDetailViewPhotosActivity extends AbstractBaseActivity {

    List<HotelImage> imageList;
    TextView imageNameView;
    TextView pageIndexView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_photos);
        imageList = (List<HotelImage>) getIntent().getSerializableExtra("imglist");
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageNameView = (TextView) findViewById(R.id.act_hotel_photos_name);
        pageIndexView = (TextView) findViewById(R.id.act_hotel_photos_index);
        ViewPager pager = (ViewPager) findViewById(R.id.act_hotel_photos_pager);
        pager.setAdapter(new HotelImagePagerAdapter(imageList));
        HotelDetailViewPhotosActivity$1 pageListener = new HotelDetailViewPhotosActivity$1(this);
        pager.addOnPageChangeListener(pageListener);
        findViewById(R.id.act_hotel_photos_close).setOnClickListener(new HotelDetailViewPhotosActivity$2(this));
        if (!imageList.isEmpty()) {
            pageListener.onPageSelected(0);
        }
    }

    void onCloseClicked() {
        finish();
    }
}
