/*
 * Keeps the photos activity's page indicator text in step with the selected ViewPager page; the
 * scroll callbacks are left empty.
 */
package com.almenex.new_hotel;

import android.support.v4.view.ViewPager;


class PhotosPageChangeListener implements ViewPager.OnPageChangeListener {
    final HotelDetailFooterViewPhotosActivity activity;

    PhotosPageChangeListener(HotelDetailFooterViewPhotosActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // position + 1 is added as an int before the string is joined, so selecting position 0
        // with five photo URLs shows "1/5".
        activity.pageIndicatorText.setText(position + 1 + "/" + this.activity.photoUrls.size());
    }
}
