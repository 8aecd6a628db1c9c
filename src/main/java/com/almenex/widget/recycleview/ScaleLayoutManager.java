/*
 * Lays items out in a row as LinearLayoutManager does. After every layout pass and horizontal
 * scroll it rescales each attached child by how far its centre lies from the middle of the list:
 * scale 1 at the middle, falling linearly to minScale at half the width away or more.
 */
package com.almenex.widget.recycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal layout whose items overlap (or space out) by itemSpace and shrink away from the centre, down to minScale.
 */
public class ScaleLayoutManager extends LinearLayoutManager {
    private final int itemSpace;
    private float minScale = 0.8f;

    public ScaleLayoutManager(Context context, int itemSpace) {
        super(context, HORIZONTAL, false);
        this.itemSpace = itemSpace;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
        super.measureChildWithMargins(child, widthUsed, heightUsed);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        // Half of itemSpace on each side puts itemSpace between neighbours; integer division drops
        // 1 px from odd values, e.g. 15 gives 7 + 7.
        lp.leftMargin = itemSpace / 2;
        lp.rightMargin = itemSpace / 2;
    }

    private void scaleChildren() {
        float center = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCenter = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // With width 1000 and a child centred at 700, fraction is 200 / 500 = 0.4 and scale is
            // 0.92 for minScale 0.8.
            float fraction = center == 0 ? 0 : Math.min(1f, Math.abs(center - childCenter) / center);
            float scale = 1f - (1f - minScale) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
