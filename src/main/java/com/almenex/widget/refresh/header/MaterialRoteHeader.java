/*
 * A pull-down header that draws a Material-style progress arc in a small ImageView placed just
 * above its own top edge. While the user drags, onMoving grows the arc and its rotation with the
 * drag distance and slides the circle down, reporting the circle's offset to an optional
 * OffsetListener. onReleased starts the drawable spinning. onFinish animates the circle back to
 * zero offset while scaling it to nothing, then stops the drawable and sets mFinished. That flag
 * keeps later non-drag onMoving calls from moving the circle until a PullDownToRefresh state
 * resets it.
 */
package com.almenex.widget.refresh.header;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almenex.widget.refresh.header.view.MaterialProgressDrawable;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.gallalia.Common.DisplayUtils;

/**
 * 旋转的header
 */
public class MaterialRoteHeader extends InternalAbstract implements g {

    /**
     * Half of this value sets the minimum height through b_2.a. The circle that is actually drawn
     * is sized by dp23, not by this constant.
     */
    @VisibleForTesting
    protected static final int CIRCLE_DIAMETER = 80;
    /**
     * Caps the second value passed to setStartEndTrim, both while pulling and in the layout-editor
     * preview.
     */
    protected static final float MAX_PROGRESS_ANGLE = .8f;

    protected ImageView mCircleView;//旋转的控件
    protected int mCircleDiameter;
    protected MaterialProgressDrawable mProgress;//旋转的动画效果
    protected int mHeadHeight;
    /**
     * Set when the finish animation ends and cleared on PullDownToRefresh. While it is true and
     * the drawable is not running, onMoving ignores calls that are not drags.
     */
    protected boolean mFinished;
    private int dp23;
    private OffsetListener listener;
    /**
     * Holds the last state passed to onStateChanged; onMoving skips reshaping the arc while this
     * is Refreshing.
     */
    protected RefreshState mState;

    public MaterialRoteHeader(Context context) {
        this(context, null);
    }

    public MaterialRoteHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRoteHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpinnerStyle = SpinnerStyle.MatchLayout;
        setMinimumHeight(b_2.a(CIRCLE_DIAMETER/2.0f));

        mCircleView = new ImageView(context);
        mProgress = new MaterialProgressDrawable(context, mCircleView);
        mProgress.setAlpha(255);
        mCircleView.setImageDrawable(mProgress);
        // The circle starts fully transparent; onMoving fades it in as the header is pulled.
        mCircleView.setAlpha(0f);
        mCircleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The same pixel size serves as the layout size and as mCircleDiameter, so measuring and
        // the translation math in onMoving agree.
        dp23 = DisplayUtils.dpToPx(context.getResources(), 23);//转圈大小
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dp23, dp23);
        addView(mCircleView, params);
        mCircleDiameter = dp23;//圆的大小
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever sizes the parent offers, ignoring the measure modes, and forces the
        // circle to exactly mCircleDiameter square.
        super.setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        mCircleView.measure(
                View.MeasureSpec.makeMeasureSpec(mCircleDiameter, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(mCircleDiameter, View.MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) {
            return;
        }
        final View child = mCircleView;
        // Despite its name, childLeft holds the header's full width; halving it centres the circle
        // horizontally.
        final int childLeft = getMeasuredWidth();
        final int childWidth = child.getMeasuredWidth();
        final int childHeight = child.getMeasuredHeight();
        // In the layout editor, when mHeadHeight is positive, the circle is shown fully opaque and
        // vertically centred on mHeadHeight, with a fixed arc.
        if (isInEditMode() && mHeadHeight > 0) {
            int progressTop = mHeadHeight - childHeight / 2;
            child.layout(childLeft / 2 - childWidth / 2, progressTop, childLeft / 2 + childWidth / 2, progressTop + childHeight);
            mProgress.setStartEndTrim(0f, MAX_PROGRESS_ANGLE);
            mProgress.setEndTrim(1f);
            child.setAlpha(1.0f);
            child.setVisibility(View.VISIBLE);
        } else {
            // At runtime the circle sits just above the top edge (from -childHeight to 0) and
            // stays hidden until onMoving translates it down.
            child.layout(childLeft / 2 - childWidth / 2, -childHeight, childLeft / 2 + childWidth / 2, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void onInitialized(@NonNull i kernel, int height, int extendHeight) {
        kernel.b(this,false);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight) {
        // && binds tighter than ||, so every drag gets through. After release, a call is only
        // handled while the spinner is not running and the header has not finished.
        if (isDragging || !mProgress.isRunning() && !mFinished) {
            if (mState != RefreshState.Refreshing) {
                // scale the header for pull down
                float minPercent = Math.min(1, Math.abs(1f * offset / height));
                // Offsets up to 40% of the height give 0, and 100% gives 1. For example, height
                // 100 and offset 70 give minPercent 0.7, adjustedPercent (0.7 - 0.4) * 5/3 = 0.5,
                // end trim 0.5 and second trim 0.4.
                float adjustedPercent = (float) Math.max(minPercent - 0.4, 0) * 5 / 3;
                // Pull beyond the header height, capped at two heights and divided by the height,
                // gives 0 to 2. For example, offset 150 at height 100 gives 0.5 and tension (0.125
                // - 0.015625) * 2 = 0.21875.
                float extraOffset = Math.max(0, Math.min(Math.abs(offset) - height, height*2) / (float)height);
                float tensionPercent = (float) ((extraOffset / 4) - Math.pow((extraOffset / 4), 2)) * 2f;
                float strokeStart = adjustedPercent * 0.8f;
                mProgress.setStartEndTrim(0f, Math.min(MAX_PROGRESS_ANGLE, strokeStart));
                mProgress.setEndTrim(Math.min(1f, adjustedPercent));
                // At offset 150 and height 100, adjustedPercent is 1, so the rotation is (-0.25 +
                // 0.4 + 0.4375) * 0.5 = 0.29375.
                float rotation = (-0.25f + 0.4f * adjustedPercent + tensionPercent * 2) * .5f;
                mProgress.setRotation(rotation);
            }

            // Finger Move Then Header Move, Finger Stop, Animation End
            mCircleView.setTranslationY(Math.min(offset, offset/2f + mCircleDiameter/2f));
            // The translation above follows the finger one-to-one until the offset reaches
            // mCircleDiameter, then moves at half speed. Alpha is 4 * offset / diameter, so with a
            // 60 px diameter the circle is fully opaque at a 15 px offset.
            mCircleView.setAlpha(Math.min(1f, 4*offset/(float)mCircleDiameter));
            if (listener != null) {
                // The listener receives the circle's translation truncated to an int, not the raw
                // drag offset.
                listener.onOffsetChanged((int)mCircleView.getTranslationY());
            }
        }
    }

    @Override
    public void onReleased(@NonNull j refreshLayout, int height, int extendHeight) {
        // While this animation runs and no drag is in progress, onMoving leaves the circle where
        // it is.
        mProgress.start();
    }

    @Override
    public void onStateChanged(@NonNull j refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        final View mCircleView = this.mCircleView;
        // mState is stored before the switch so that onMoving sees the new state on its next call.
        mState = newState;
        switch (newState) {
            case None:
                break;
            case PullDownToRefresh:
                // Each new pull clears mFinished and undoes the offset and the zero scale left by
                // onFinish, so the circle can appear again.
                mFinished = false;
                mCircleView.setVisibility(View.VISIBLE);
                mCircleView.setTranslationY(0);
                mCircleView.setScaleX(1f);
                mCircleView.setScaleY(1f);
                break;
            case ReleaseToRefresh:
                break;
            case Refreshing:
                break;
            case RefreshFinish:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull j refreshLayout, boolean success) {
        final View mCircleView = this.mCircleView;
        // Slides the circle from its current translation back to 0 over the ValueAnimator default
        // duration.
        ValueAnimator animator = ValueAnimator.ofInt((int) mCircleView.getTranslationY(),0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int newValue = (int) valueAnimator.getAnimatedValue();
                mCircleView.setTranslationY(newValue);
                // Every frame reissues a scale-to-zero property animation, so the circle shrinks
                // while it slides up; PullDownToRefresh restores scale 1.
                mCircleView.animate().scaleX(0f).scaleY(0f);
                if (listener != null) {
                    listener.onOffsetChanged(newValue);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The spinner is stopped and mFinished set only when the slide-back ends, not when
                // onFinish returns.
                mProgress.stop();
                mFinished = true;
            }
        });
        animator.start();
        // Returns 0 even though the slide-back animation started above is still running.
        return 0;
    }

    @Deprecated
    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    /**
     * Null is allowed; every call site checks for null before notifying.
     */
    public void setListener(OffsetListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the circle's vertical translation in pixels, from onMoving during a pull and from
     * each frame of the finish animation.
     */
    public interface OffsetListener{
        void onOffsetChanged(int offset);
    }
}
