/*
 * ScrollView that reports top and bottom edge state and can scroll slowly over a given time. The
 * edge flags come from onOverScrolled. The last vertical offset from onScrollChanged also counts
 * toward top, and content no taller than the view counts toward bottom. A slow scroll starts a
 * Scroller with accelerate-decelerate easing. computeScroll, called during each draw, moves to the
 * scroller's current position and asks for another frame until the scroll ends. Each scroll change
 * is also passed to an optional listener.
 */
package com.almenex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * @describe：可判断是否滑动到顶部或底部的ScrollView，支持缓慢滚动
 */

public class TopBottomStatusScrollView extends ScrollView {
    private boolean isScrolledToTop = true;
    private boolean isScrolledToBottom = false;
    // 滚轮
    private Scroller scroller;
    /**
     * The last vertical offset seen by onScrollChanged; it starts at 0, so a new view counts as at
     * the top.
     */
    private int newTop;

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    private ScrollChangeListener onScrollChangeListener;

    public interface ScrollChangeListener {
        void onScrollChange(int newLeft, int newTop, int oldLeft, int oldTop);
    }

    public TopBottomStatusScrollView(Context context) {
        super(context);
        initView(context);
    }

    public TopBottomStatusScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopBottomStatusScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 是否滑动到顶部
     */
    public boolean isScrolledToTop() {
        // An offset of 0 counts as top even when no overscroll ever set the flag.
        return isScrolledToTop || newTop <= 0;
    }

    /**
     * 是否滑动到底部
     */
    public boolean isScrolledToBottom() {
        // True when an overscroll hit the bottom, or when the child fits without scrolling.
        return isScrolledToBottom || visibleAllContent();
    }

    /**
     * The next onOverScrolled overwrites the value set here.
     */
    public void setScrolledToTop(boolean value) {
        isScrolledToTop = value;
    }

    private void initView(Context context) {
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // At offset 0 a clamped y means the top; elsewhere a clamped y means the bottom.
        if (scrollY == 0) {
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }
    }

    @Override
    protected void onScrollChanged(int newLeft, int newTop, int oldLeft, int oldTop) {
        super.onScrollChanged(newLeft, newTop, oldLeft, oldTop);
        this.newTop = newTop;
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(newLeft, newTop, oldLeft, oldTop);
        }
    }

    /**
     * 使用滚轮的方式进行缓慢滑动
     *
     * @param dx       目标x坐标
     * @param dy       目标y坐标
     * @param duration 完成滚动时间
     */
    public void smoothScrollToSlow(int dx, int dy, int duration) {
        // Turns an absolute target into a distance: at scrollY 200 a target of 500 gives dy 300.
        int xDistance = dx - getScrollX();
        int yDistance = dy - getScrollY();
        smoothScrollBySlow(xDistance, yDistance, duration);
    }

    /**
     * 使用滚轮的方式进行缓慢滑动
     *
     * @param dx       x轴改变的距离
     * @param dy       y轴改变的距离
     * @param duration 完成滚动时间
     */
    public void smoothScrollBySlow(int dx, int dy, int duration) {
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
        // The invalidate leads to a draw, whose computeScroll call takes the first step.
        invalidate();
    }

    /**
     * 使用滚轮的方式进行缓慢滑动
     *
     * @param dx     目标x坐标
     * @param dy     目标y坐标
     * @param speedY y轴滚动速度
     */
    public void smoothScrollToSlow(int dx, int dy, float speedY) {
        int xDistance = dx - getScrollX();
        int yDistance = dy - getScrollY();
        //根据速度计算滚轮滚动的时间
        int duration = (int) (Math.abs(yDistance) / speedY);
        smoothScrollBySlow(xDistance, yDistance, duration);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            // Asks for another frame so the scroll keeps stepping until computeScrollOffset
            // returns false.
            postInvalidate();
        }
        super.computeScroll();
    }

    public boolean visibleAllContent() {
        // Reads the first child and needs it to be present.
        return getHeight() >= getChildAt(0).getHeight();
    }
}
