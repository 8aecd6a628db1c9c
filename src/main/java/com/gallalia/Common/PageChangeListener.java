/*
 * Adapts ViewPager page changes to an IPageChange callback. Only page selection is forwarded, as
 * the new index passed to setCurrentPoint; scroll and scroll-state events are ignored.
 */
package com.gallalia.Common;

import android.support.v4.view.ViewPager;

import com.gallalia.entity.IPageChange;

public class PageChangeListener implements ViewPager.OnPageChangeListener{
    
    private IPageChange pageCallback;
    public PageChangeListener(IPageChange callback){
        this.pageCallback = callback;
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A null callback is allowed.
        if (pageCallback != null) {
            pageCallback.setCurrentPoint(position);
        }
    }
}
