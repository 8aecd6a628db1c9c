/*
 * LinearLayout that cuts a row of small round holes along its top edge. The paint uses CLEAR mode,
 * so the circles erase pixels instead of painting them. drawCircles runs from onDraw and again
 * after each child is drawn, so the holes also cut through children. The radius of 4 dp and the
 * gap of 5 dp are converted to pixels once in init.
 */
package com.almenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallalia.Common.CommonUtils;

public class TicketBaseView extends LinearLayout {
    private Path circlesPath = new Path();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float circleRadius;
    float circleSpace;

    public TicketBaseView(Context context) {
        super(context);
        init(context);
    }

    public TicketBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TicketBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The hardware layer gives the view its own buffer, so CLEAR erases within that layer
        // rather than through to the window behind.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        circleRadius = CommonUtils.dp2pxWithContext(context, 4.0F);
        circleSpace = CommonUtils.dp2pxWithContext(context, 5.0F);
        // Refreshed on every drawCircles call, so the value read during construction does not
        // matter.
        layoutParams = getLayoutParams();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Drawing the holes after each child keeps them cut through every child drawn so far.
        boolean isDraw = super.drawChild(canvas, child, drawingTime);
        drawCircles(canvas);
        return isDraw;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a LinearLayout this runs only when it draws itself, for example when it has a
        // background.
        drawCircles(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (canvas != null) {
            canvas.save();
        }
        super.dispatchDraw(canvas);
        if (canvas != null) {
            canvas.restore();
        }
    }

    private ViewGroup.LayoutParams layoutParams;

    private void drawCircles(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        int viewWidth = getWidth();
        float space = circleRadius * 2 + circleSpace;
        // Centres as many whole circles as fit. At 3x density, radius 12 px and gap 15 px give a
        // spacing of 39; a 300 px width fits 7 circles, 273 px in all, with 13.5 px of padding on
        // each side.
        int circleNum = (int) (viewWidth / space);
        float circleTotalWidth = circleNum * space;
        float paddingExSpace = (viewWidth - circleTotalWidth) / 2.0f;
        layoutParams = getLayoutParams();
        // The circles are shifted by the view's left position less its left margin; at left 0 with
        // no margin there is no shift.
        int realLeft = getLeft() - (layoutParams instanceof MarginLayoutParams
                ? ((MarginLayoutParams) layoutParams).leftMargin
                : 0);
        circlesPath.reset();
        for (int i = 0; i < circleNum; i++) {
            float CircleX = (float) (circleRadius + i * space + realLeft + paddingExSpace);
            // The centre sits a quarter radius above the top edge, so each hole reaches 0.75 r
            // into the view; r = 12 gives a centre at -3 and 9 px of hole.
            float CircleY = -circleRadius / 4.0f;
            circlesPath.addCircle(CircleX, CircleY, circleRadius, Path.Direction.CW);
        }
        canvas.drawPath(circlesPath, paint);
    }
}
