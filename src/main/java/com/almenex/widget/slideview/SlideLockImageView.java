/*
 * Reports horizontal drags on an image as a signed pixel delta from the point where the finger
 * went down, and reports finger release, through ImageScrollListener. While stopMove is set,
 * touches are swallowed and nothing is reported. restoreTimeDistance animates the view's x back to
 * a given position and clears stopMove when done, so dragging is enabled again only after the
 * return animation.
 */
package com.almenex.widget.slideview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;

public class SlideLockImageView extends AppCompatImageView {
    /**
     * Moves of this many px or fewer from the down point are not reported.
     */
    private static final int SWIPE_MIN_DISTANCE = 5;

    private Context context;

    private ValueAnimator animator;
    private ImageScrollListener onScrollListener;
    private boolean stopMove;
    /**
     * Both values are in this view's own coordinates, as MotionEvent.getX gives them.
     */
    int startX = 0;
    int endX = 0;

    public SlideLockImageView(Context context) {
        super(context);
        init(context);
    }

    public SlideLockImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideLockImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With stopMove set, the method still returns true, so touches never pass to views below.
        if (!stopMove) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true for ACTION_DOWN is what makes this view receive the later
                    // MOVE and UP events.
                    startX = (int) event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    // Release is reported whatever the distance dragged.
                    if (onScrollListener != null)
                        onScrollListener.onTouchRelease();
                    break;
                case MotionEvent.ACTION_MOVE:
                    endX = (int) event.getX();
                    // The delta is startX - endX, so a down at 20 and a move to 30 reports -10;
                    // because getX is local, if the view is moved with the finger, each delta
                    // measures only the movement not yet followed.
                    if (Math.abs(startX - endX) > SWIPE_MIN_DISTANCE) {
                        if (onScrollListener != null)
                            onScrollListener.onScroll(startX - endX);
                    }
                    break;
            }
        }
        return true;
    }


    public void setOnScrollListener(ImageScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public boolean isStopMove() {
        return stopMove;
    }

    public void setStopMove(boolean stopMove) {
        this.stopMove = stopMove;
    }


    public void restoreTimeDistance(int startX) {
        // Animates linearly for 500 ms from the current x to the given x.
        animator = ValueAnimator.ofFloat(getX(), startX);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null || valueAnimator.getAnimatedValue() == null) {
                    // The fallback puts the view at x 0 of its parent, not at startX.
                    setX(0);
                } else {
                    setX((float) valueAnimator.getAnimatedValue());

                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Dragging is re-enabled only when the return animation ends.
                setStopMove(false);
            }
        });
        animator.start();
    }

    public interface ImageScrollListener {
        void onScroll(int data);

        void onTouchRelease();
    }
}
