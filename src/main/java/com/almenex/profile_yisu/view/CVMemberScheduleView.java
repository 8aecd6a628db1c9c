/*
 * Draws a horizontal progress bar as two round-capped strokes along the top of the view. A
 * coloured track runs between the side margins, and a white stroke is drawn over it up to the
 * current end x-coordinate. Callers can set that end directly in pixels with setScheduleLength.
 * They can also pass a ratio to setScheduleStat, which is stored and converted again in
 * onSizeChanged whenever the width changes.
 */
package com.almenex.profile_yisu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.Common.DensityUtil;
import com.gallalia.R;

public class CVMemberScheduleView extends View {
    private Context context;
    /**
     * Track stroke, drawn first across the full usable width so the progress stroke paints over
     * it.
     */
    private Paint trackPaint;//轨道
    private Paint progressPaint;//进度
    private int margin;
    private int viewWidth = 0;
    /**
     * X-coordinate in pixels where the progress stroke ends; onDraw only draws the stroke when
     * this is greater than margin.
     */
    private int scheduleLength = 0;
    /**
     * Ratio last given to setScheduleStat, or null when the end was set directly in pixels; only a
     * non-null value is recomputed on resize.
     */
    private Float scheduleStat = null;

    public CVMemberScheduleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CVMemberScheduleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The margin equals the 6dp stroke width, so a round cap (half a stroke wide) never
        // reaches the side edges, and drawing at y = margin / 2 keeps the stroke inside the top
        // 6dp.
        margin = DensityUtil.dp2px(context.getResources(), 6);
        trackPaint = new Paint();
        trackPaint.setColor(ContextCompat.getColor(context, R.color.color_906b2f));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(DensityUtil.dp2px(context.getResources(), 6));

        progressPaint = new Paint();
        progressPaint.setColor(ContextCompat.getColor(context, R.color.white));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(DensityUtil.dp2px(context.getResources(), 6));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getWidth();
        // Widths of 2 * margin or less collapse the track to zero length: a width of 10 with
        // margin 18 becomes 36, giving a track from 18 to 18.
        if (viewWidth <= 2 * margin) {
            viewWidth = 2 * margin;
        }
        if (scheduleStat != null) {
            scheduleLength = (int) (scheduleStat * (viewWidth - 2 * margin)) + margin;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // viewWidth stays 0 until the first onSizeChanged, so nothing is drawn before layout.
        if (viewWidth > 0) {
            Path path = new Path();
            path.moveTo(margin, margin / 2);
            path.lineTo(viewWidth - margin, margin / 2);
            canvas.drawPath(path, trackPaint);
            // An end at or before margin means no visible progress; a ratio of 0 yields exactly
            // margin and is skipped here.
            if (scheduleLength > margin) {
                Path path2 = new Path();
                path2.moveTo(margin, margin / 2);
                path2.lineTo(scheduleLength, margin / 2);
                canvas.drawPath(path2, progressPaint);
            }
        }
    }

    /**
     * 设置进度
     *
     * @param length 进度终点的横坐标
     */
    public void setScheduleLength(int length) {
        // Clearing the stored ratio stops a later onSizeChanged from overwriting this explicit
        // pixel value.
        scheduleStat = null;
        scheduleLength = length;
        // postInvalidate rather than invalidate, so this setter can be called off the UI thread.
        postInvalidate();
    }

    /**
     * 设置进度百分比
     *
     * @param length 进度比例，大于1时按1处理
     */
    public void setScheduleStat(float length) {
        float l = 0;
        // Only the upper bound is clamped; a negative ratio gives an end below margin, which
        // onDraw does not draw.
        if (length > 1) {
            l = 1;
        } else {
            l = length;
        }
        // Example with margin 18 and viewWidth 318: 0.5 * (318 - 36) + 18 = 159. Before layout
        // viewWidth is 0; onSizeChanged recomputes the end from the stored ratio once the width
        // is known or changes.
        scheduleStat = l;
        scheduleLength = (int) (l * (viewWidth - 2 * margin)) + margin;
        postInvalidate();
    }

}
