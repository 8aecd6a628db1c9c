/*
 * Draws a white ring spinner: a faint full circle behind an arc covering the fraction of a turn
 * between startTrim and endTrim. start() sets the arc to 0.8 of a turn and spins the whole view
 * with an endless 800 ms linear rotation about its center. onDraw hides the faint circle and dims
 * the arc only while running holds with endTrim at 0.8. The trim setters drive the arc by hand,
 * and the view's animation start and end callbacks go to an optional listener.
 */
package com.almenex.widget.swiperefresh.ring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.gallalia.R;

public class ProgressRingView extends View {


    private int centerX;
    private int centerY;

    private float radius;

    private float startTrim = 0.0f;
    private float endTrim = 0.0f;

    private int width;
    private int height;

    /**
     * Built in onLayout, so onDraw relies on layout having run first.
     */
    private RectF arcBounds;
    private RotateAnimation rotateAnimation;
    private Animation.AnimationListener animationListener;

    private Paint paint;
    private int strokeWidth;

    /**
     * onDraw resets this to false whenever endTrim is not exactly 0.8.
     */
    private boolean running;


    public ProgressRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProgressRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    ProgressRingView(Context context, int radius) {
        this(context, null);
        // Assigned after initPaint, so it replaces the dimension radius before any measure.
        this.radius = radius;
    }

    private void initPaint() {
        strokeWidth = 8;
        radius = getResources().getDimensionPixelSize(R.dimen.dp8);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
        initAnimation();
    }

    private void initAnimation() {
        rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                running = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public void start() {
        running = true;
        // onDraw treats an endTrim of exactly 0.8 as the running look, so this value and that
        // check must match.
        setEndTrim(0.8f);
        // Clearing and resetting first restarts the rotation from 0 degrees even if it was already
        // playing.
        clearAnimation();
        rotateAnimation.reset();
        startAnimation(rotateAnimation);
    }

    public void stop() {
        // Only clears the flag; the next draw shows the faint circle and a fully opaque arc.
        running = false;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored: the diameter plus the stroke width leaves half the stroke on
        // each side. Radius 24 with stroke 8 gives a 56 px square, center 28 and arc bounds 4 to
        // 52.
        width = (int) (radius * 2) + strokeWidth;
        height = (int) (radius * 2) + strokeWidth;
        centerX = width / 2;
        centerY = height / 2;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        arcBounds = new RectF(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // 画底部圆环
        if (!running || endTrim != 0.8f) {
            // Setting any other trim while spinning drops the running look; the base circle uses
            // alpha 102 of 255.
            running = false;
            paint.setAlpha(102);
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        // 画出进度环
        if (running) {
            paint.setAlpha(180);
        } else {
            paint.setAlpha(255);
        }
        // Trims are fractions of a turn from the 3 o'clock angle; start 0 and end 0.8 sweep 288
        // degrees clockwise.
        canvas.drawArc(arcBounds, startTrim * 360, (endTrim - startTrim) * 360, false, paint);
    }

    public void setAnimationListener(Animation.AnimationListener animation) {
        animationListener = animation;
    }

    @Override
    public void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            // These are the view's own callbacks, separate from the listener attached to the
            // rotation in initAnimation.
            animationListener.onAnimationStart(getAnimation());
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd(getAnimation());
        }
    }


    public void setTrim(float start, float end) {
        this.startTrim = start;
        this.endTrim = end;
        // postInvalidate lets the trim setters be called off the UI thread.
        postInvalidate();
    }

    public void setStartTrim(float start) {
        this.startTrim = start;
        postInvalidate();
    }

    public void setEndTrim(float end) {
        this.endTrim = end;
        postInvalidate();
    }
}
