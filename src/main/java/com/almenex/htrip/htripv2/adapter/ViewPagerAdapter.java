/*
 * Pages through a list of prebuilt views, where each page object is the view itself. A view is
 * added to the container when the ViewPager asks for its page and removed when the page is
 * destroyed. setViews replaces the list but does not call notifyDataSetChanged, so the caller
 * calls it afterwards for the pager to see the new count.
 */
package com.almenex.htrip.htripv2.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();
    private ViewPager viewPager;


    public ViewPagerAdapter(ViewPager viewPager){
        this.viewPager = viewPager;
    }

    public void setViews(List<View> views) {
        this.views.clear();
        if(!CommonUtils.isEmpty(views)) {
            this.views.addAll(views);
        }
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Keeps PagerAdapter's default, which reports existing pages as unchanged, so
        // notifyDataSetChanged alone does not rebuild pages already created.
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Plain identity comparison, since instantiateItem returns the view itself as the page
        // object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A null entry in the list yields a null page object, and nothing is added to the
        // container.
        if (view == null)
            return null;
        else
        {
            // The page index is stored as the view's tag before the view is attached.
            view.setTag(position);
            container.addView(view); // 添加view到ViewPager
            return view;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
