// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, obfuscated names as the app calls them): the layout. The header child shows as the content is pulled down; letting go past its height refreshes until d() (finishRefresh).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.b.d;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Shows the pull by changing the header child's layout height, where the library moves the header
 * and content by an offset.
 */
public class SmartRefreshLayout extends LinearLayout implements j, i {
    private g header;
    private View content;
    private d onRefreshListener;
    private RefreshState state = RefreshState.None;
    private int headerHeight;
    private float downY;
    private int offset;
    private final int touchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            if (child instanceof g && header == null) {
                header = (g) child;
                header.onInitialized(this, headerHeight, headerHeight * 2);
            } else if (content == null) {
                content = child;
            }
        }
        setHeaderOffset(0);
    }

    private void setHeaderOffset(int newOffset) {
        offset = newOffset;
        if (header != null) {
            ViewGroup.LayoutParams lp = header.getView().getLayoutParams();
            lp.height = Math.max(newOffset, 0);
            header.getView().setLayoutParams(lp);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header != null && old != newState) {
            header.onStateChanged(this, old, newState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && state == RefreshState.None) {
            boolean contentAtTop = content == null || !content.canScrollVertically(-1);
            return contentAtTop && ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moved = (int) ((ev.getY() - downY) / 2);
                setHeaderOffset(moved);
                setState(moved >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                if (header != null) {
                    header.onMoving(true, (float) moved / headerHeight, moved, headerHeight, headerHeight * 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The header jumps straight to full height with no animation, where the library
                // scrolls it there.
                if (state == RefreshState.ReleaseToRefresh) {
                    if (header != null) {
                        header.onReleased(this, headerHeight, headerHeight * 2);
                    }
                    autoRefresh();
                } else {
                    setHeaderOffset(0);
                    setState(RefreshState.None);
                }
                return true;
        }
        return true;
    }

    /**
     * Always sets Refreshing and calls the listener, even during a refresh; the library starts a
     * refresh only from the None state.
     */
    public boolean autoRefresh() {
        setHeaderOffset(headerHeight);
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, headerHeight, headerHeight * 2);
        }
        if (onRefreshListener != null) {
            onRefreshListener.a_(this);
        }
        return true;
    }

    public RefreshState getState() {
        return state;
    }

    @Override
    public j a(d listener) {
        onRefreshListener = listener;
        return this;
    }

    /**
     * Collapses the header at once and ignores the delay that onFinish returns, which the library
     * waits before collapsing.
     */
    @Override
    public j d() {
        if (state == RefreshState.Refreshing && header != null) {
            setState(RefreshState.RefreshFinish);
            header.onFinish(this, true);
        }
        setHeaderOffset(0);
        setState(RefreshState.None);
        return this;
    }

    @Override
    public j a() {
        return this;
    }

    @Override
    public i b(h internal, boolean request) {
        return this;
    }
}
