/*
 * Pages through a HotelImage list with one fit-center ImageView per page, loading each ImageURL
 * with Glide. A view is created when the pager asks for a page and removed when the pager drops
 * it.
 */
package com.almenex.new_hotel.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gallalia.R;
import com.gallalia.entity.HotelImage;

import java.util.List;

/**
 * 酒店图片翻页，一页一张图。
 */
public class HotelImagePagerAdapter extends PagerAdapter {

    private final List<HotelImage> images;

    public HotelImagePagerAdapter(List<HotelImage> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The placeholder drawable fills the view until Glide finishes loading.
        Glide.with(container.getContext()).load(images.get(position).ImageURL).placeholder(R.drawable.bg_default_d).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
