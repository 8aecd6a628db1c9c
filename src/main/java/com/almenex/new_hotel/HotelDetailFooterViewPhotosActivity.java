/*
 * Shows a swipeable gallery of image URLs from the imglist extra. Each URL is wrapped in a
 * HotelImage for HotelImagePagerAdapter. Page changes go to a PhotosPageChangeListener; clicks and
 * touches on the pager, and clicks on the close view, go to listener objects given this activity.
 * handlePhotoClick finishes the activity.
 */
package com.almenex.new_hotel;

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
 * 酒店特色图片浏览（extras imglist 为图片地址、imgNumber 为起始页），点图片关闭。
 */
public class HotelDetailFooterViewPhotosActivity extends AbstractBaseActivity {

    TextView pageIndicatorText;
    List<String> photoUrls;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_photos);
        photoUrls = (List<String>) getIntent().getSerializableExtra("imglist");
        // A missing extra becomes an empty list, so the pager has no pages and no start page is
        // selected.
        if (photoUrls == null) {
            photoUrls = new ArrayList<>();
        }
        List<HotelImage> images = new ArrayList<>();
        for (String url : photoUrls) {
            HotelImage image = new HotelImage();
            image.ImageURL = url;
            images.add(image);
        }
        pageIndicatorText = (TextView) findViewById(R.id.act_hotel_photos_index);
        ViewPager pager = (ViewPager) findViewById(R.id.act_hotel_photos_pager);
        pager.setAdapter(new HotelImagePagerAdapter(images));
        PhotosPageChangeListener pageListener = new PhotosPageChangeListener(this);
        pager.addOnPageChangeListener(pageListener);
        pager.setOnClickListener(new PhotosClickListener(this));
        pager.setOnTouchListener(new PhotosTapListener(this));
        findViewById(R.id.act_hotel_photos_close).setOnClickListener(new PhotosClickListener(this));
        int start = getIntent().getIntExtra("imgNumber", 0);
        // The start index is used only if it is in range; for example, 3 URLs and imgNumber 5
        // leave the pager on page 0. onPageSelected is also called directly for the start page.
        if (start >= 0 && start < photoUrls.size()) {
            pager.setCurrentItem(start);
            pageListener.onPageSelected(start);
        }
    }

    void handlePhotoClick() {
        finish();
    }
}
