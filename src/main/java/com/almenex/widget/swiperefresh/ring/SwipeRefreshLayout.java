/*
 * Extends the support SwipeRefreshLayout so that a listener of the nested interface also learns
 * how far the finger has pulled and when it lets go. onInterceptTouchEvent saves the Y of each
 * down event. onTouchEvent lets the parent handle the event first, then reports each move as a
 * distance from that Y, and clears the Y on up or cancel.
 */
package com.almenex.widget.swiperefresh.ring;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    /** Also told how far the content is pulled down, and when it is let go. */
    public interface OnRefreshListener extends android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
        void onPull(int offset);

        void onRelease();
    }

    private OnRefreshListener pullListener;
    /**
     * -1 means no down position is held, and while it is -1 no pull or release is reported.
     */
    private float downY = -1;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        // Plain listeners still get onRefresh from the parent but no pull or release calls, and
        // each call replaces the previous listener.
        pullListener = listener instanceof OnRefreshListener ? (OnRefreshListener) listener : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (pullListener != null && downY >= 0) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // The offset is never negative: a down at y=100 and then a move to 160 reports
                    // 60, while a move to 80 reports 0.
                    pullListener.onPull((int) Math.max(0, ev.getY() - downY));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    pullListener.onRelease();
                    break;
            }
        }
        return handled;
    }
}
