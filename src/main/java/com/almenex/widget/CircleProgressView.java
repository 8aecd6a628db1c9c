/*
 * Draws a circular progress ring in a square view: a faint full circle as the track and, over it,
 * an arc sweeping current percent of 360 degrees from an edge chosen by an attribute. initAttrs
 * reads the stroke width, colour and start edge once and builds both paints. setCurrent stores a
 * new value and redraws.
 */
package com.almenex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.R;

public class CircleProgressView extends View {

    private Paint bgPaint;
    private Paint progressPaint;
    private int current;
    private float strokeWidth;
    private int progressColor = 0xffff0000;
    private int trackColor = 0xffffffff;
    private float startAngle;
    private int startPosition;
    private AnimProgressListener animProgressListener;

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by index into the styleable array. Index 2 is the start edge
        // (default 2, top), 0 is the stroke width (default 2 dp) and 1 is the progress colour.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressHeaderView);
        startPosition = ta.getInt(2, 2);
        strokeWidth = ta.getDimension(0, dpToPx(context, 2));
        progressColor = ta.getColor(1, progressColor);
        ta.recycle();

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
        // The track is white at alpha 51 of 255, about 20 percent opacity.
        bgPaint.setColor(Color.argb(51, 255, 255, 255));
        bgPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        //1 起点为左侧开始
        if (startPosition == 1) {
            startAngle = -180f;
        }
        //2 起点为顶部开始
        else if (startPosition == 2) {
            startAngle = -90f;
        }
        //3 起点为右侧开始
        else if (startPosition == 3) {
            startAngle = 0f;
        }
        //4 起点为底部开始
        else if (startPosition == 4) {
            startAngle = 90f;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both sizes are taken regardless of spec mode and the smaller wins, so the view is always
        // square.
        int size = width < height ? width : height;
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke width so the ring's stroke stays inside the view.
        RectF rect = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        // Computed in int before conversion, so current 33 gives 11880 / 100 = 118 degrees.
        // current is not clamped, so values over 100 sweep past a full turn.
        float angle = current * 360 / 100;
        canvas.drawArc(rect, startAngle, angle, false, progressPaint);
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
        // invalidate must be called on the UI thread.
        invalidate();
    }

    public void setOnAnimProgressListener(AnimProgressListener listener) {
        this.animProgressListener = listener;
    }

    public interface AnimProgressListener {
    }

    /**
     * convert dp to pixel
     *
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: 2 dp at density 2.75 is 5.5 +
        // 0.5, giving 6.
        return (int) (dp * scale + 0.5f);
    }
}
