/*
 * A ViewPager whose height follows the measured height of the page at the current position, never
 * below 160dp. Callers register page views with setObjectForPosition and call resetHeight with the
 * new position, which records it and requests a layout; onMeasure then measures that page and
 * forces the pager to its height. It ignores all touch events, so pages change only from code.
 */
package com.gallalia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallalia.Common.DisplayUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * ViewPager 自适应子 Layout的高度
 *
 *
 */
public class WrapContentHeightViewPager extends ViewPager {
    /**
     * 当前子视图的高度
     */
    private int height = 0;

    /**
     * 子视图的最小高度
     */
    private int minHeight = 0;
    /**
     * 缓存位置对应的子View
     */
    private HashMap<Integer, View> mChildrenViews = new LinkedHashMap<Integer, View>();
    /**
     * 当前所在的位置
     */
    private int current;

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }


    public WrapContentHeightViewPager(Context context) {
        super(context);
        initData(context);
    }

    /**
     * 初始化数据
     */
    private void initData(Context context) {

        minHeight= DisplayUtils.toPixelsFromDp(context.getResources(), 160);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The cached view is used only when the map holds more entries than the current index;
        // otherwise the previous height is kept, which is 0 before any measurement.
        if (mChildrenViews.size() > current) {
            View child = mChildrenViews.get(current);
            // An UNSPECIFIED height lets the page report its full natural height; for example a
            // 120dp page is raised to minHeight, 160dp.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
            if (height <minHeight){
                height=minHeight;
            }

        }
        // The pager itself is forced to exactly the chosen height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 重置高度为当前的子View的高度
     */
    public void resetHeight(int current) {
        this.current = current;
        if (mChildrenViews.size() > current) {
            // The cast requires the pager to sit in a LinearLayout whenever it already has layout
            // params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            } else {
                // This is the height from the latest measure pass; setLayoutParams then requests a
                // layout, and the new current page is measured in onMeasure.
                layoutParams.height = height;
            }
            setLayoutParams(layoutParams);
        }
    }

    /**
     * 添加位置对应的子View
     */

    public void setObjectForPosition(View view, int position) {
        mChildrenViews.put(position, view);
    }

    @Override
    public boolean onTouchEvent (MotionEvent e)
    {
        // Returning false on both touch methods stops the pager from reacting to swipes.
        return false;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e){
        return false;
    }
}
