/*
 * Serves a fixed list of LoadingActEmptyView pages to a ViewPager, using each view itself as its
 * page key.
 */
package com.almenex.loading.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.widget.LoadingActEmptyView;

import java.util.List;

public class LoadingPagerAdapter extends PagerAdapter{

    private List<LoadingActEmptyView> views;

    public LoadingPagerAdapter(List<LoadingActEmptyView> lists) {
        views=lists;
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view as the key, so a plain identity check matches them.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
        // changes to the list are shown.
        return POSITION_NONE;
    }
}
