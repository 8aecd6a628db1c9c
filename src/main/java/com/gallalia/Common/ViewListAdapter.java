/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each page object is the view itself, added
 * to the pager when instantiated and removed when destroyed. The list is kept by reference, and no
 * state is saved.
 */
package com.gallalia.Common;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * ViewPager 视图适配器
 */
public class ViewListAdapter extends PagerAdapter {

    private ArrayList<View> views = null;

    public ViewListAdapter(ArrayList<View> views) {
        this.views = views;
    }

    public void destroyItem(View arg0, int arg1, Object arg2) {

        ((ViewPager) arg0).removeView((View) arg2);
    }

    public void finishUpdate(View arg0) {

    }

    public int getCount() {
        return views.size();
    }

    /**
     * The default reports every page as unchanged, so notifyDataSetChanged does not remove
     * existing pages.
     */
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public Object instantiateItem(View arg0, int arg1) {

        // Returning the view itself is what makes the identity check in isViewFromObject match.
        View v = views.get(arg1);
        ((ViewPager) arg0).addView(v);
        return v;
    }

    public boolean isViewFromObject(View arg0, Object arg1) {

        return arg0 == arg1;
    }

    public void restoreState(Parcelable arg0, ClassLoader arg1) {

    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View arg0) {

    }
}
