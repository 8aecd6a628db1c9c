/*
 * Draws count filled dots spaced evenly on a circle around the view center, in three shades chosen
 * by index. PROGRESS_PROPERTY lets an ObjectAnimator drive setCurrentProgress, which moves the
 * dots outward and shrinks them together. onSizeChanged sets the center that progress scales
 * against, so progress set before layout gives an orbit of 0.
 */
package com.almenex.widget.thumbview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;

public class CircleCoinView extends View {
    private Paint paint = new Paint();
    private int dotColor;
    /**
     * Dot radius at progress 0. setCurrentProgress scales it down from this value to 0 at progress
     * 1.
     */
    private float initialRadius = 20;
    private float dotRadius = initialRadius;
    private int centerX, centerY;
    private float orbitRadius;
    private int width, height;
    private int count = 6;
    private int angleStep;

    public static final Property<CircleCoinView, Float> PROGRESS_PROPERTY
            = new Property<CircleCoinView, Float>(Float.class, "circleProgress") {

        @Override
        public Float get(CircleCoinView object) {
            return object.getCurrentProgress();
        }

        @Override
        public void set(CircleCoinView object, Float value) {
            object.setCurrentProgress(value);
        }
    };

    public CircleCoinView(Context context) {
        this(context, null);
    }

    public CircleCoinView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleCoinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotColor = 0x00e1c8e6;
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(255, 200, 230));
        angleStep = 360 / count;
    }

    public void setCount(int count) {
        this.count = count;
        // Integer division: count 6 gives 60° steps and count 7 gives 51°. count must not be 0.
        angleStep = 360 / count;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 控件中心坐标
        centerX = w / 2;
        // The width-based dotRadius and orbitRadius set here hold only until setCurrentProgress
        // overwrites them.
        centerY = h / 2;
        // 小圆半径为 半宽的 1/5
        dotRadius = centerX / 5;
        // 小圆所在圆周的半径为 半宽的 1/2
        orbitRadius = centerX / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (width != 0 && height != 0) {
            centerX = width / 2;
            centerY = height / 2;
            setMeasuredDimension(width, height);
            return;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < count; i++) {
            // Indices 1 and 4 get the first color, 0 and 2 the second, and all others the third.
            // With more than six dots, every extra index takes the third color.
            if (i == 1 || i == 4) {
                paint.setColor(Color.rgb(225, 200, 230));
            } else if (i == 0 || i == 2) {
                paint.setColor(Color.rgb(190, 137, 202));
            } else {
                paint.setColor(Color.rgb(147, 72, 154));
            }

            // Angles start at 30° and advance by angleStep. y is subtracted because screen y grows
            // downward, so count 6 places dots counterclockwise at 30°, 90°, and so on up to 330°.
            canvas.drawCircle(
                    centerX + orbitRadius * cosDegrees(angleStep * i + 30),
                    centerY - orbitRadius * sinDegrees(angleStep * i + 30),
                    dotRadius,
                    paint);
        }
    }

    /**
     * Returns the orbit as a fraction of centerX, matching setCurrentProgress.
     */
    public Float getCurrentProgress() {
        if (centerX == 0) {
            return 0f;
        }
        return orbitRadius / centerX;
    }

    /**
     * Example: width 200 gives centerX 100. Progress 0.5 puts the dots 50 px out with radius 10;
     * progress 1 puts them 100 px out with radius 0.
     */
    public void setCurrentProgress(Float currentProgress) {
        orbitRadius = currentProgress * centerX;

        dotRadius = initialRadius - initialRadius * currentProgress;
        postInvalidate();
    }

    /**
     * Converts degrees to radians for Math.sin and Math.cos.
     */
    float sinDegrees(int degree) {
        return (float) Math.sin(degree * Math.PI / 180);
    }

    float cosDegrees(int degree) {
        return (float) Math.cos(degree * Math.PI / 180);
    }
}
