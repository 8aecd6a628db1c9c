/*
 * startAutoScroll posts a task that every 3 s smooth-scrolls to the item after the first attached
 * child, wrapping to 0 after the last, until detaching from the window stops it. onScrolled
 * reports each horizontal move to the listener, true for dx > 0.
 */
package com.almenex.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal banner list that moves on by one item every few seconds and reports horizontal scrolls.
 */
public class TransverseRecyclerView extends RecyclerView {
    private static final long AUTO_SCROLL_DELAY = 3000;
    private TransverseScrollListener listener;
    private boolean autoScroll;
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The task stops rescheduling once autoScroll is off or fewer than two items exist;
            // only startAutoScroll restarts it.
            if (!autoScroll || getLayoutManager() == null || getAdapter() == null || getAdapter().getItemCount() < 2) {
                return;
            }
            View first = getChildCount() > 0 ? getChildAt(0) : null;
            int position = first == null ? 0 : getChildAdapterPosition(first);
            // With 5 items and the first attached child at 4, the target is (4 + 1) % 5 = 0.
            smoothScrollToPosition((position + 1) % getAdapter().getItemCount());
            postDelayed(this, AUTO_SCROLL_DELAY);
        }
    };

    public interface TransverseScrollListener {
        void onScroll(boolean isRightScroll);
    }

    public TransverseRecyclerView(Context context) {
        super(context);
    }

    public TransverseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TransverseScrollListener listener) {
        this.listener = listener;
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing any pending task first keeps repeated calls from running several timers.
        removeCallbacks(autoScrollTask);
        postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (listener != null && dx != 0) {
            listener.onScroll(dx > 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScroll = false;
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }
}
