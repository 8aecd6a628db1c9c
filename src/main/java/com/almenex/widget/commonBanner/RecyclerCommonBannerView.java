/*
 * Shows a horizontal RecyclerView banner that snaps one page at a time and can advance on its own.
 * setOptions wires the adapter, interval, loop flag, select listener and a scroll listener. In
 * loop mode it also creates a BannerHandler that calls back handleMessage, which runs showNext.
 * Advancing is driven by delayed messages with what 1: setViewCount and startTsak post them,
 * touches cancel and repost them, and onDestoryView or onDestoryContextView remove them.
 * setOptions must run before these, since the handler and interval are only set there.
 */
package com.almenex.widget.commonBanner;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.almenex.widget.recycleview.banner.BannerHandler;
import com.almenex.widget.recycleview.banner.BannerOptions;
import com.almenex.widget.recycleview.banner.ScrollSpeedLinearLayoutManger;
import com.gallalia.R;

public class RecyclerCommonBannerView extends LinearLayout implements BannerHandler.MessageCallback {

    private Context context;
    private View view;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private BannerHandler handler;
    /**
     * Delay in ms between automatic advances; a zero duration in the options becomes 1000.
     */
    private int during;
    private boolean isloop;
    private BannerOptions.BannerSelectListener listener;
    private BannerOptions options;
    private RecyclerView.OnScrollListener scrollListener;

    public RecyclerCommonBannerView(Context context) {
        super(context);
        init(context);
    }

    public RecyclerCommonBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerCommonBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.item_commonrecyclerbannerview, this);
        initView();
        initData();
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerbanner_recy);
    }

    private void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * Options with a null adapter or null listener keep whichever was set before.
     */
    public void setOptions(BannerOptions bannerOptions) {
        this.options = bannerOptions;
        if (bannerOptions.getAdapter() != null) {
            setAdapter(bannerOptions.getAdapter());
        }
        during = bannerOptions.getDuring() == 0 ? 1000 : bannerOptions.getDuring();
        isloop = bannerOptions.isLoop();
        if (isloop) {
            handler = new BannerHandler(this, bannerOptions.getDuring());
            onDestoryView();
        }
        if (bannerOptions.getListener() != null) {
            listener = bannerOptions.getListener();
        }
        if (bannerOptions.isEnabled()) {
            recyclerView.setHasFixedSize(true);
        }

        // Each call to setOptions replaces the previous scroll listener.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            // horizontal distance scrolled since the list was last idle
            private int scrolledDistance = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Resetting on idle makes onScrollDistance report the offset of the current
                    // swipe only, e.g. dx values 30 then 25 report 30 and then 55.
                    scrolledDistance = 0;
                }
                // onSelect fires on every state change, idle or not, with the first visible
                // position.
                if (listener != null) {
                    listener.onSelect(recyclerView, firstPosition);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listener != null) {
                    listener.onScrollDistance(recyclerView, scrolledDistance += dx);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Replaces the layout manager set in initData; showNext and the scroll listener cast it to
        // LinearLayoutManager.
        ScrollSpeedLinearLayoutManger scrollSpeedLinearLayoutManger = new ScrollSpeedLinearLayoutManger(context);
        scrollSpeedLinearLayoutManger.updateSpeed();
        recyclerView.setLayoutManager(scrollSpeedLinearLayoutManger);
    }

    public void showNext() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPostion = layoutManager.findFirstVisibleItemPosition();
        // In loop mode the target is never wrapped, so the banner keeps moving to higher
        // positions.
        if (isloop) {
            if (options != null && options.isSmoothScroll()) {
                recyclerView.smoothScrollToPosition(firstPostion + 1);
            } else {
                recyclerView.smoothScrollToPosition(firstPostion + 1);
            }
        } else {
            // Wraps to the start: with 4 items and first visible position 3 the target is 0. This
            // needs a set, non-empty adapter, as zero items makes the modulo throw
            // ArithmeticException.
            int nexPostion = (firstPostion + 1) % adapter.getItemCount();
            if (options != null && options.isSmoothScroll()) {
                recyclerView.smoothScrollToPosition(nexPostion);
            } else {
                recyclerView.smoothScrollToPosition(nexPostion);
            }
        }
        if (listener != null) {
            try{
                if(firstPostion % 10 == 0){
                    System.gc();
                }
            }catch (Exception e){}

            // Reports the target position at once, before the smooth scroll finishes, using the
            // same wrap rule as above.
            listener.onSelect(recyclerView, isloop ? firstPostion + 1 : (firstPostion + 1) % adapter.getItemCount());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        showNext();
    }

    public void onDestoryView() {
        if (handler != null) {
            // Removes only pending advance messages (what 1); onDestoryContextView removes every
            // message and callback on the handler.
            handler.removeMessages(1);
        }
    }

    public void startTsak() {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, during);
        }
    }

    public void onDestoryContextView() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void smoothView(int postion) {
        // Jumps to the position without animation.
        recyclerView.scrollToPosition(postion);
    }

    /**
     * Set on a down event, so that up or cancel reposts the advance only after this view saw the
     * matching press.
     */
    private boolean isPress = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPress = true;
                // Pauses automatic advancing while the finger is down.
                onDestoryView();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPress) {
                    isPress = false;
                    if (handler != null)
                        handler.sendEmptyMessageDelayed(1, during);
                }
                break;
        }
        // The event is still passed on, so children and the RecyclerView scroll normally.
        return super.dispatchTouchEvent(ev);
    }

    public void setViewCount(int count) {
        if (count > 1) {
            // Starts well past position 0, e.g. 3 items jump to position 15; only loop mode then
            // schedules the first advance.
            recyclerView.scrollToPosition(count * 5);
            if (isloop && null != handler) {
                handler.sendEmptyMessageDelayed(1, during);
            }
        } else {
            // With one item or none, pending advances are cancelled.
            onDestoryView();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
