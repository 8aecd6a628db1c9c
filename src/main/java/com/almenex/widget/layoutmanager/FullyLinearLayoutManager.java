/*
 * Makes a linear RecyclerView measure itself to wrap every item, measuring each position
 * separately, and turns off vertical scrolling. onMeasure loops over the items and calls
 * measureChild for each one. measureChild binds the view for that position, measures it against
 * padding and layout params, writes its margin-inclusive size into binderChildSize and recycles
 * it. Sizes add up along the orientation, while the cross axis takes the largest item. Horizontal
 * scrolling is left to LinearLayoutManager.
 */
package com.almenex.widget.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Tag used when logging failures inside measureChild.
     */
    private static final String logTag = FullyLinearLayoutManager.class.getSimpleName();
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Reused for every position. A failed measure sets it to zeros, so that item adds nothing to
     * the totals.
     */
    private int[] binderChildSize = new int[2];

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
        // With an empty adapter the loop never runs, so w and h stay 0.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), binderChildSize);
            if(getOrientation() == RecyclerView.HORIZONTAL){
                w = w + binderChildSize[0];
                // The cross size is the largest item's.
                h = Math.max(h, binderChildSize[1]);
            }else{
                // Vertical example: items 40, 60 and 50 tall and 100, 120 and 90 wide give h = 150
                // and w = 120.
                h = h + binderChildSize[1];
                w = Math.max(w, binderChildSize[0]);
            }
        }

        // EXACTLY keeps the parent's size, and the other two modes use the totals from the loop.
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
        // Any exception while measuring is logged, and wh is set to 0 for this position.
        try {
            View childAt = mRecycler.getViewForPosition(i);//按各自位置测量
            if (childAt != null) {
                // The cast requires RecyclerView.LayoutParams. If it fails, the catch below zeroes
                // the size.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                int widthUsed = getPaddingLeft() + getPaddingRight();
                int heightUsed = getPaddingTop() + getPaddingBottom();
                final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, widthUsed, lp.width);
                final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, heightUsed, lp.height);
                childAt.measure(childWidthSpec, childHeightSpec);//对child进行测量
                wh[0] = childAt.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;//测量后获取宽 再加左右边距 就是总宽
                wh[1] = childAt.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                // Returning the view to the recycler lets the layout pass reuse it.
                mRecycler.recycleView(childAt);//把测量了的view进行回收
            }
        } catch (Exception ex) {
            // The failing position is logged with its stack trace, and the loop moves on to the
            // next item.
            Log.e(logTag, "measureChild failed at position " + i, ex);
            wh[0] = 0;
            wh[1] = 0;
        }
    }

    /**
     * Only vertical scrolling is turned off; horizontal scrolling keeps the inherited behaviour.
     */
    @Override
    public boolean canScrollVertically() {
        //禁用RecyclerView 滚动
        return false;
    }


}
