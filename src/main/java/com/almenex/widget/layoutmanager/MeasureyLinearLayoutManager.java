/*
 * Makes a linear RecyclerView measure itself to wrap its items and reports the resulting height to
 * an optional listener. onMeasure calls measureChild for each position, which measures that
 * position's own view into custChildSize and recycles it. The loop then sums sizes along the
 * orientation. In horizontal mode the cross axis takes the tallest item; in vertical mode it takes
 * the first item's width. The height is handed to the listener just before setMeasuredDimension,
 * and vertical scrolling is turned off.
 */
package com.almenex.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class MeasureyLinearLayoutManager extends LinearLayoutManager {
    private static final String logTag = MeasureyLinearLayoutManager.class.getSimpleName();

    public MeasureyLinearLayoutManager(Context context) {
        super(context);
    }

    public MeasureyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Package-private. While it is null, onMeasure skips the callback.
     */
    HeightListener heightListener;

    public void setHeightListener(HeightListener heightListener){
        this.heightListener = heightListener;
    }

    // 用来告知实际的高度
    public interface HeightListener {
        /**
         * Receives the height onMeasure is about to set. This may happen on every measure pass,
         * and under EXACTLY it is the parent's size, not the items' total.
         */
        void OnGetHeight(int height);
    }


    /**
     * Reused for each position. A failed measure sets both entries to 0, so that item adds
     * nothing.
     */
    private int[] custChildSize = new int[2];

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
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), custChildSize);

            if(getOrientation() == RecyclerView.HORIZONTAL){
                w = w + custChildSize[0];
                // Horizontal mode keeps the tallest item's height as the cross size.
                h = custChildSize[1] > h?custChildSize[1]:h;
            }else{
                h = h + custChildSize[1];
                // Only item 0's width counts here. Widths 100 and 140 give w = 100, while heights
                // 40 and 60 give h = 100.
                w = i == 0?custChildSize[0]:w;
            }
        }

        // EXACTLY keeps the parent's size; AT_MOST and UNSPECIFIED take the loop totals.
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

        // Called before setMeasuredDimension, so the listener runs before the new size is applied.
        if(heightListener != null) heightListener.OnGetHeight(heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 测量子项目
     */
    private void measureChild(RecyclerView.Recycler mRecycler, int i, int widthSpec, int heightSpec, int[] wh) {
        // Any exception while measuring is logged, and wh is set to zero for this position.
        try {
            View childAt = mRecycler.getViewForPosition(i);//每个位置用各自项的尺寸
            if (childAt != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                int widthUsed = getPaddingLeft() + getPaddingRight();
                int heightUsed = getPaddingTop() + getPaddingBottom();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, lp.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, lp.height);
                childAt.measure(childWidthSpec, childHeightSpec);//对child进行测量
                wh[0] = childAt.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;//测量后获取宽 再加左右边距 就是总宽
                wh[1] = childAt.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                mRecycler.recycleView(childAt);//把测量了的view进行回收
            }
        } catch (Exception ex) {
            // The failing position is logged with its stack trace, and the loop continues with the
            // zeroed size.
            Log.e(logTag, "measureChild failed at position " + i, ex);
            wh[0] = 0;
            wh[1] = 0;
        }
    }

    /**
     * Vertical scrolling is off; horizontal scrolling is inherited.
     */
    @Override
    public boolean canScrollVertically() {
        //禁用RecyclerView 滚动
        return false;
    }


}
