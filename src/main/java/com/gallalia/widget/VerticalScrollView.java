/*
 * A ScrollView that takes over a touch gesture only when it is mostly vertical, leaving horizontal
 * swipes to a ViewPager it is combined with.
 */
package com.gallalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 和ViewPager 混用时的ScrollView 重写，拦截竖直滑动, 解决竖直滚动是 viewPager 横向
 *
 *
 */

public class VerticalScrollView extends ScrollView {

    private GestureDetector mGestureDetector;

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when ScrollView itself would and the detector reports a scroll with more
        // vertical than horizontal distance; for example distanceX 12 and distanceY 5 gives false,
        // so the child keeps the event.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }


}
