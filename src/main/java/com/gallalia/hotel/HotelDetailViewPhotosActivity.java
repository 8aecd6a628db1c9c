/*
 * Pages through the HotelImage list from the imglist extra, showing each image's name and a
 * 1-based page counter. Each page change refreshes the caption and counter. Because ViewPager does
 * not report its initial page to onPageSelected, the first page is filled by calling the listener
 * directly. The close button finishes through onCloseClicked.
 */
package com.gallalia.hotel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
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
        // The extra is read as a serialized list and cast unchecked to HotelImage items.
        imageList = (List<HotelImage>) getIntent().getSerializableExtra("imglist");
        // A missing extra becomes an empty list, so the adapter and the counter never see null.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        imageNameView = (TextView) findViewById(R.id.act_hotel_photos_name);
        pageIndexView = (TextView) findViewById(R.id.act_hotel_photos_index);
        ViewPager pager = (ViewPager) findViewById(R.id.act_hotel_photos_pager);
        pager.setAdapter(new HotelImagePagerAdapter(imageList));
        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A page without a name hides the caption rather than leaving the previous page's
                // text visible.
                if (imageList.get(position).ImageName != null) {
                    imageNameView.setText(imageList.get(position).ImageName);
                    imageNameView.setVisibility(View.VISIBLE);
                } else {
                    imageNameView.setVisibility(View.GONE);
                }
                // The shown index is 1-based: position 0 of 5 images reads "1/5".
                pageIndexView.setText(position + 1 + "/" + imageList.size());
            }
        };
        // Attached only after the listener is built, so it is also available for the direct
        // first-page call below.
        pager.addOnPageChangeListener(pageListener);
        findViewById(R.id.act_hotel_photos_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close tap is handed to the activity's onCloseClicked.
                onCloseClicked();
            }
        });
        // Skipped for an empty list, where get(0) in onPageSelected would throw; then the caption
        // and counter keep their layout text.
        if (!imageList.isEmpty()) {
            pageListener.onPageSelected(0);
        }
    }

    void onCloseClicked() {
        finish();
    }
}
