/*
 * Draws an upward-pointing triangle that fills the view. The triangle is filled with the
 * ui_child_bg color, and only its two slanted sides are outlined in color_ccc, so the base has no
 * stroke. Both paints are built once in init and reused on every draw.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.R;

public class ArrowView extends View {
    private Context context;
    private Paint paint1;
    private int colorCCC;
    private Paint paint2;
    private int colorWhite;

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        colorCCC = context.getResources().getColor(R.color.color_ccc);

        paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(1f);
        paint1.setColor(colorCCC);

        colorWhite = context.getResources().getColor(R.color.ui_child_bg);
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(colorWhite);
        paint2.setStrokeWidth(1f);
        paint2.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The draw filter turns on anti-aliasing and bitmap filtering for everything drawn on this
        // canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.drawColor(Color.TRANSPARENT);
        canvas.save();

        Path path = new Path();
        // The apex is at top center and the base lies along the bottom edge. A 40 by 20 view gives
        // (1,20), (20,0), (40,20); the fill starts at x 1 while the outline starts at x 0.
        path.moveTo(1, getHeight());
        path.lineTo(getWidth() / 2, 0);
        path.lineTo(getWidth(), getHeight());
        path.close();
        canvas.drawPath(path, paint2);

        // The edges are stroked after the fill so the outline stays on top of it.
        canvas.drawLine(0, getHeight(), getWidth() / 2, 0, paint1);
        canvas.drawLine(getWidth() / 2, 0, getWidth(), getHeight(), paint1);

        canvas.restore();
    }
}
