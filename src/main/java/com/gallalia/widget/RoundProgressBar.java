/*
 * Draws a circular progress ring as a light gray full circle with a colored arc on top that starts
 * at twelve o'clock. The setters store their value and call postInvalidate, so they can be called
 * from any thread, and onDraw rebuilds the ring on every pass.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise by progress / max.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized void setProgress(int progress) {
        // Clamped to 0..max, so the sweep never passes a full turn.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke keeps the 4dp stroke inside the view's bounds instead of
        // clipping at the edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(com.gallalia.R.color.color_273261));
        // With max 100 and progress 25 the sweep is 90 degrees, from top to three o'clock. A max
        // of 0 or less draws no arc.
        canvas.drawArc(oval, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
