/*
 * RecyclerView that declines to intercept drags that are more vertical than horizontal, and that
 * can animate a horizontal scroll over a fixed distance. The two share the untouchMove flag:
 * animateScroll sets it and scrolls only while it stays set, and any move event seen by
 * onInterceptTouchEvent clears it, stopping the animated scroll as soon as the user drags.
 */
package com.almenex.home.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

public class HomeRecyclerView extends RecyclerView {
    private boolean untouchMove;
    private int scrollOffset;
    private float downX;
    private float downY;

    public boolean isUntouchMove() {
        return untouchMove;
    }

    public void setUnTouchMove(boolean untouchMove) {
        this.untouchMove = untouchMove;
    }

    public HomeRecyclerView(Context context) {
        super(context);
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean result = false;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                downY = e.getY();
                result = super.onInterceptTouchEvent(e);
                break;
            case MotionEvent.ACTION_MOVE:
                // Clearing the flag halts a running animateScroll at its next frame.
                untouchMove = false;
                float deltaX = Math.abs(e.getX() - downX);
                float deltaY = Math.abs(e.getY() - downY);
                // Mostly vertical drags are not intercepted, leaving them to the children; other
                // moves use RecyclerView's usual check.
                if (deltaY > deltaX) {
                    result = false;
                } else {
                    result = super.onInterceptTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            default:
                result = super.onInterceptTouchEvent(e);
                break;
        }
        return result;
    }

    public void animateScroll(final int distance, int delay, int duration) {
        scrollOffset = 0;
        untouchMove = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // scrollOffset holds minus the distance reached at the previous frame, so each
                // frame scrolls only the new part: with distance 100, values 0.3 then 0.5 scroll
                // 30 and then 20. The offset keeps updating even after the flag stops the
                // scrolling.
                int scroll = (int) (((float) animation.getAnimatedValue()) * distance);
                if(untouchMove) {
                scrollBy(scrollOffset + scroll, 0);
                }
                scrollOffset = -scroll;
            }
        });
        animator.start();
    }
}
