/*
 * ScrollView that tracks whether it sits at its top or bottom edge and reports vertical drag
 * direction to a listener. onOverScrolled updates the edge flags from the clamped state.
 * dispatchTouchEvent records the y at touch-down and, on each move farther than dp5 from the last
 * reported point, calls onScroll and moves lastY forward. Every event is still passed to
 * ScrollView afterwards, so scrolling itself is unchanged.
 */
package com.almenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.gallalia.R;

public class ScrollViewInViewPager extends ScrollView {
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;
    private Context mContext;

    public boolean isScrolledToTop() {
        return isScrolledToTop;
    }

    public boolean isScrolledToBottom() {
        return isScrolledToBottom;
    }

    public ScrollViewInViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private ScrollDirectionListener listener;

    public interface ScrollDirectionListener {
        void onScroll(boolean isScrollToDown, float nowY, float oldY);
    }

    public void setListener(ScrollDirectionListener listener) {
        this.listener = listener;
    }

    public ScrollViewInViewPager(Context context) {
        this(context, null, 0);
    }

    public ScrollViewInViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // At offset 0, a clamped y means a pull past the top. At any other offset, a clamped y
        // means the bottom was hit, so the two flags are never both true.
        if (scrollY == 0) {
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }
    }

    /**
     * Set at touch-down and after each report, so distance is measured from the last reported
     * point, not from the start.
     */
    float lastY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null) {
                    // If dp5 resolves to 15 px, a move from 100 to 110 is ignored, while 100 to
                    // 116 reports and resets lastY to 116.
                    if (Math.abs(ev.getY() - lastY) > getResources().getDimensionPixelSize(R.dimen.dp5)) {
                        // isScrollToDown reads lastY before it is moved, so true means the finger
                        // moved downward (y grew).
                        listener.onScroll(isScrollToDown(ev.getY()), ev.getY(), lastY);
                        lastY = ev.getY();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isScrollToDown(float currentY) {
        return currentY - lastY > 0;
    }

}
