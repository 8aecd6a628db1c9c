/*
 * Draws a pill-shaped outline track whose left end cap slides right by slideOffset pixels while
 * the right cap stays fixed. setSlowDistance applies drag deltas to slideOffset, clamps it to the
 * travel range, fades the view as it nears the end and reports each offset to LockBGListener.
 * restoreSlide animates the offset and alpha back to the start, finishSlide jumps to the end, and
 * resetSlide snaps back at once. Geometry depends on viewWidth, viewHeight and radius, which are
 * set in onSizeChanged, so nothing is drawn before the first layout.
 */
package com.almenex.widget.slideview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.gallalia.R;

public class SlideLockBGView extends View {
    /**
     * Told about each offset change and about reaching the far end; it may be null, and each call
     * site checks for that.
     */
    LockBGListener listener;

    private Context context;

    private Path path;
    private Paint paint;

    private ValueAnimator animator;
    private int viewWidth, viewHeight;
    private int radius;
    private int strokeWidth = 2;

    /**
     * Left edge of the sliding cap in px; it starts at 2 because strokeWidth is initialised first,
     * and moves within 0 to viewWidth - 2 * radius.
     */
    private int slideOffset = strokeWidth;

    public SlideLockBGView(Context context) {
        super(context);
        init(context);
    }

    public SlideLockBGView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideLockBGView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_303234));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(76);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // The radius leaves room for the stroke above and below: a height of 60 gives (60 - 4) / 2
        // = 28, so the travel is viewWidth - 56.
        radius = (viewHeight - strokeWidth * 2) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0)
            return;
        canvas.save();
        path = new Path();
        // rect1 moves with slideOffset, while rect2 stays pinned to the right edge.
        RectF rect1 = new RectF(slideOffset + strokeWidth, strokeWidth, slideOffset + radius * 2 - strokeWidth, radius * 2);
        RectF rect2 = new RectF(viewWidth - radius * 2 + strokeWidth, strokeWidth, viewWidth - strokeWidth, radius * 2);
        // The first arc starts at the bottom (90°) and sweeps 180° clockwise through the left to
        // the top; the second runs from the top through the right to the bottom; the two lines
        // join them.
        path.arcTo(rect1, 90, 180, true);
        path.lineTo(viewWidth - radius, strokeWidth);
        path.arcTo(rect2, -90, 180, true);
        path.lineTo(slideOffset + radius - strokeWidth, radius * 2);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    public void setLockBGListener(LockBGListener listener) {
        this.listener = listener;
    }

    /**
     * 滑动关联
     */
    public void setSlowDistance(int data) {
        // Clamp any stale offset into range before the new delta is applied.
        if (slideOffset >= (viewWidth - radius * 2))
            slideOffset = (viewWidth - radius * 2);
        if (slideOffset < 0)
            slideOffset = 0;
        int start = slideOffset;
        // The delta is subtracted, so a negative value moves the cap right; a move that would go
        // below zero is dropped, not clamped.
        int result = slideOffset - data;
        if (result == start) {
            return;
        } else {
            if (result < 0) {
                return;
            } else {
                slideOffset = result;
            }
            // At the far end the offset is pinned and onSlideComplete fires before the alpha and
            // offset updates below.
            if (slideOffset >= (viewWidth - radius * 2)) {
                slideOffset = (viewWidth - radius * 2);
                if (listener != null) listener.onSlideComplete();
            }
            // Alpha falls linearly with travel: with a travel of 244 and an offset of 122 it is
            // 0.5, and at the end it is 0.
            float alpha = 1 * 1.0f - ((1.0f * slideOffset) / (viewWidth - radius * 2));
            setAlpha(alpha);

            if (listener != null) listener.onSlideOffset(slideOffset);
            this.invalidate();
        }
    }

    /**
     * 初始化背景
     */
    public void resetSlide() {
        // Goes to 0 rather than the initial 2 and notifies no listener, so the caller must
        // reposition anything that follows the offset.
        slideOffset = 0;
        setAlpha(1);
        this.invalidate();
    }

    /**
     * 用属性动画把背景的滑动位置和透明度复位
     */
    public void restoreSlide() {
        // Alpha scales from the current position: if start is 200 and the offset is 100, alpha is
        // 0.5; start == 0 keeps alpha at 1 instead of dividing by zero.
        final int start = slideOffset;
        animator = ValueAnimator.ofInt(slideOffset, 0);
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                if (valueAnimator == null || valueAnimator.getAnimatedValue() == null) {
                    resetSlide();
                } else {
                    // The listener is not notified during this animation, so views tied to
                    // onSlideOffset do not follow it.
                    slideOffset = (int) valueAnimator.getAnimatedValue();
                    float alpha = start == 0 ? 1f : 1 * 1.0f - ((1.0f * slideOffset) / start);
                    setAlpha(alpha);
                    invalidate();
                }
            }
        });
        animator.start();
    }

    /**
     * 滑动完成
     */
    public void finishSlide() {
        // Only acts when short of the end; it reports the final offset so the follower can move,
        // but does not call onSlideComplete.
        if (slideOffset < (viewWidth - radius * 2)) {
            slideOffset = (viewWidth - radius * 2);
            setAlpha(0);
            this.invalidate();
            if (listener != null)
                listener.onSlideOffset(slideOffset);
        }
    }

    public float getRunRate() {
        // Returns the fraction of travel covered, or 1 when the view is no wider than a cap's
        // diameter.
        if (viewWidth > radius * 2) {
            return (slideOffset * 1.0f) / (viewWidth - radius * 2);
        }
        return 1f;
    }

    public interface LockBGListener {
        void onSlideOffset(int value);

        void onSlideComplete();
    }
}
