/*
 * Pull-to-refresh layout whose interception can be switched off from outside: while the flag is
 * true it declines every touch event, leaving gestures to its children, and while false it behaves
 * as the base class.
 */
package com.almenex.widget.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 配合垂直viewpager使用的SwipeRefreshLayout
 */
public class VetialVPSwipeRefreshLayout extends SwipeRefreshLayout {
    private boolean needInterceptTouch = false;

    public VetialVPSwipeRefreshLayout(Context context) {
        super(context);
    }

    public VetialVPSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The flag is read on each call, so a change applies from the next intercept check.
        return needInterceptTouch ? false : super.onInterceptTouchEvent(ev);
    }

    public void setNeedInterceptTouch(boolean needInterceptTouch) {
        this.needInterceptTouch = needInterceptTouch;
    }

    public boolean isNeedInterceptTouch() {
        return needInterceptTouch;
    }
}
