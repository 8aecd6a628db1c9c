/*
 * Draws a check-mark stroke that grows from its first point to its last over 380 ms. onSizeChanged
 * builds the full three-point hook path scaled to the view width. playHookAnimation clears the
 * partial path and starts a 0-to-1 animator, whose updates store the fraction and invalidate.
 * onDraw then copies that fraction of the hook's length into segmentPath and strokes it. When the
 * animator ends, the registered AnimationEndListener is told.
 */
package com.almenex.widget.RoundOK;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.R;

/**
 * @describe：打勾动画
 */

public class DrawHookView extends View {

    private Path hookPath, segmentPath;//全路径，被分割的路径
    private PathMeasure pathMeasure;//路径测量
    private Paint paint;//画笔
    private float animatedFraction;//动画进度
    private ValueAnimator animator;//动画
    private AnimationEndListener listener;
    private Context context;

    public DrawHookView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DrawHookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public DrawHookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();//初始化画笔
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.color_00ae8a));
        paint.setStrokeCap(Paint.Cap.ROUND);//设置线条首位样式 设置为圆角
        paint.setStrokeJoin(Paint.Join.ROUND);//在拐角处使用圆角
        initAnimator();
    }

    private void initAnimator() {
        hookPath = new Path();
        segmentPath = new Path();//初始化路径
        pathMeasure = new PathMeasure();//初始化测量

        // The animated value is used directly as the fraction of the path length to draw.
        animator = ValueAnimator.ofFloat(0, 1);//设置动画并且让属性值从0变到1
        animator.setDuration(380);//定义动画执行时间380毫秒
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stored for the next onDraw; the invalidate below schedules that draw.
                animatedFraction = (float) animation.getAnimatedValue();
                invalidate();//动画过程中刷新画板
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The listener is optional; with none set the end of the animation has no effect
                // beyond the last frame.
                if (listener != null) {
                    listener.onAnimationEndDraw();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void playHookAnimation() {
        // segmentPath only grows inside onDraw, so it must be emptied here or the previous run's
        // full hook would show from the first frame.
        segmentPath.reset();
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        pathMeasure.setPath(hookPath, false);//关联pathMeasure
        // segmentPath is not reset per frame, so each frame appends another piece starting at
        // distance 0, each with its own move. With a length of 100 and a fraction of 0.5, the
        // first 50 px are appended.
        pathMeasure.getSegment(0, pathMeasure.getLength() * animatedFraction, segmentPath, true);//测绘出全路径的一部分存储在目标路径中
        canvas.drawPath(segmentPath, paint);//绘制路径

    }

    /**
     * 当View的大小发生改变时调用
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        hookPath.reset();
        segmentPath.reset();
        // Both x and y scale with the width w. For w = 100 the hook runs (28,55) to (42,70) to
        // (71,37).
        hookPath.moveTo(w * 0.28F, w * 0.55F);
        hookPath.lineTo(w * 0.42F, w * 0.7F);
        hookPath.lineTo(w * 0.71F, w * 0.37F);
    }

    public void setListener(AnimationEndListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner that needs to know when the hook has finished drawing.
     */
    public interface AnimationEndListener {
        void onAnimationEndDraw();
    }
}
