/*
 * Lets the user drag a TopBottomStatusScrollView child downward by growing its top margin, then
 * returns it to the top on release. onInterceptTouchEvent takes over a gesture only when the
 * scroll view reports it is at its top and the finger has moved past the touch slop. After that,
 * onTouchEvent keeps adjusting the same margin until the finger lifts. Both handlers share lastY,
 * isNeedChange and one LayoutParams object, and setTopScrollView must be called before touches
 * reach onTouchEvent, which uses myParam without a null check.
 */
package com.almenex.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * 隐藏top上面的bg
 */

public class HideTopBgRelativeLayout extends RelativeLayout {

    private TopBottomStatusScrollView scrollView;

    /**
     * The scroll view's own LayoutParams, changed in place; each change is pushed back with
     * setLayoutParams so the view is laid out again at the new top margin.
     */
    private RelativeLayout.LayoutParams myParam;

    private int touchSlop;

    /**
     * Y of the last handled touch point; moves are measured from it, and it is reset on each DOWN
     * and after each move that passes the threshold.
     */
    float lastY;

    /**
     * Set on each DOWN seen while intercepting and cleared after the first downward move in
     * onTouchEvent, so onPullDown fires at most once per gesture.
     */
    private boolean isNeedChange;

    public void setChangeListener(TopChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    private TopChangeListener changeListener;


    public HideTopBgRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    public HideTopBgRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public HideTopBgRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setTopScrollView(TopBottomStatusScrollView v) {
        scrollView = v;
        myParam = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
    }

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                isNeedChange = false;
                // 50 is in pixels: a release at 120 animates from 120 to 0, while a release at 30
                // jumps straight to 0; a margin already at 0 sends no onCollapsed.
                if (myParam.topMargin > 50) {
                    actionUpAnim(myParam.topMargin);
                } else {
                    if (myParam.topMargin != 0) {
                        myParam.topMargin = 0;
                        scrollView.setLayoutParams(myParam);
                        if (changeListener != null)
                            changeListener.onCollapsed();
                    }
                }
                if (changeListener != null)
                    changeListener.onTouchFinish();

                break;
            case MotionEvent.ACTION_MOVE:
                // After interception the threshold drops to a quarter of the slop,
                // integer-divided, so with a slop of 24 a 6-pixel step is ignored and a 7-pixel
                // step counts; downward steps move the margin by 70% of the distance, so 20 pixels
                // adds 14.
                if (Math.abs(ev.getY() - lastY) > touchSlop / 4) {
                    if (ev.getY() - lastY > 0) {
                        myParam.topMargin += (int) ((ev.getY() - lastY) * 0.7);
                        scrollView.setLayoutParams(myParam);
                        if (isNeedChange && changeListener != null) {
                            isNeedChange = false;
                            changeListener.onPullDown();
                        }
                    } else if (ev.getY() - lastY < 0) {
                        if (myParam.topMargin > 0) {
                            // Upward moves shrink the margin by the full distance but never below
                            // 0: a margin of 30 and a move of -45 gives 0.
                            myParam.topMargin = Math.max(0, myParam.topMargin + (int) (ev.getY() - lastY));
                            scrollView.setLayoutParams(myParam);
                        }
                    }
                    lastY = ev.getY();
                }
                break;
        }

        return super.onTouchEvent(ev);
    }


    ValueAnimator animator;

    /**
     * Animates the margin from its release value to 0 over 500 ms, slowing toward the end, and
     * reports onCollapsed when it ends.
     */
    private void actionUpAnim(final int nowHeight) {
        // A release while the return animation is still running starts nothing new; the running
        // animation keeps writing the margin.
        if (null == animator || !animator.isRunning()) {
            animator = ValueAnimator.ofInt(nowHeight, 0);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    myParam.topMargin = animatedValue;
                    scrollView.setLayoutParams(myParam);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (changeListener != null)
                        changeListener.onCollapsed();
                }
            });
            animator.setDuration(500);
            animator.start();
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isNeedChange = true;
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing is intercepted until the scroll view is set and sits at its top, so
                // ordinary scrolling of its content is left to the children.
                if (null != myParam && scrollView != null && scrollView.isScrolledToTop()) {
                    if (Math.abs(ev.getY() - lastY) > touchSlop) {
                        if (ev.getY() - lastY > 0) {
                            // The int cast comes before the division, so a 41.6-pixel drag becomes
                            // 41 and adds 20; returning true sends the rest of the gesture to
                            // onTouchEvent.
                            myParam.topMargin += (int) (ev.getY() - lastY) / 2;
                            scrollView.setLayoutParams(myParam);
                            return true;
                        } else if (ev.getY() - lastY < 0) {
                            if (myParam.topMargin > 0) {
                                // An upward drag is taken over only while the margin is above 0;
                                // at 0 the event passes on to the children and lastY moves to this
                                // point.
                                myParam.topMargin = Math.max(0, myParam.topMargin + (int) (ev.getY() - lastY));
                                scrollView.setLayoutParams(myParam);
                                return true;
                            }
                        }
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;

        }

        return super.onInterceptTouchEvent(ev);
    }


    /**
     * onPullDown comes on the first downward move after interception, onTouchFinish on each
     * release, and onCollapsed once the margin is back at 0.
     */
    public interface TopChangeListener {
        void onPullDown();

        void onTouchFinish();

        void onCollapsed();
    }

}
