/*
 * Makes a grid RecyclerView measure itself large enough to show every item and turns off its
 * scrolling. onMeasure calls measureChild once per item, and each call writes the size of the view
 * bound at position 0 into the shared childSize array. The loop then adds one cell length at each
 * row or column start, and sets the cross size from the first cell times the span count. EXACTLY
 * specs keep the parent's size, while AT_MOST and UNSPECIFIED take these totals as they are.
 */
package com.almenex.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Output of measureChild, reused on every call: index 0 is width plus left and right margins,
     * index 1 is height plus top and bottom margins.
     */
    private int[] childSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * 重写    onMeasure()
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int w = 0;
        int h = 0;
        int count = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            // Each pass measures the same position-0 view, so childSize holds the same values for
            // every i unless a measure throws.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if(getOrientation() == RecyclerView.HORIZONTAL){
                // A new column starts at each multiple of span. With span 3 and 7 items, i = 0, 3
                // and 6 each add one width, which gives 3 columns, and the height comes from item
                // 0 alone.
                w = i % span == 0?w + childSize[0]:w;
                h = i == 0?childSize[1]:h;
            }else{
                // Adds one item height per row start; the cross size is span times the first
                // item's width.
                h = i % span == 0?h + childSize[1]:h;
                w = i == 0?childSize[0] * span:w;
            }
        }

        // With no items, w and h stay 0, so a non-EXACTLY spec measures the view at 0.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                widthSize = w;
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                break;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
                heightSize = h;
                break;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 测量子项目
     */
    private void measureChild(RecyclerView.Recycler mRecycler, int i, int widthSpec, int heightSpec, int[] wh) {
        // Never true when called from the onMeasure loop, because i is always below getItemCount
        // there.
        if (i >= getItemCount()) {
            return;
        }
        // Any exception is swallowed without a log, and wh keeps whatever the last successful call
        // wrote, or zeros before any success.
        try {
            View childAt = mRecycler.getViewForPosition(0);//所有位置都用第0项的尺寸
            if (childAt != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                // Padding is passed as used space, so getChildMeasureSpec combines the parent spec
                // with the item's layout-param width and height.
                int widthUsed = getPaddingLeft() + getPaddingRight();
                int heightUsed = getPaddingTop() + getPaddingBottom();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, lp.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, lp.height);
                childAt.measure(childWidthSpec, childHeightSpec);//对child进行测量
                wh[0] = childAt.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;//测量后获取宽 再加左右边距 就是总宽
                wh[1] = childAt.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                // The measured view goes back to the recycler so the real layout pass can reuse
                // it.
                mRecycler.recycleView(childAt);//把测量了的view进行回收
            }
        }catch (Exception e){

        }
    }


    /**
     * Both directions return false, so the list cannot scroll and is shown at the size computed in
     * onMeasure.
     */
    @Override
    public boolean canScrollVertically() {
        //禁用RecyclerView 滚动
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        //禁用RecyclerView 滚动
        return false;
    }
}
