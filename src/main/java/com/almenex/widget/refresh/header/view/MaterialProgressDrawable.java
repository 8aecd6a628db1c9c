/*
 * Draws a stroked arc inside its bounds: startTrim and endTrim, in turns, give where the arc
 * begins and how far it reaches, and rotation, also in turns, is added to the start. start() runs
 * an endless linear animator that takes rotation from 0 to 1 every 1332 ms, and each step
 * invalidates both the drawable and the parent view. stop() cancels the animator and sets rotation
 * back to 0.
 */
package com.almenex.widget.refresh.header.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Arc spinner: the arc spans startTrim..endTrim of a turn, turned by rotation; start() spins it.
 */
public class MaterialProgressDrawable extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private final View parent;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float startTrim;
    private float endTrim;
    private float rotation;

    public MaterialProgressDrawable(Context context, View parent) {
        this.parent = parent;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.5f * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
        animator.setDuration(1332);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> setRotation((float) animation.getAnimatedValue()));
    }

    public void setStartEndTrim(float startAngle, float endAngle) {
        startTrim = startAngle;
        endTrim = endAngle;
        invalidateSelf();
    }

    public void setEndTrim(float endTrim) {
        this.endTrim = endTrim;
        invalidateSelf();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        invalidateSelf();
        parent.invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        arcBounds.set(getBounds());
        // Insetting by the full stroke width keeps the stroke, which is centred on the arc, inside
        // the bounds.
        arcBounds.inset(inset, inset);
        // Turns become degrees clockwise from 3 o'clock: startTrim 0.25, endTrim 0.5 and rotation
        // 0.5 give start 270 and sweep 90.
        float start = (startTrim + rotation) * 360f;
        float sweep = (endTrim - startTrim) * 360f;
        canvas.drawArc(arcBounds, start, sweep, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The result is TRANSLUCENT regardless of colour, since the arc covers only part of the
        // bounds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
        // Resetting rotation draws the arc at its trim position instead of where the spin halted.
        setRotation(0);
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
