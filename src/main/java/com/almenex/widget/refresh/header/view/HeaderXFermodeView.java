/*
 * Draws a filled circle clipped to a band rising from the bottom whose height is percent of the
 * view; setCurrentModeY clamps percent to 0..1 and redraws.
 */
package com.almenex.widget.refresh.header.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Thick circle of the refresh header that fills from the bottom as the pull grows.
 */
public class HeaderXFermodeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public HeaderXFermodeView(Context context) {
        this(context, null);
    }

    public HeaderXFermodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(com.gallalia.R.color.color_273261));
    }

    public void setCurrentModeY(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Height 100 and percent 0.25 give top 75, so only the lowest quarter of the circle shows;
        // percent 0 draws nothing.
        float top = getHeight() * (1f - percent);
        canvas.save();
        canvas.clipRect(0, top, getWidth(), getHeight());
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        canvas.restore();
    }
}
