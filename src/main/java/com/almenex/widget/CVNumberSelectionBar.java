/*
 * Draws a bar of number labels from minValue to maxValue and lets the user pick one by touching or
 * dragging a thumb. A touch-down places the thumb under the finger and startExpand raises and
 * lengthens it. Release calls snapToSelected to centre it on the chosen cell, and
 * scheduleAutoCollapse later lowers it, first blinking the face image when the value is above 6.
 * Selection is not stored by the touch handler: drawThumb derives selectedIndex from thumbX on
 * each draw, so getSelectedValue and snapToSelected read the value from the latest frame.
 */
package com.almenex.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gallalia.R;

public class CVNumberSelectionBar extends View {

    Context context;
    Paint paint;
    Path path;

    int minValue = 0;
    int maxValue = 10;
    /**
     * Overwritten in init by a dimension resource, as textPadding is.
     */
    int barHeight = 64;

    /**
     * Vertical layout in pixels: expandedTop is the thumb's top when a collapsedHeight thumb sits
     * centred on the bar, and collapsedTop is the raised top just under the label line. The
     * animators move thumbTop and thumbHeight between these two states.
     */
    private int barTop;
    int expandedTop;
    int collapsedTop;
    private int thumbTop;
    int expandedHeight;
    int collapsedHeight;
    int thumbHeight;
    int thumbWidth;

    int textSize;
    int textPadding = 10;

    int bgColor;
    int unselectedTextColor;
    int selectedColor;
    int selectedTextColor;

    /**
     * Centre x of the thumb in view pixels. The value -1 means no thumb is drawn, which holds
     * until the first touch and again after reset.
     */
    private int thumbX;
    /**
     * A small dp length used both as the thumb outline width and as extra inset keeping the thumb
     * off the bar ends.
     */
    private int spacing;
    /**
     * Toggled by bounceAnimator to swap the mid and high faces for their alternates; each expand
     * and collapse clears it.
     */
    private boolean altSmile = false;
    /**
     * False from touch-down until release, so collapses that fire meanwhile leave the thumb
     * raised.
     */
    private boolean autoCollapse = true;

    /**
     * autoCollapse is checked when this runs, not when it is posted, so one posted while the
     * finger is still down does nothing. A touch-down removes one still queued from an earlier
     * release.
     */
    Runnable collapseRunnable = new Runnable() {
        @Override
        public void run() {
            if (autoCollapse) {
                startCollapse();
            }
        }
    };

    /**
     * Last x accepted from the touch stream; moves within 5 px of it are ignored.
     */
    float touchX;

    ValueAnimator expandAnimator;
    ValueAnimator collapseAnimator;
    ValueAnimator bounceAnimator;

    /**
     * Stays -1 until a thumb is drawn; after that it holds the value under the thumb as of the
     * last draw.
     */
    private int selectedIndex = -1;
    /**
     * Preferred width: one cell per value up to maxValue, each as wide as the wider of the
     * maxValue label and the thumb, plus horizontal padding.
     */
    private int contentWidth;
    private Bitmap smileBitmapLow, smileBitmapMid, smileBitmapHigh, smileBitmapMidAlt, smileBitmapHighAlt;

    public CVNumberSelectionBar(Context context) {
        this(context, null);
    }

    public CVNumberSelectionBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CVNumberSelectionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化一些参数
     */
    private void init() {
        // Being clickable makes View.onTouchEvent return true, so the move and up events of a
        // gesture that starts here keep arriving.
        setClickable(true);

        bgColor = Color.parseColor("#F6F6F6");
        unselectedTextColor = Color.parseColor("#CCCCCC");
        selectedColor = Color.parseColor("#FFA700");
        selectedTextColor = Color.parseColor("#FFFFFF");

        paint = new Paint();
        paint.setColor(bgColor);
        path = new Path();

        barHeight = getResources().getDimensionPixelSize(R.dimen.numSelectBarHeight);
        textSize = getResources().getDimensionPixelSize(R.dimen.numSelectBarTextSize);
        textPadding = getResources().getDimensionPixelSize(R.dimen.numSelectBarTextPadding);
        // With barHeight 64, expandedHeight is 115 and thumbWidth and collapsedHeight are 76. The
        // resting thumb is therefore a 76 by 76 square that grows to 115 tall when raised.
        expandedHeight = (int) (barHeight * 1.8);
        thumbHeight = expandedHeight;
        thumbWidth = (int) (barHeight * 1.2);
        collapsedHeight = thumbWidth;

        paint.setTextSize(textSize);
        // Computed once here, so later padding or text size changes do not alter the preferred
        // width or vertical offsets.
        contentWidth = Math.max((int) paint.measureText(String.valueOf(maxValue)), thumbWidth);
        contentWidth = contentWidth * (maxValue + 1) + getPaddingLeft() + getPaddingRight();
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Reserves one text line plus textPadding above the raised thumb, then centres the bar in
        // the raised thumb's height. With heights 115 and 64, the bar starts 25 px into that band.
        barTop = (int) (fontMetrics.bottom - fontMetrics.top) + textPadding + (expandedHeight - barHeight) / 2 + getPaddingTop();
        // Centres a collapsedHeight thumb on the bar; with 76 and 64 it starts 6 px above barTop.
        expandedTop = barTop - (collapsedHeight - barHeight) / 2;
        collapsedTop = (int) (fontMetrics.bottom - fontMetrics.top) + getPaddingTop();
        thumbTop = collapsedTop;

        spacing = getResources().getDimensionPixelSize(R.dimen.dp2);
        thumbX = -1;

        // Each drawable is cast to BitmapDrawable, so these resources must be bitmap images.
        smileBitmapLow = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.icon_evaluation_smile1)).getBitmap();
        smileBitmapMid = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.icon_evaluation_smile2)).getBitmap();
        smileBitmapHigh = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.icon_evaluation_smile3)).getBitmap();
        smileBitmapMidAlt = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.icon_evaluation_smile2_1)).getBitmap();
        smileBitmapHighAlt = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.icon_evaluation_smile3_1)).getBitmap();
    }

    /**
     * 展开滑动条
     */
    private void startExpand() {
        altSmile = false;
        // Moves thumbTop from its resting place on the bar up to the raised position in 200 ms.
        expandAnimator = ValueAnimator.ofInt(expandedTop, collapsedTop);
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbTop = (int) animation.getAnimatedValue();
                // The 0.1 * 10 factor makes the expression double arithmetic, so the travelled
                // fraction is not truncated by int division. Height then grows linearly; halfway
                // up with heights 76 and 115 it is 76 + 0.5 * 39 = 95.
                thumbHeight = (int) (collapsedHeight + Math.abs(thumbTop - expandedTop) * 0.1 * 10 / Math.abs(collapsedTop - expandedTop) * (expandedHeight - collapsedHeight));
                invalidate();
            }
        });
        expandAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also calls onAnimationEnd, so this path is reached on
                // cancel too. Any collapse it leads to checks autoCollapse when it fires.
                scheduleAutoCollapse();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        expandAnimator.setDuration(200);
        expandAnimator.start();
    }

    /**
     * 收缩滑动条
     */
    private void startCollapse() {
        // A new collapse restarts from the raised position instead of running alongside an earlier
        // one.
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }

        altSmile = false;

        // Reverse of startExpand over 300 ms: thumbTop returns to the bar while thumbHeight
        // shrinks by the same linear rule.
        collapseAnimator = ValueAnimator.ofInt(collapsedTop, expandedTop);
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbTop = (int) animation.getAnimatedValue();
                thumbHeight = (int) (expandedHeight - Math.abs(thumbTop - collapsedTop) * 0.1 * 10 / Math.abs(expandedTop - collapsedTop) * (expandedHeight - collapsedHeight));
                invalidate();
            }
        });
        collapseAnimator.setDuration(300);
        collapseAnimator.start();
    }

    /**
     * 添加动画
     */
    private void scheduleAutoCollapse() {
        // Values up to 6 just collapse after 250 ms; higher values first play a 600 ms blink.
        if (selectedIndex <= 6) {
            postDelayed(collapseRunnable, 250);
        } else {
            // Values 1 to 4 set altSmile on 1 and 3, so the face swaps to its alternate and back
            // twice before collapsing.
            bounceAnimator = ValueAnimator.ofInt(1, 4);
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    altSmile = ((int) animation.getAnimatedValue()) % 2 == 1;
                    invalidate();
                }
            });
            bounceAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Checked at the end because a new touch-down or cancelAnimations can reach
                    // this callback.
                    if (autoCollapse) {
                        startCollapse();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            bounceAnimator.setDuration(600);
            bounceAnimator.start();
        }
    }

    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY uses the given size, AT_MOST caps contentWidth at it, and UNSPECIFIED takes
        // contentWidth unchanged.
        if (specMode != MeasureSpec.EXACTLY) {
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(contentWidth, specSize);
            } else {
                result = contentWidth;
            }
        } else {
            result = specSize;
        }
        return result;
    }

    private int measureHeight(int heightMeasureSpec){
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // An exact height acts only as a floor; the result is never below the space the raised
            // thumb and its label need.
            result = Math.max(collapsedTop + expandedHeight + getPaddingBottom(), specSize);
        } else {
            result = collapsedTop + expandedHeight + spacing*4 + getPaddingBottom();
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBar(canvas);
        // thumbX of -1 means no touch since creation or reset, so only the bar and grey labels are
        // drawn.
        if (thumbX != -1) {
            drawThumb(canvas);
        }
    }

    private void drawBar(Canvas canvas) {
        // One paint is shared by every drawing step, and drawThumb switches it to STROKE for the
        // thumb outline. So each step sets its own color and style.
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // Full-width pill with corner radius half its height; drawTicks with -1 then paints every
        // label in the unselected colour.
        canvas.drawRoundRect(new RectF(getPaddingLeft(), barTop, getWidth() - getPaddingRight(), barTop + barHeight), barHeight / 2, barHeight / 2, paint);
        drawTicks(canvas, -1);
    }

    private void drawThumb(Canvas canvas) {

        // Keeps half the thumb width plus half the outline inside the padding. The clamped value
        // is written back to thumbX, so selection and snapping see it as well.
        if (thumbX <= getPaddingLeft() + thumbWidth / 2) {
            thumbX = getPaddingLeft() + (thumbWidth + spacing) / 2;
        } else if (thumbX > getWidth() - getPaddingRight() - thumbWidth / 2) {
            thumbX = getWidth() - getPaddingRight() - (thumbWidth + spacing) / 2;
        }

        paint.setColor(selectedColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // Near the left end the orange fill is a single bar-high circle rather than a rectangle
        // ending at thumbX.
        if (thumbX <= getPaddingLeft() + barHeight) {
            canvas.drawCircle(getPaddingLeft() + barHeight / 2, barTop + barHeight / 2, barHeight / 2, paint);
        } else {
            canvas.drawRoundRect(new RectF(getPaddingLeft(), barTop, thumbX, barTop + barHeight), barHeight / 2, barHeight / 2, paint);
        }

        // Repaints the labels left of the thumb in the selected text colour over the orange fill;
        // the grey ones to the right stay.
        drawTicks(canvas, thumbX);

        paint.setColor(Color.WHITE);
        // White thumb body first, then the same rounded rect stroked in orange with spacing as the
        // line width.
        canvas.drawRoundRect(new RectF(thumbX - thumbWidth / 2, thumbTop, thumbX + thumbWidth / 2, thumbTop + thumbHeight), thumbWidth / 2, thumbWidth / 2, paint);

        paint.setColor(selectedColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(spacing);
        canvas.drawRoundRect(new RectF(thumbX - thumbWidth / 2, thumbTop, thumbX + thumbWidth / 2, thumbTop + thumbHeight), thumbWidth / 2, thumbWidth / 2, paint);

        paint.setAntiAlias(true);
        // Derived before the face is chosen, so the image and number match this frame's thumb
        // position.
        selectedIndex = getSelectedTxtValue();

        // The face is scaled into a thumb-wide square at the thumb's top.
        canvas.drawBitmap(getSmileBitmap(), new Rect(0, 0, getSmileBitmap().getWidth(), getSmileBitmap().getHeight()), new Rect(thumbX - thumbWidth / 2, (int) thumbTop, thumbX + thumbWidth / 2, (int) thumbTop + thumbWidth), paint);

        paint.setStrokeWidth(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
        // Number centred over the thumb, textPadding above its top, with both coordinates clamped
        // at 0.
        canvas.drawText(String.valueOf(selectedIndex), thumbX > 0 ? thumbX : 0, thumbTop - textPadding > 0 ? thumbTop - textPadding : 0f, paint);
    }

    private Bitmap getSmileBitmap() {
        Bitmap bitmap;
        // 0 to 6 use the low face, 7 and 8 the mid face, and higher values the high face.
        if (selectedIndex <= 6) {
            bitmap = smileBitmapLow;
        } else if (selectedIndex <= 8) {
            bitmap = altSmile ? smileBitmapMidAlt : smileBitmapMid;
        } else {
            bitmap = altSmile ? smileBitmapHighAlt : smileBitmapHigh;
        }

        return bitmap;
    }

    private int getSelectedTxtValue() {
        int value;
        if (thumbX <= getPaddingLeft()) {
            return 0;
        }
        // Takes the cell under thumbX. With 550 px inner width and values 0 to 10, cells are 50 px
        // wide, and thumbX 275 past the padding gives floor(5.5) = 5.
        int txtLineAvgWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (maxValue - minValue + 1);
        selectedIndex = (int) Math.floor((thumbX - getPaddingLeft()) * 0.1 * 10 / txtLineAvgWidth);
        // Rounding the cell width down can leave pixels past the last cell. With a 555 px inner
        // width, x = 552 gives 11, which is capped to 10.
        value = selectedIndex > maxValue ? maxValue : selectedIndex;
        return value;
    }

    public int getSelectedValue() {
        // Returns -1 when no thumb is placed; otherwise returns the index from the last draw.
        return thumbX < getPaddingLeft() ? -1 : selectedIndex;
    }

    /**
     * A limitX of -1 draws every label in the unselected colour. Otherwise only labels not past
     * limitX are drawn, in the selected colour.
     */
    private void drawTicks(Canvas canvas, int limitX) {
        int interval = (getWidth() - getPaddingLeft() - getPaddingRight()) / (maxValue + 1);

        if (limitX == -1) {
            paint.setColor(unselectedTextColor);
        } else {
            paint.setColor(selectedTextColor);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);

        for (int i = minValue; i <= maxValue; i++) {
            String text = String.valueOf(i);

            float textLeft;

            if (i == minValue) {
                // x rises with i, so the loop can stop at the first label past limitX. With
                // interval 50 and a 12 px label, label 5 sits at 250 + 19 + 4 = 273.
                textLeft = getPaddingLeft() + interval / 2 + paint.measureText(text) / 3;
            } else if (i == maxValue) {
                textLeft = getPaddingLeft() + maxValue * interval + interval / 2;
            } else {
                textLeft = getPaddingLeft() + i * interval + (interval - paint.measureText(text))/2 + paint.measureText(text) / 3;
            }

            if (limitX > -1 && textLeft > limitX) {
                break;
            }

            Paint.FontMetrics fontMetrics = paint.getFontMetrics();

            // Baseline that centres the font box on the bar: the bar's midpoint minus the midpoint
            // of the font's top and bottom metrics.
            float textBottom = (barTop + barHeight + barTop - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(text, textLeft > 0 ? textLeft : 0, textBottom > 0 ? textBottom : 0, paint);
        }
    }

    /**
     * Cancelling fires each animator's end listener, so callers wanting no follow-up collapse must
     * clear autoCollapse first.
     */
    public void cancelAnimations() {
        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }
        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }
        if (bounceAnimator != null && bounceAnimator.isRunning()) {
            bounceAnimator.cancel();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Cleared before removeCallbacks and cancelAnimations, so end listeners fired by
                // the cancel leave the thumb raised.
                autoCollapse = false;
                removeCallbacks(collapseRunnable);
                touchX = event.getX();
                cancelAnimations();
                // Resets to the resting thumb shape under the finger before raising it.
                thumbTop = expandedTop;
                thumbHeight = collapsedHeight;
                thumbX = (int) touchX;
                startExpand();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                autoCollapse = true;
                snapToSelected();
                // A running expand schedules the collapse from its end listener, and a running
                // blink collapses when it ends. Scheduling here only when neither runs avoids a
                // second collapse.
                if ((expandAnimator == null || !expandAnimator.isRunning()) && (bounceAnimator == null || !bounceAnimator.isRunning())) {
                    scheduleAutoCollapse();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // thumbX follows the finger freely and is clamped only when drawn.
                if (Math.abs(event.getX() - touchX) > 5.0) {
                    touchX = event.getX();
                    thumbX = (int) touchX;
                    invalidate();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 重置View
     */
    public void reset() {
        // Hides the thumb and clears the selection; postInvalidate allows calls from any thread.
        selectedIndex = -1;
        thumbX = -1;
        postInvalidate();
    }

    /**
     * 把滑块对齐到当前选中的数值，两端的数值不让滑块贴到View边缘
     */
    private void snapToSelected() {
        // End values use the same inset as the clamp in drawThumb, and other values go to their
        // cell centre. With interval 50 and index 5, thumbX = left + 275.
        if(selectedIndex == minValue){
            thumbX = getPaddingLeft() + (thumbWidth + spacing) / 2;
        }else if(selectedIndex == maxValue){
            thumbX = getWidth() - getPaddingRight() - (thumbWidth + spacing) / 2;
        }else {
            int interval = (getWidth() - getPaddingLeft() - getPaddingRight()) / (maxValue + 1);
            int snappedLeft = getPaddingLeft() + selectedIndex * interval;
            thumbX = snappedLeft + interval / 2;
        }
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over drags from touch-down until the
                // gesture ends.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
