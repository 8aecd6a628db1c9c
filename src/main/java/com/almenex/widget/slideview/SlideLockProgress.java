/*
 * Draws a ring that fills clockwise from the top as progressValue rises from 0 to 300, drawing a
 * full oval at 300. startProgress runs a 30-second linear fill and calls ProgressListener when it
 * reaches 300. resumeProgress cancels that fill and finishes the remainder at a much faster fixed
 * rate, without calling the listener. resetProgress clears the value so the ring disappears on the
 * next draw.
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

/**
 * 进度条view(顺时针画圆弧)
 */
public class SlideLockProgress extends View {
    private Context context;

    private Paint paint;

    private Path path;
    /**
     * Stroke width in px; the ring is inset by this much on each side.
     */
    private int strokeWidth = 6;
    private int radius;

    private int viewHeight;
    private int viewWidth;
    private ProgressListener listener;

    public SlideLockProgress(Context context) {
        super(context);
        init(context);
    }

    public SlideLockProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideLockProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.color_00a0b3));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        path = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        viewHeight = getHeight();
        radius = (viewHeight - strokeWidth * 2) / 2;
    }

    /**
     * Ranges from 0 to 300, where 300 means a full circle.
     */
    private int progressValue = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewWidth == 0 || viewHeight == 0)
            return;
        canvas.save();
        path = new Path();

        // The sweep is value * 1.2 degrees, clockwise from the top at -90°: a value of 150 gives
        // 180°, a half ring.
        if (progressValue < 300) {
            float widthValue = progressValue * 1.2f;
            // The oval spans the whole view, so a view that is not square draws an ellipse.
            RectF rectF = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
            path.arcTo(rectF, -90, widthValue);
        } else {
            RectF rectF = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
            // At 300 the oval is added as one closed contour instead of an arc.
            path.addOval(rectF, Path.Direction.CCW);
        }
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private ValueAnimator animator;

    public void startProgress() {
        // A 0 to 300 fill over 30 s is 10 units per second, or 0.01 per ms.
        animator = ValueAnimator.ofInt(0, 300);
        animator.setDuration(1000 * 30);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                progressValue = (int) valueAnimator.getAnimatedValue();
                // The listener fires on any update whose value is 300.
                if (progressValue == 300) {
                    if (listener != null)
                        listener.onProgressFinished();
                }
                invalidate();
            }
        });
        animator.start();

    }

    public void resumeProgress() {
        //如果原有的属性动画还在进行，取消他
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
        //剩下的进度
        int rest = 300 - progressValue;
        int start=progressValue;
        ValueAnimator restAnimator=ValueAnimator.ofInt(start,300);
        // The remainder runs at 0.13 units per ms: from 100, the 200 left take about 1538 ms; at
        // 300 the duration is 0.
        restAnimator.setDuration((int)(((float)rest)/(0.13f)));
        restAnimator.setInterpolator(new LinearInterpolator());
        // This animator has no finish callback and is not kept in the field, so it cannot be
        // cancelled later from here.
        restAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressValue = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        restAnimator.start();
    }

    public void resetProgress() {
        progressValue = 0;
        invalidate();
    }


    public void setLockProgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    public interface ProgressListener {
        void onProgressFinished();
    }

}
