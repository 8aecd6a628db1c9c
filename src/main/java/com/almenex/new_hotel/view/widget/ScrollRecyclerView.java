/*
 * A RecyclerView that claims a touch gesture once it moves further horizontally than vertically.
 * On ACTION_DOWN it records the start point. On ACTION_MOVE it compares the distances moved and,
 * for horizontal motion, intercepts and blocks its parents from intercepting. On ACTION_UP it
 * stops intercepting.
 */
package com.almenex.new_hotel.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 *  处理 hotellayoutview 左 右滑动 和上下滑动的重叠效果
 */
public class ScrollRecyclerView extends RecyclerView {
    private float downX, downY;
    public Context context;
    public ScrollRecyclerView(Context context) {
        super(context);
        this.context=context;
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public ScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Starts from RecyclerView's own decision, so its normal scroll interception still
        // applies.
        boolean intercepted = super.onInterceptTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://记录按下的位置
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE://如果有嵌套 listview 则需要判断上下滑动与左右滑动的冲突
                float offsetX = Math.abs(ev.getX() - downX); //x 轴偏移量
                float offsetY = Math.abs(ev.getY() - downY); // y 轴偏移量
                // Example: moving 30 px across and 10 px down counts as horizontal, so this view
                // takes the gesture.
                if ((offsetX > 0 || offsetY > 0) && offsetX > offsetY) {
                    //水平滑动
                    requestDisallowInterceptTouchEvent(true);
                    intercepted = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // The lift ends the gesture without intercepting, so the child under the finger
                // still receives the up event.
                intercepted = false;
                break;
        }
        return intercepted;
    }
}
