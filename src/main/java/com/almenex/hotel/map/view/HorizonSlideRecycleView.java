/*
 * RecyclerView that, when snapping is on, centers the child nearest the middle after a drag and
 * turns a tap on a side child into a scroll that centers it. The scroll listener added by
 * setSnapEnabled tracks drags and flings in snapOnIdle and isSettling and snaps when the view goes
 * idle, while dispatchTouchEvent and onInterceptTouchEvent handle taps. Horizontal fling velocity
 * is scaled by 1.3 whether or not snapping is on.
 */
package com.almenex.hotel.map.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 自定义recycleview，实现惯性滚动吸附位置
 */

public class HorizonSlideRecycleView extends RecyclerView {

    private ScrollStateListener listener;
    private boolean snapEnabled = false;
    /**
     * Set when a drag needs a snap; the next idle state performs it and clears the flag.
     */
    private boolean snapOnIdle = false;
    /**
     * True from the first settling state until the next idle state.
     */
    private boolean isSettling = false;
    private int lastScrollState;
    /**
     * Time of the previous touch event, used to spot drags that begin during a fling.
     */
    private long lastTouchTime = 0;

    public HorizonSlideRecycleView(Context context) {
        super(context);
    }

    public HorizonSlideRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecycleViewListener(ScrollStateListener listener) {
        this.listener = listener;
    }

    /**
     * Each call with true adds one more scroll listener; a call with false removes all of them.
     */
    public void setSnapEnabled(boolean snapEnabled) {
        this.snapEnabled = snapEnabled;
        if (snapEnabled) {
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // 拖动且未进入惯性滚动时，在停止后吸附到中间项
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !isSettling)
                        snapOnIdle = true;
                    else if (newState == RecyclerView.SCROLL_STATE_SETTLING)
                        isSettling = true;
                    else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Idle ends the gesture: snap if a drag asked for it, then reset both
                        // flags for the next one.
                        if (snapOnIdle)
                            snapToView(getCenterView());
                        snapOnIdle = false;
                        isSettling = false;
                    }

                    lastScrollState = newState;
                    if (listener != null) {
                        listener.onSnapStateChanged();
                    }
                }
            });
        } else {
            // Only this method adds scroll listeners to the view, so this drops the snap listeners.
            clearOnScrollListeners();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!snapEnabled) {
            return super.dispatchTouchEvent(e);
        } else {
            long touchTime = System.currentTimeMillis();
            // A drag that starts during a fling arrives as DRAGGING while isSettling is still
            // true, so the listener does not set snapOnIdle; move events under 20 ms apart mark it
            // here instead.
            if (isSettling && lastScrollState == SCROLL_STATE_DRAGGING && touchTime - lastTouchTime < 20) {
                snapOnIdle = true;
            }
            lastTouchTime = touchTime;

            View view = findCenterViewAt((int) e.getX());
            // An up event over a child other than the centered one, with no snap pending, is
            // consumed and becomes a scroll to that child; e.g. tapping the card right of center
            // moves it to the middle rather than clicking it.
            if (snapOnIdle || e.getAction() != MotionEvent.ACTION_UP || view == getCenterView()) {
                return super.dispatchTouchEvent(e);
            } else {
                snapToView(view);
                return true;
            }
        }
    }

    /**
     * Touches away from the centered child are taken by the RecyclerView itself, so only the
     * centered child gets taps; the up event on a side child is handled in dispatchTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!snapEnabled) {
            return super.onInterceptTouchEvent(e);
        } else {
            // 触摸点不在中间项上时拦截事件
            return findCenterViewAt((int) e.getX()) != getCenterView() || super.onInterceptTouchEvent(e);
        }
    }

    /**
     * Returns the child whose center is closest to x, using the first child's half width for all
     * children; e.g. children at x 0 and 300, width 200, with x 240 give centers 100 and 400,
     * distances 140 and 160, so the first child wins. A child 9999 px or more away is never
     * picked.
     */
    private View findCenterViewAt(int x) {
        View centerView = null;
        if (getChildCount() > 0) {
            int centerViewDistance = 9999;
            int childHalfWidth = getChildAt(0).getMeasuredWidth() / 2;

            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                int viewCenter = (int) view.getX() + childHalfWidth;
                int viewDistance = viewCenter - x;
                if (Math.abs(viewDistance) < Math.abs(centerViewDistance)) {
                    centerViewDistance = viewDistance;
                    centerView = view;
                }
            }
        }
        return centerView;
    }

    private View getCenterView() {
        return findCenterViewAt(getMeasuredWidth() / 2);
    }

    /**
     * Stops any running scroll first so the smooth scroll starts from the current offset; a zero
     * distance starts no scroll.
     */
    private void snapToView(View view) {
        if (view != null) {
            stopScroll();
            int distanceToCenter = distanceToCenter(view);
            if (distanceToCenter != 0) {
                smoothScrollBy(distanceToCenter, 0);
            }
        }
    }

    private int distanceToCenter(View view) {
        return (int) view.getX() - view.getScrollX();
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Flings travel further than the platform default; e.g. 1000 px/s becomes 1300.
        double flingPower = 1.3;
        return super.fling((int) (velocityX * flingPower), velocityY);
    }

    /**
     * Called on every scroll state change while snapping is on.
     */
    public interface ScrollStateListener {

        /**
         * 在滚动状态改变的时候回调
         */
        void onSnapStateChanged();
    }
}
