/*
 * A ScrollView that does not take over touches starting on registered child views, so those views
 * keep their own gestures. It forwards overscroll and scroll-position changes to an optional
 * ScrollViewListener after the base class has handled them.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener = null;
    private List<View> ignoredViews = new ArrayList<View>();

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void addIgnoredView(View v) {
        // A view added twice is stored only once.
        if (!ignoredViews.contains(v)) {
            ignoredViews.add(v);
        }
    }

    private boolean isTouchIgnoredView(MotionEvent ev) {
        // An empty list answers straight away, without allocating a Rect.
        if (ignoredViews.size() == 0)
            return false;

        Rect r = new Rect();
        for (View v : ignoredViews) {
            v.getHitRect(r);
            // Each view's hit rect is compared with the event's position in the scrolled content.
            if (r.contains((int) ev.getX() + getScrollX(), (int) ev.getY() + getScrollY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercept = isTouchIgnoredView(ev);
        // super runs on every event so ScrollView keeps tracking drags. Its answer is then masked:
        // even when it wants to intercept, a touch on an ignored view returns false and stays with
        // the child.
        return super.onInterceptTouchEvent(ev) && !intercept;
    }

    public interface ScrollViewListener {

        void onOverScrolled2(int scrollX, int scrollY, boolean clampedX,
                             boolean clampedY);

        void onScrollChanged2(ScrollView scrollView, int x, int y,
                              int oldx, int oldy);

    }

    /**
     * Forwarded after super, so the listener sees the position the base class has already applied.
     */
    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (scrollViewListener != null) {
            scrollViewListener.onOverScrolled2(scrollX, scrollY, clampedX,
                    clampedY);
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(this, x, y, oldx, oldy);
        }

    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

}
