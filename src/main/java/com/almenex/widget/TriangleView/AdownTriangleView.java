/*
 * Draws a filled, downward-pointing isosceles triangle, semi-transparent white by default, sized
 * from a dimension resource and a fixed 40-degree half angle. initialize sets the paint and the
 * size, angle and colour fields. onMeasure derives the wrap size from the same trigonometry that
 * onDraw uses for the path, and setColor changes the colour and schedules a redraw.
 */
package com.almenex.widget.TriangleView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.R;

public class AdownTriangleView extends View {

    private Paint paint;
    /**
     * Length in pixels of each slanted side; onDraw draws nothing when it is zero or less.
     */
    private int size;
    /**
     * Half of the apex angle in degrees, measured from the vertical.
     */
    private int angle;
    private int color;


    public AdownTriangleView(Context context) {
        this(context, null);
    }

    public AdownTriangleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdownTriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize(context);
    }

    public AdownTriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context)
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        size = getResources().getDimensionPixelSize(R.dimen.dp6);
        angle = 40;
        color = Color.parseColor("#99ffffff");

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);

        int padding = getPaddingLeft() + getPaddingRight();

        if(widthMode == MeasureSpec.EXACTLY)
            result = widthSize;
        else
            result = (int) (Math.sin(Math.PI / 180 * angle) * size) * 2 + padding;

        return result;
    }

    private int measureHeight(int pHeightMeasureSpec)
    {
        int result;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

        int padding = getPaddingTop() + getPaddingBottom();

        if(heightMode == MeasureSpec.EXACTLY)
        {
            result = heightSize;
        }
        else
        {
            // Height of the apex below the base: for size 18 px, (int)(0.766 * 18) = 13, plus
            // vertical padding.
            result = (int) (Math.cos(Math.PI / 180 * angle) * size) + padding;
        }

        return  result;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if(size > 0)
        {
            paint.setColor(color);
            Path path = new Path();
            // The base runs along the top edge from the top-left corner and the apex sits centred
            // below it, so the triangle points down; padding only enlarges the measured size and
            // does not offset the path.
            path.moveTo(0, 0);
            path.lineTo((float) (Math.sin(Math.PI / 180 * angle) * size) * 2, 0);
            path.lineTo((float) (Math.sin(Math.PI / 180 * angle) * size), (float) (Math.cos(Math.PI / 180 * angle) * size));
            path.close();
            canvas.drawPath(path, paint);
        }

    }


    public void setColor(int color)
    {
        // Resets size and angle to the same values as initialize before changing the colour;
        // postInvalidate lets this be called from a non-UI thread.
        size = getResources().getDimensionPixelSize(R.dimen.dp6);
        angle = 40;
        this.color = color;
        postInvalidate();
    }


}
