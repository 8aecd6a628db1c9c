/*
 * Draws a horizontal row of step markers joined by line segments, one marker per item in the step
 * list. setStepNum stores the list and rebuilds the marker center x positions through
 * onSizeChanged, which also runs on every real resize. onDraw then walks those centers, drawing
 * the connecting segments first and the icons on top of them. Each item's state picks its icon and
 * the color of the segment leading into it. An optional listener is told whenever centers are
 * rebuilt for two or more steps, and at the start of every draw.
 */
package com.almenex.widget.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepsViewIndicator extends View {

    /**
     * steps to indicate
     */
    private List<StepItem> steps;

    /**
     * complete icon
     */
    private Drawable completeIcon;
    /**
     * default icon
     */

    private Drawable defaultIcon;

    /**
     * attention icon
     */
    private Drawable attentionIcon;

    /**
     * indicator height size
     */
    private int indicatorSize = 100;
    /**
     * indicator count
     */
    private int stepCount = 0;
    /**
     * A fifth of indicatorSize, set in init; it is half the side of each icon's bounds and the
     * diameter term in the spacing math of onSizeChanged.
     */
    private float circleRadius;
    /**
     * Field initializers run after the View superclass constructor has stored the context, so
     * getContext() already returns it here.
     */
    private int unCompletedLineColor = ContextCompat.getColor(getContext(), R.color.white80);
    /**
     * Opaque white.
     */
    private int completedLineColor = Color.WHITE;


    private Paint uncompletedLinePaint;
    private Paint completedLinePaint;
    /**
     * Vertical middle of the view, recomputed from getHeight() in onSizeChanged; lines and icons
     * are all centered on it.
     */
    private float centerY;
    /**
     * Absolute x of each marker center, one per step when there are at least two steps and empty
     * otherwise, so zero or one step draws nothing.
     */
    private List<Float> circleCenters;
    private Path path;
    private Context context;

    private OnDrawListener onDrawListener;

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    /**
     * get circle Radius
     */
    public float getCircleRadius() {
        return circleRadius;
    }


    public HorizontalStepsViewIndicator(Context context) {
        this(context, null);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalStepsViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        steps = new ArrayList<>();
        path = new Path();
        // Replaces the field default of 100 before circleRadius is derived from it below, so this
        // assignment must stay ahead of that line.
        indicatorSize = DisplayUtils.dpToPx(context.getResources(), 30);
        circleCenters = new ArrayList<>();
        uncompletedLinePaint = new Paint();
        completedLinePaint = new Paint();
        uncompletedLinePaint.setAntiAlias(true);
        // onDraw sets both paint colors again on each draw, so the color setters take effect on
        // the next draw.
        uncompletedLinePaint.setColor(unCompletedLineColor);
        uncompletedLinePaint.setStyle(Paint.Style.STROKE);
        uncompletedLinePaint.setStrokeWidth(2);
        completedLinePaint.setAntiAlias(true);
        completedLinePaint.setColor(completedLineColor);
        completedLinePaint.setStyle(Paint.Style.STROKE);
        completedLinePaint.setStrokeWidth(2);
        completedLinePaint.setStyle(Paint.Style.FILL);
        circleRadius = indicatorSize * 0.2f;
        completeIcon = ContextCompat.getDrawable(getContext(), R.drawable.bg_round_white);
        attentionIcon = ContextCompat.getDrawable(getContext(), R.drawable.checkin_currentstep);
        defaultIcon = ContextCompat.getDrawable(getContext(), R.drawable.bg_round_40white);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for indicatorSize but is capped by the parent's size under EXACTLY or
        // AT_MOST; a 60 px limit with a 90 px indicatorSize measures 60. Width follows the parent
        // spec.
        int height = indicatorSize;
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.UNSPECIFIED) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            height = Math.min(height, size);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerY = getHeight() * 0.5f;
        circleCenters.clear();
        if (stepCount > 1) {
            // dx is the free gap between neighboring circles: padded width minus all diameters,
            // shared over stepCount - 1 gaps and truncated to int. For w = 1000, no padding, three
            // steps and radius 18, dx = (1000 - 108) / 2 = 446, giving centers 18, 500 and 982.
            int dx = (int) ((w - getPaddingLeft() - getPaddingRight() - stepCount * 2 * circleRadius) / (stepCount - 1));
            for (int i = 0; i < stepCount; i++) {
                float cx = getPaddingLeft() + i * dx + i * 2 * circleRadius;
                circleCenters.add(cx + circleRadius);
            }
            if (this.onDrawListener != null) {
                this.onDrawListener.ondrawIndicator();
            }

        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The listener runs on every frame before anything is drawn, not only when positions
        // change.
        if (this.onDrawListener != null) {
            this.onDrawListener.ondrawIndicator();
        }

        uncompletedLinePaint.setColor(unCompletedLineColor);
        completedLinePaint.setColor(completedLineColor);

        // draw lines; state -1 means the step is not done yet
        for (int i = 0; i < circleCenters.size() - 1; i++) {
            float leftX = circleCenters.get(i);
            float rightX = circleCenters.get(i + 1);

            // The segment between circles i and i+1 counts as completed once step i+1 leaves state
            // -1; it starts 10 px past the left circle's edge and stops 15 px before the right
            // one's.
            if (steps.get(i + 1).getState() != -1) {
                canvas.drawLine(leftX + circleRadius + 10, centerY, rightX - circleRadius - 15, centerY, completedLinePaint);
            } else {
                canvas.drawLine(leftX + circleRadius + 10, centerY, rightX - circleRadius - 15, centerY, uncompletedLinePaint);
            }
        }

        for (int i = 0; i < circleCenters.size(); i++) {
            float cx = circleCenters.get(i);
            // Each icon is stretched to the square around its circle, 2 * circleRadius on a side,
            // centered on (cx, centerY).
            Rect rect = new Rect((int) (cx - circleRadius), (int) (centerY - circleRadius),
                    (int) (cx + circleRadius), (int) (centerY + circleRadius));
            StepItem stepItem = steps.get(i);
            // A state other than -1, 0 or 1 draws no icon for that step, though its incoming
            // segment is still drawn as completed.
            if (stepItem.getState() == -1) {
                defaultIcon.setBounds(rect);
                defaultIcon.draw(canvas);
            } else if (stepItem.getState() == 0) {//正在进行的步骤
                attentionIcon.setBounds(rect);
                attentionIcon.draw(canvas);
            } else if (stepItem.getState() == 1) {
                completeIcon.setBounds(rect);
                completeIcon.draw(canvas);
            }
        }
    }

    /**
     * Returns the live list, which is cleared and refilled on every size or step change.
     */
    public List<Float> getCircleCenterPointPositionList() {
        return circleCenters;
    }


    /**
     * The list is kept by reference and must not be null. Centers are rebuilt here for the
     * current size, since a layout at the same size does not call onSizeChanged.
     */
    public void setStepNum(List<StepItem> list) {
        this.steps = list;
        this.stepCount = this.steps.size();
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        requestLayout();
    }

    /**
     * Stored only; onDraw copies it into the paint on the next draw.
     */
    public void setUnCompletedLineColor(int unCompletedLineColor) {
        this.unCompletedLineColor = unCompletedLineColor;
    }

    public void setCompletedLineColor(int completedLineColor) {
        this.completedLineColor = completedLineColor;
    }

    /**
     * onDraw sets the icon bounds on each draw, so the drawable's own size does not matter.
     */
    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setCompleteIcon(Drawable completeIcon) {
        this.completeIcon = completeIcon;
    }

    public void setAttentionIcon(Drawable attentionIcon) {
        this.attentionIcon = attentionIcon;
    }

    /**
     * Called from onSizeChanged after centers are rebuilt for two or more steps and at the start
     * of every onDraw.
     */
    public interface OnDrawListener {
        void ondrawIndicator();
    }
}
