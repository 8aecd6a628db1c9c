/*
 * Adds a gap of spacing pixels before each item but the first, above it when orientation is 1 and
 * to its left otherwise, and paints that gap with the given colour in onDraw.
 */
package com.almenex.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gap of a given size and colour between items; orientation 0 is horizontal, 1 vertical.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int spacing;
    private final Paint paint = new Paint();

    public DividerItemDecoration(Context context, int orientation, int spacing, int color) {
        this.orientation = orientation;
        this.spacing = spacing;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Skipping position 0 keeps the gaps between items only, with none before the start of the
        // list.
        if (parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (orientation == 1) {
            outRect.top = spacing;
        } else {
            outRect.left = spacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == 0) {
                continue;
            }
            if (orientation == 1) {
                // The rectangle covers the offset just above the child, e.g. spacing 2 and child
                // top 100 fill y 98 to 100.
                c.drawRect(child.getLeft(), child.getTop() - spacing, child.getRight(), child.getTop(), paint);
            } else {
                c.drawRect(child.getLeft() - spacing, child.getTop(), child.getLeft(), child.getBottom(), paint);
            }
        }
    }
}
