/*
 * Feeds a ViewPager with HotelDetailImageView pages built from a list of URL strings. setImageUrls
 * replaces the list and refreshes. getCount reports a near-endless count once there are two or
 * more URLs. instantiateItem maps each position back onto the list by modulo, so paging wraps
 * around.
 */
package com.almenex.new_hotel.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.new_hotel.view.widget.HotelDetailImageView;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailImagePagerAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private int offset = 0;
    private Context context;

    public HotelDetailImagePagerAdapter(Context context) {
        imageUrls = new ArrayList<>();
        this.context = context;
    }

    public void setImageUrls(List<String> imageUrls) {
        if (this.imageUrls == null) {
            this.imageUrls = new ArrayList<>();
        } else {
            this.imageUrls.clear();
        }

        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        this.imageUrls.addAll(imageUrls);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Empty gives 0 and one URL gives 1; two or more give Integer.MAX_VALUE, so the pager can
        // keep swiping and positions repeat.
        return imageUrls == null || imageUrls.size() == 0 ? 0 : (imageUrls.size() == 1 ? imageUrls.size() : Integer.MAX_VALUE);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int i) {
        final HotelDetailImageView image;
        if (imageUrls == null || imageUrls.size() == 0) {
            image = null;
        } else {
            image = new HotelDetailImageView(context);
            // A lone empty URL gets a view with no image set; otherwise position i shows index i %
            // size, e.g. page 7 with 3 URLs shows index 1.
            if (imageUrls.size() != 1 || !"".equals(imageUrls.get(0))) {
                image.setImageView(imageUrls.get(i % imageUrls.size()));
            }
            container.addView(image);
        }

        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
