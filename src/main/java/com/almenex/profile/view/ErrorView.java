/*
 * Custom view that draws a white ring with a white cross inside it, as an error mark. onMeasure
 * stores the view's size in the width and height fields. onDraw works out the circle and both
 * cross strokes from those fields, so drawing relies on measurement having run first.
 */
package com.almenex.profile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ErrorView  extends View {

    private Paint circlePaint;//圆Paint
    private Paint crossPaint;//叉号paint

    private int width;//控件宽
    private int height;//控件高

    public ErrorView(Context context) {
        this(context, null);
        initPaints(context);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initPaints(context);
    }


    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    /**
     * 初始化Paint
     */
    private void initPaints(Context context) {

        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        // This 3-pixel stroke matches the 3 that onDraw subtracts from the radius, which keeps the
        // ring inside the view's edges.
        circlePaint.setStrokeWidth(3);
        circlePaint.setAntiAlias(true);

        crossPaint = new Paint();
        crossPaint.setColor(Color.WHITE);
        crossPaint.setStrokeWidth(6);
        crossPaint.setAntiAlias(true);
        crossPaint.setStrokeCap(Paint.Cap.ROUND);
        crossPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses integer halves. For a 50×50 view the circle is centred at (25, 25) with radius 22,
        // and the strokes run from (15, 15) to (35, 35) and from (35, 15) to (15, 35). The radius
        // uses the width alone, so the ring fits only when the height is at least the width.
        super.onDraw(canvas);

        //画圆
        canvas.drawCircle(width / 2, height / 2, width / 2 - 3, circlePaint);

        //画叉号
        canvas.drawLine((float) (width * 0.3), (float) (height * 0.3),
                (float) (width * 0.7), (float) (height * 0.7), crossPaint);
        canvas.drawLine((float) (width * 0.7), (float) (height * 0.3),
                (float) (width * 0.3), (float) (height * 0.7), crossPaint);

    }

    /**
     * 重写了OnMeasure方法,确保控件在布局中宽高属性为wrap_content时,也能显示(不同于其他的View).
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);//获取控件的宽度值
        int widthMod = MeasureSpec.getMode(widthMeasureSpec);//获取控件的测量模式

        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);//获取控件的高度值
        int heightMod = MeasureSpec.getMode(heightMeasureSpec);//获取控件的测量模式

        // Any mode other than EXACTLY, whether AT_MOST or UNSPECIFIED, falls back to 50 raw
        // pixels, with no scaling for screen density.
        if (widthMod == MeasureSpec.EXACTLY) {
            width = widthSpec;
        } else {
            width = 50;
        }
        if (heightMod == MeasureSpec.EXACTLY) {
            height = heightSpec;
        } else {
            height = 50;
        }

        setMeasuredDimension(width, height);
    }
}
