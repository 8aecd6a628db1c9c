/*
 * Watches touches on their way to the first child and triggers load-more once per load.
 * ACTION_DOWN records the start y. On each move, an upward drag while the first child cannot
 * scroll further down shows the footer and calls the listener. loadingMore then blocks further
 * triggers until setLoadMore(false) or stopLoading clears it.
 */
package com.netease.nim.uikit.common.ui.ptr2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Pull-up to load more: when its list can't scroll further down, dragging up shows the footer and
 * asks the listener for more; setLoadMore(false) hides the footer again.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }

    private OnPushLoadMoreListener pushListener;
    private View footerView;
    private boolean pullDownEnable = true;
    private boolean loadingMore;
    private float downY;

    public SuperSwipeRefreshLayout(Context context) {
        super(context);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    /**
     * A replaced footer is removed first. The footer is added after the content, so getChildAt(0)
     * stays the content as long as the content was added first.
     */
    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            view.setVisibility(GONE);
        }
    }

    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        if (footerView != null) {
            footerView.setVisibility(loadMore ? VISIBLE : GONE);
        }
    }

    public void stopLoading() {
        setLoadMore(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !loadingMore && pushListener != null) {
            View content = getChildCount() > 0 ? getChildAt(0) : null;
            // Positive when the finger moved up: start y 800 and current y 650 give 150.
            int distance = (int) (downY - ev.getY());
            // canScrollVertically(1) is false once the list is at its bottom, and the footer
            // itself is never treated as content.
            if (content != null && content != footerView && distance > 0 && !content.canScrollVertically(1)) {
                pushListener.onPushDistance(distance);
                // Set before onLoadMore so that later move events of the same drag do not trigger
                // again.
                setLoadMore(true);
                pushListener.onLoadMore();
            }
        }
        // Every event still reaches the children, so the list keeps scrolling normally.
        return super.dispatchTouchEvent(ev);
    }
}
