/*
 * Paints the whole view in one colour through a path that is rebuilt from the current size on
 * every draw; both setters store their value and invalidate.
 */
package com.almenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Solid background whose top right corner is rounded.
 */
public class RoundCornerTopRightBGView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float radius;

    public RoundCornerTopRightBGView(Context context) {
        this(context, null);
    }

    public RoundCornerTopRightBGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setRoundCornerTopRight(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Radii come as x/y pairs for top left, top right, bottom right and bottom left, so only
        // the second pair is rounded; a radius of 0 draws a plain rectangle.
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()),
                new float[]{0, 0, radius, radius, 0, 0, 0, 0}, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }
}
