/*
 * Horizontal LinearLayoutManager whose smooth scrolls take a fixed time per pixel, set through
 * speed, instead of the default scroller timing.
 */
package com.almenex.widget.recycleview.banner;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 修改RecyclerView自身滚动速度
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * 每像素滚动耗时系数，数字越大速度则越慢
     */
    private float speed = 0.03f;
    private Context context;

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context, LinearLayoutManager.HORIZONTAL, false);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Builds a fresh scroller on each call; the direction comes from this layout manager's own
        // scroll vector.
        scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return ScrollSpeedLinearLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Returns milliseconds per pixel: after updateSpeed, speed is 0.3 × density, so
                // this is 0.3 ms per pixel on any screen, about 324 ms for a 1080-pixel page.
                return speed / displayMetrics.density;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private LinearSmoothScroller scroller;

    public void updateSpeed() {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Before this call speed stays 0.03, giving 0.03/density ms per pixel, a much shorter time
        // per pixel.
        speed = 0.3f * displayMetrics.density;
    }


}
