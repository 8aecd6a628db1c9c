/*
 * A RecyclerView that reports vertical finger direction to a ScrollListener and declines to
 * intercept gestures that have travelled more sideways than up and down. onTouchEvent tracks raw Y
 * against an anchor, firing onTouchStart at the start of each gesture and onSlideDown or onSlideUp
 * when a move passes a dp threshold. onInterceptTouchEvent sums horizontal and vertical travel
 * since DOWN. onTouchEvent always hands the event on to RecyclerView afterwards, so scrolling
 * itself is unchanged.
 */
package com.almenex.hotel.hotellistv2.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.gallalia.Common.CommonUtils;

public class HotelListRecycleView extends RecyclerView {

    private Context mContext;

    float lastInterceptX;
    float lastInterceptY;
    float interceptDeltaX = 0.0f;
    float interceptDeltaY = 0.0f;
    /**
     * When true, onInterceptTouchEvent returns false for every event.
     */
    boolean interceptDisabled;

    /**
     * touchRawY is the anchor for direction checks, with 0 meaning no gesture has started;
     * touchStartRawY is where the gesture began. A DOWN at raw Y exactly 0 also reads as not
     * started.
     */
    private float touchRawY, touchStartRawY;

    public void setHzListViewListener(ScrollListener l) {
        scrollListener = l;

    }

    private ScrollListener scrollListener;

    public interface ScrollListener {
        void onSlideUp();

        void onSlideDown();

        void onTouchStart();
    }

    public HotelListRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HotelListRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchRawY = ev.getRawY();
                touchStartRawY = ev.getRawY();
                if (scrollListener != null) {
                    scrollListener.onTouchStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchRawY == 0) {
                    // A child took the DOWN, so the gesture starts at this first move.
                    touchRawY = ev.getRawY();
                    touchStartRawY = ev.getRawY();
                    if (scrollListener != null) {
                        scrollListener.onTouchStart();
                    }
                }

                // The delta is taken from the anchor before the anchor moves. While the finger is
                // above the start point the anchor follows it, so upward moves are judged step by
                // step; below the start point the anchor stays fixed and downward distance
                // accumulates. Example in dp: start 100, move to 104 gives +4 > 3, onSlideDown;
                // move to 96 gives -4 and the anchor becomes 96; move to 86 gives -10 < -8,
                // onSlideUp.
                float moveDeltaRawY = ev.getRawY() - touchRawY;
                float moveDeltaDownRawY = ev.getRawY() - touchStartRawY;
                if (touchStartRawY > 0 && moveDeltaDownRawY < 0) {
                    touchRawY = ev.getRawY();
                } else if (touchStartRawY < 0 && moveDeltaDownRawY > 0) {
                    touchRawY = ev.getRawY();
                }

                if (scrollListener != null) {
                    // The thresholds are checked on every move, so a callback can fire many times
                    // within one gesture.
                    if (moveDeltaRawY > CommonUtils.dp2pxWithContext(mContext, 3.0f)) {
                        scrollListener.onSlideDown();
                    } else if (moveDeltaRawY < CommonUtils.dp2pxWithContext(mContext, -8.0f)) {
                        scrollListener.onSlideUp();
                    }
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // touchRawY is zeroed on lift. A new DOWN, or the first MOVE when a child took the
                // DOWN, resets both values before the next gesture is measured.
                touchStartRawY = ev.getRawY();
                touchRawY = 0;

                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptDisabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastInterceptX = ev.getX();
                interceptDeltaX = 0.0f;
                interceptDeltaY = 0.0f;
                lastInterceptY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                float y = ev.getY();
                // Absolute steps are summed, so back-and-forth wobble adds to the totals instead
                // of cancelling out.
                interceptDeltaX += Math.abs(x - lastInterceptX);
                interceptDeltaY += Math.abs(y - lastInterceptY);
                lastInterceptX = x;
                lastInterceptY = y;
                // mostly horizontal drags are left to the children

                if (interceptDeltaX > interceptDeltaY) {
                    // Returning false here also skips RecyclerView's own intercept logic for this
                    // event.
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The parameter means disabled: true stops this view from taking gestures from its children,
     * false restores the checks above.
     */
    public void setIntercept(boolean interceptDisabled) {
        this.interceptDisabled = interceptDisabled;
    }


}
