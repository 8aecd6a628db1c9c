/*
 * Adds a footer to a ListView that asks a listener for the next page. It does so when the footer
 * is tapped, or when scrolling stops with the last row, footer included, in view. A loading flag
 * allows one request at a time: startLoadMore sets it and shows the loading text. The caller must
 * then call stopLoadMore or disablePullLoad before another request can start. The footer stays
 * hidden until setPullLoadEnable or enablePullLoad is called.
 */
package com.gallalia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallalia.R;

/**
 * ListView whose footer loads the next page when the list is scrolled to its end or the footer is tapped.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener loadMoreListener;
    private TextView footerView;
    private boolean loading;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footerView.setPadding(padding, padding, padding, padding);
        footerView.setText(R.string.ww_load_more);
        footerView.setOnClickListener(v -> startLoadMore());
        // The footer is added as non-selectable, so the list gives it no item click. Its own click
        // listener handles taps instead.
        addFooterView(footerView, null, false);
        footerView.setVisibility(View.GONE);
        setOnScrollListener(this);
    }

    public void setPullLoadEnable(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
        enablePullLoad();
    }

    public void enablePullLoad() {
        footerView.setVisibility(View.VISIBLE);
    }

    public void disablePullLoad() {
        loading = false;
        footerView.setVisibility(View.GONE);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setText(R.string.ww_load_more);
    }

    private void startLoadMore() {
        // Ignored while a load is running, when no listener is set, or while the footer is hidden.
        if (loading || loadMoreListener == null || footerView.getVisibility() != View.VISIBLE) {
            return;
        }
        loading = true;
        footerView.setText(R.string.ww_loading_more);
        loadMoreListener.onLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the footer, so this holds once the footer row is at least partly
        // visible.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
