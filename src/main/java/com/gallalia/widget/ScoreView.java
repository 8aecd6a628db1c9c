/*
 * Text view that draws a ring around its text, made of a colored arc whose length is proportional
 * to a score from 0 to 5 and a background-colored arc that fills the rest of the circle.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.gallalia.R;

public class ScoreView extends AppCompatTextView {
    private int width = 0;
    private int color_res_id;
    private float score;

    public ScoreView(Context context) {
        super(context);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPaintColor(int color_res_id) {
        this.color_res_id = color_res_id;
    }

    /**
     * A score outside 0 to 5 throws, and the stored score stays unchanged.
     */
    public void setScore(float score) throws Exception {
        if (score < 0  || score > 5) {
            throw new Exception("评分输入错误");
        }
        this.score = score;
    }

    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 5 dip at density 1.5 gives 7.5 + 0.5 = 8.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        this.measure(0, 0);
        width = getWidth();
        setHeight(width);
        Paint roundPaint = new Paint();
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.STROKE);
        roundPaint.setStrokeWidth(3);
        // The stored value is passed to Paint as an ARGB color as it stands.
        roundPaint.setColor(color_res_id);
        // Each point is 72 degrees, so a score of 5 gives a full 360 and 3.5 gives 252.
        int angle = (int)(72 * score);

        Paint circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3);
        circlePaint.setColor(getContext().getResources().getColor(R.color.background));

        // Both arcs start at the top (270) with a 3 px inset equal to the stroke width. For a
        // score of 3.5, the score arc sweeps 252 degrees anticlockwise and the background arc
        // sweeps 108 degrees clockwise, so the two meet at 18 degrees.
        canvas.drawArc(new RectF(3, 3, width - 3, width - 3), 270, -angle, false, roundPaint);
        canvas.drawArc(new RectF(3, 3, width - 3, width - 3), 270, 360 - angle, false, circlePaint);
        super.onDraw(canvas);
    }
}
