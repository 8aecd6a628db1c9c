/*
 * Pull-to-refresh layout that stops intercepting a gesture once it proves mainly horizontal, so a
 * horizontally scrolling child keeps it. ACTION_DOWN records the start point and clears the flag,
 * each move compares travel on both axes until the flag is set, and up or cancel clear it again.
 */
package com.almenex.widget.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 配合ViewPager使用的SwipeRefreshLayout
 * 下拉刷新控件
 *
 */
public class VPSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Scaled pixel distance from ViewConfiguration; horizontal travel at or below it never sets
     * the flag.
     */
    private final int touchSlop;
    private boolean horizontalSwiping;
    private float downX;
    private float downY;

    public VPSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                horizontalSwiping = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalSwiping = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!horizontalSwiping) {
                    float curY = event.getY();
                    float curX = event.getX();
                    float xDiffAbs = Math.abs(curX - downX);
                    float yDiffAbs = Math.abs(curY - downY);
                    // With a slop of 16, a move of 20 right and 5 down sets the flag, while 20
                    // right and 25 down still goes to super.
                    if ((xDiffAbs > touchSlop) && (xDiffAbs > yDiffAbs)) {
                        horizontalSwiping = true;
                        return false;
                    }
                } else {
                    // Once set, every later move in the same gesture is declined without
                    // consulting super.
                    return false;
                }
                break;

            default:
                break;
        }

        // Down, up, cancel and moves not yet judged horizontal reach super so it keeps tracking
        // the gesture.
        result = super.onInterceptTouchEvent(event);
        return result;
    }
}
