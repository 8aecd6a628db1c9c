/*
 * Linear layout manager whose scrolling can be switched off. Each direction scrolls only while
 * enabled and while the base class allows it for its orientation.
 */
package com.almenex.hotel.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * LinearLayoutManager whose scrolling can be switched off.
 */
public class HZLinearLayoutManager extends LinearLayoutManager {

    /**
     * Defaults to true, so the manager behaves like a plain LinearLayoutManager until scrolling is
     * disabled.
     */
    private boolean scrollEnabled = true;

    public HZLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
