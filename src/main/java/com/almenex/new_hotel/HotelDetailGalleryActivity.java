/*
 * Shows a swipeable gallery of the HotelImage list passed in the intent. The same list feeds both
 * the pager adapter and the caption. Each page change calls showPage, which writes the image name,
 * or its Type when the name is null, and a 1-based "n/total" counter. The close button finishes
 * the activity.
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
 * 酒店相册（extras hotelgalleryimagelist、hotelgallerypagenumstr）
 */
public class HotelDetailGalleryActivity extends AbstractBaseActivity {

    private List<HotelImage> images;
    private TextView nameView;
    private TextView indexView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_hotel_photos);
        // A missing extra becomes an empty list, so neither the adapter nor the isEmpty check
        // below ever sees null.
        images = (List<HotelImage>) getIntent().getSerializableExtra("hotelgalleryimagelist");
        if (images == null) {
            images = new ArrayList<>();
        }
        nameView = (TextView) findViewById(R.id.act_hotel_photos_name);
        indexView = (TextView) findViewById(R.id.act_hotel_photos_index);
        ViewPager pager = (ViewPager) findViewById(R.id.act_hotel_photos_pager);
        pager.setAdapter(new HotelImagePagerAdapter(images));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        findViewById(R.id.act_hotel_photos_close).setOnClickListener(v -> finish());
        // ViewPager does not fire onPageSelected for the page it starts on, so the first caption
        // is set by hand. It is skipped on an empty list because images.get(0) would throw.
        if (!images.isEmpty()) {
            showPage(0);
        }
    }

    private void showPage(int position) {
        HotelImage image = images.get(position);
        nameView.setText(image.ImageName != null ? image.ImageName : image.Type);
        // The int addition happens before the string concatenation, so position 2 of 5 images
        // shows "3/5".
        indexView.setText(position + 1 + "/" + images.size());
    }
}
