/*
 * A ScrollView that takes vertical drags away from its children once the finger has moved farther
 * than the system touch slop. It remembers the raw Y of the down event and, on each move,
 * intercepts when the vertical distance exceeds the slop. Below that distance, and for all other
 * actions, ScrollView's own intercept rule decides.
 */
package com.gallalia.pay.hotelpay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class RecyclerScrollView extends ScrollView {

    public RecyclerScrollView(Context context) {
        super(context);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSlop(context);
    }

    public RecyclerScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSlop(context);
    }

    /**
     * slop is set once by each constructor, and touch is updated on every ACTION_DOWN that passes
     * through onInterceptTouchEvent.
     */
    private int slop, touch;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance is not skewed when the view
                // itself scrolls.
                touch = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int y = (int) ev.getRawY();
                // With a slop of 24, a down at 500 and a move to 530 give a distance of 30, which
                // is greater than 24, so the view intercepts and the child receives a cancel.
                // Horizontal movement is never checked.
                if (Math.abs(y - touch) > slop) {
                    return true;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * touchslop是滑动的临界点,典型的TouchSlop算法就是在滑动事件的过程中，
     * 获取手指落下的坐标与当前移动到的坐标之间的偏移量，当这一偏移量大于
     * TouchSlop值时，就认为用户想要进行真正的滑动操作。这样的好处就是避免
     * 用户由于手指稍微抖动一下而导致界面发生滚动。
     *
     * @param context
     */
    private void setSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        slop = configuration.getScaledTouchSlop();
    }
}
