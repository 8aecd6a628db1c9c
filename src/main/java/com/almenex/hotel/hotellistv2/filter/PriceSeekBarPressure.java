/*
 * Custom view that draws a horizontal track with two thumbs and turns touch positions into a low
 * and a high progress between 0 and 100. Progress is mapped to pixels by xOf, which insets the
 * track by padOffset on each side, and to prices by valueOf. A touch down picks the nearer thumb,
 * a move drags it without letting it cross the other, and any other action releases it. Every
 * event reports both values to the listener and redraws the view.
 */
package com.almenex.hotel.hotellistv2.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 价格区间双滑块：进度为百分比，回调的价格为 statrValue + 步数 * countValue
 */
public class PriceSeekBarPressure extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(PriceSeekBarPressure slider, double minValue, double maxValue, boolean minPressed, boolean maxPressed, double minX, double maxX, int padOffset);

        void onStopTrackingTouch();

        void onStartTrackingTouch();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener listener;
    /**
     * Number of price steps across the whole track; valueOf rounds progress to one of these steps.
     */
    private int count = 100;
    private int countValue = 1;
    private int statrValue;
    private double progressLow;
    /**
     * Starts at 100 so the two thumbs begin at opposite ends of the track.
     */
    private double progressHigh = 100;
    private boolean minPressed;
    private boolean maxPressed;
    /**
     * Used both as the horizontal inset of the track and as the thumb radius.
     */
    private int padOffset;

    public PriceSeekBarPressure(Context context) {
        this(context, null);
    }

    public PriceSeekBarPressure(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels; for example, a density of 2.0 gives 24 px.
        padOffset = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * count, countValue and statrValue only affect valueOf, which onDraw does not use, so these
     * setters do not redraw.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setCountValue(int countValue) {
        this.countValue = countValue;
    }

    public void setStatrValue(int statrValue) {
        this.statrValue = statrValue;
    }

    /**
     * Stored as given, with no clamp to 0..100 and no ordering check against progressHigh.
     */
    public void setProgressLow(double progressLow) {
        this.progressLow = progressLow;
        invalidate();
    }

    public void setProgressHigh(double progressHigh) {
        this.progressHigh = progressHigh;
        invalidate();
    }

    private int trackWidth() {
        // The floor of 1 keeps onTouchEvent from dividing by zero when the view is no wider than
        // both insets together.
        return Math.max(1, getWidth() - 2 * padOffset);
    }

    private double xOf(double progress) {
        // Example: with a width of 224 and padOffset 12 the track is 200 wide, so progress 25 maps
        // to 12 + 50 = 62.
        return padOffset + progress / 100 * trackWidth();
    }

    private double valueOf(double progress) {
        // Example: with statrValue 100, count 100 and countValue 10, progress 37.4 rounds to step
        // 37, giving 100 + 370 = 470.
        return statrValue + Math.round(progress / 100 * count) * countValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        // The grey full track is drawn first so the coloured segment between the thumbs and the
        // thumbs themselves paint over it.
        canvas.drawRect(padOffset, cy - 2, getWidth() - padOffset, cy + 2, paint);
        paint.setColor(Color.rgb(0xF5, 0x62, 0x3D));
        canvas.drawRect((float) xOf(progressLow), cy - 2, (float) xOf(progressHigh), cy + 2, paint);
        canvas.drawCircle((float) xOf(progressLow), cy, padOffset, paint);
        canvas.drawCircle((float) xOf(progressHigh), cy, padOffset, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clamped so touches past either end count as 0 or 100; for example, x = 5 with padOffset
        // 12 gives 0.
        double progress = Math.max(0, Math.min(100, (event.getX() - padOffset) * 100 / trackWidth()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the low thumb, so when both thumbs sit on the same spot the low one
                // is grabbed.
                minPressed = Math.abs(event.getX() - xOf(progressLow)) <= Math.abs(event.getX() - xOf(progressHigh));
                maxPressed = !minPressed;
                if (listener != null) listener.onStartTrackingTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each thumb is capped by the other, which keeps progressLow no greater than
                // progressHigh while dragging.
                if (minPressed) progressLow = Math.min(progress, progressHigh);
                if (maxPressed) progressHigh = Math.max(progress, progressLow);
                break;
            // Up, cancel and every other action release both thumbs and end tracking.
            default:
                minPressed = maxPressed = false;
                if (listener != null) listener.onStopTrackingTouch();
                break;
        }
        // Reported after every action, including down and release, so the listener sees the final
        // values with both pressed flags false.
        if (listener != null) {
            listener.onProgressChanged(this, valueOf(progressLow), valueOf(progressHigh), minPressed, maxPressed, xOf(progressLow), xOf(progressHigh), padOffset);
        }
        invalidate();
        // Returning true keeps this view receiving the later events of the same gesture.
        return true;
    }
}
