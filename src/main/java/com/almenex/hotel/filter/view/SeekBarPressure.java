/*
 * A two-thumb range slider that keeps each thumb in two forms: lowPosition and highPosition are
 * thumb centres in pixels, and progressLow and progressHigh are the same points as percentages of
 * the track. onMeasure turns the stored percentages into pixel positions. Touch handling moves the
 * pixel positions, and syncProgressFromPositions writes them back as percentages. onDraw paints
 * the track, the selected span and the thumbs, then turns the positions into values snapped to
 * multiples of 5, prints them and reports them to the listener. The progress setters set
 * suppressCallback so that a change made in code redraws without reporting.
 */
package com.almenex.hotel.filter.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.math.BigDecimal;

/**
 连续选择滚动条
 */
public class SeekBarPressure extends View {
    private static final String TAG = SeekBarPressure.class.getSimpleName();

    /**
     * The thumb drawables switch to PRESSED_STATE at ACTION_DOWN and go back to EMPTY_STATE at
     * ACTION_UP or ACTION_CANCEL.
     */
    private static final int[] EMPTY_STATE = new int[] {};
    private static final int[] PRESSED_STATE = new int[] { android.R.attr.state_pressed,
            android.R.attr.state_window_focused };

    /**
     * Read from index 0 of the SeekBarPressure styleable, with a default of 2 px when the
     * attribute is absent.
     */
    private int barHeight;

    /**
     * Starts as the screen width and is replaced by the measured width on each onMeasure.
     */
    private int viewWidth;//视图宽度
    private int thumbWidth;//滑块的宽
    private int thumbHeight;//滑块的高
    /**
     * Both positions are x coordinates of thumb centres, kept between thumbWidth / 2 and
     * thumbWidth / 2 + trackWidth.
     */
    private double lowPosition = 0;//低值滑块的位置
    private double highPosition = 0;//高值滑块的位置

    /**
     * The view width minus one thumb width, so a thumb centred at either end of the track still
     * fits inside the view.
     */
    private int trackWidth = 0;//整条滚动条的长度
    private int thumbTop = 30;//滑块上边沿位置

    private Drawable trackDrawable;//背景底图
    private Drawable selectedTrackDrawable;//前景底图
    private Drawable lowThumbDrawable;//低滑块图
    private Drawable highThumbDrawable;//高滑块图

    /**
     * Holds the region code from getTouchRegion at ACTION_DOWN; ACTION_MOVE only drags for codes 1
     * and 2.
     */
    private int pressedThumb = 0;

    /**
     * These percentages outlive a re-measure, so the thumbs keep their place when the width
     * changes.
     */
    private double progressLow = 0;//低滑块起始位置
    private double progressHigh = 100;//高滑块起始位置

    /**
     * Together these map a thumb to a displayed value: offset over trackWidth, times count, times
     * countMultiplier, plus startValue. With the defaults 100, 1 and 0, the value equals the
     * percentage.
     */
    private int count = 100;
    private int countMultiplier = 1;
    private int startValue = 0;

    private OnRangeChangeListener listener;

    private Paint textPaint = new Paint();

    /**
     * Set by the progress setters and cleared at the next ACTION_DOWN while a listener is
     * registered; while it is true, onDraw does not call onRangeChanged.
     */
    private boolean suppressCallback = false;

    public SeekBarPressure(Context context) {
        this(context, null);
    }

    public SeekBarPressure(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeekBarPressure(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.color_common_purple));
        textPaint.setTextSize(CommonUtils.dp2pxWithContext(getContext(), 10));
        thumbTop = CommonUtils.dp2pxWithContext(getContext(), 25);
        Resources resources = this.getResources();
        trackDrawable = resources.getDrawable(R.drawable.shape_grey_2_corners);
        selectedTrackDrawable = resources.getDrawable(R.drawable.shape_common_purple_0_corners);
        lowThumbDrawable = resources.getDrawable(R.drawable.shape_25_corners_grey_stoke_white);
        highThumbDrawable = resources.getDrawable(R.drawable.shape_25_corners_grey_stoke_white);
        lowThumbDrawable.setState(EMPTY_STATE);
        highThumbDrawable.setState(EMPTY_STATE);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SeekBarPressure);
        // The TypedArray is recycled right after this read, so it must not be used afterwards.
        barHeight = typedArray.getLayoutDimension(0, 2);
        typedArray.recycle();
        viewWidth = DisplayUtils.getScreenWidth(context);
        thumbWidth = CommonUtils.dp2pxWithContext(context, 26);
        thumbHeight = CommonUtils.dp2pxWithContext(context, 26);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        viewWidth = width;
        highPosition = viewWidth - thumbWidth / 2;
        lowPosition = thumbWidth / 2;

        // Worked example: width 1080 and thumbWidth 78 give trackWidth 1002, and progressLow 20
        // gives lowPosition 200.4 + 39 = 239.4.
        trackWidth = width - thumbWidth;
        //初始化滑块起始位置
        lowPosition = roundToTwoDecimals(progressLow / 100 * trackWidth) + (thumbWidth / 2);
        //初始化滑块起始位置
        highPosition = roundToTwoDecimals(progressHigh / 100 * trackWidth) + (thumbWidth / 2);
        // The height fits the thumb row below thumbTop plus 2 px; the value text, drawn at a 13dp
        // baseline, sits in the space above thumbTop.
        setMeasuredDimension(width, thumbHeight + thumbTop + 2);
    }

    private int measureSize(int measureSpec) {
        // Decode the measurement specifications.
        MeasureSpec.getMode(measureSpec);
        // The spec size is returned whatever the mode, so the width is exactly what the parent
        // offers.
        int specSize = MeasureSpec.getSize(measureSpec);
        return specSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Centres the bar on the thumbs vertically. Example: thumbTop 75, thumbHeight 78 and
        // barHeight 2 give top 113 and bottom 115.
        int top = thumbTop + thumbHeight / 2 - barHeight / 2;
        int bottom = top + barHeight;

        //绘制背景底图
        trackDrawable.setBounds(thumbWidth / 2, top, viewWidth - thumbWidth / 2, bottom);
        trackDrawable.draw(canvas);

        //绘制选中状态底图
        selectedTrackDrawable.setBounds((int) lowPosition, top - CommonUtils.dp2pxWithContext(getContext(), 1), (int) highPosition, bottom + CommonUtils.dp2pxWithContext(getContext(), 1));
        selectedTrackDrawable.draw(canvas);
        //绘制左滑块
        lowThumbDrawable.setBounds((int) (lowPosition - thumbWidth / 2), thumbTop, (int) (lowPosition + thumbWidth / 2), thumbHeight + thumbTop);
        lowThumbDrawable.draw(canvas);
        //绘制右滑块
        highThumbDrawable.setBounds((int) (highPosition - thumbWidth / 2), thumbTop, (int) (highPosition + thumbWidth / 2), thumbHeight + thumbTop);
        highThumbDrawable.draw(canvas);


        //获取滚动条选中范围的值
        int lowProgress = (int) (roundToTwoDecimals((lowPosition - thumbWidth / 2) * count / trackWidth) * countMultiplier);//根据滚动条当前位置处理并转化数值
        int highProgress = (int) (roundToTwoDecimals((highPosition - thumbWidth / 2) * count / trackWidth) * countMultiplier);//根据滚动条当前位置处理并转化数值


        // Snaps to the nearest multiple of 5: a remainder of 0 stays, 1 or 2 rounds down, and 3 or
        // 4 rounds up. For example, 22 becomes 20 and 23 becomes 25.
        if (lowProgress % 5 == 0) {
            lowProgress -= lowProgress % 5;
        } else if (lowProgress % 5 >= 3) {
            lowProgress += (5 - lowProgress % 5);
        } else {
            lowProgress -= lowProgress % 5;
        }


        if (highProgress % 5 == 0) {
            highProgress -= highProgress % 5;
        } else if (highProgress % 5 >= 3) {
            highProgress += (5 - highProgress % 5);
        } else {
            highProgress -= highProgress % 5;
        }

        // The offset is added after snapping, so a startValue that is not a multiple of 5 shifts
        // both values off the grid of 5.
        lowProgress = lowProgress + startValue;
        highProgress = highProgress + startValue;

        // Keeps the printed and reported high value from falling below the low value.
        if (highProgress <= lowProgress) highProgress = lowProgress;

        canvas.drawText(getContext().getResources().getString(R.string.str_rmb) + lowProgress + "—" + getContext().getResources().getString(R.string.str_rmb) + highProgress, 0, CommonUtils.dp2pxWithContext(getContext(), 13), textPaint);

        // Fires on every draw that is not suppressed, including each redraw caused by a touch
        // move.
        if (listener != null && !suppressCallback) {
            listener.onRangeChanged(this, lowProgress, highProgress);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            // On a press, the region decides what happens. A press on a thumb marks it as pressed.
            // A press on the track beside a thumb jumps that thumb to the touch point, but
            // pressedThumb then stays 3 or 4, so the ACTION_MOVE events that follow do not drag a
            // thumb.
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTrackingStarted();
                    suppressCallback = false;
                }
                pressedThumb = getTouchRegion(ev);
                if (pressedThumb == 1) {
                    lowThumbDrawable.setState(PRESSED_STATE);
                } else if (pressedThumb == 2) {
                    highThumbDrawable.setState(PRESSED_STATE);
                } else if (pressedThumb == 3) {
                    lowThumbDrawable.setState(PRESSED_STATE);
                    // Region 3 only reaches up to the midpoint between the thumbs, so jumping the
                    // low thumb here cannot carry it past the high thumb. The branches clamp x to
                    // the track ends.
                    if (ev.getX() < 0) {
                        lowPosition = thumbWidth / 2;
                    } else if (ev.getX() > thumbWidth / 2 && ev.getX() <= (viewWidth - thumbWidth / 2)) {
                        lowPosition = roundToTwoDecimals(ev.getX());
                    } else if (ev.getX() > thumbWidth / 2 && ev.getX() > (viewWidth - thumbWidth / 2)) {
                        lowPosition = thumbWidth / 2 + trackWidth;
                    } else if (ev.getX() <= thumbWidth / 2) {
                        lowPosition = thumbWidth / 2;
                    }
                } else if (pressedThumb == 4) {
                    highThumbDrawable.setState(PRESSED_STATE);
                    // Region 4 only starts beyond the midpoint between the thumbs, so the high
                    // thumb stays above the low thumb. A touch past the right end clamps to the
                    // track end.
                    if (ev.getX() >= (viewWidth - thumbWidth / 2)) {
                        highPosition = trackWidth + thumbWidth / 2;
                    } else {
                        highPosition = roundToTwoDecimals(ev.getX());
                    }
                }
                // Storing the percentages lets a later onMeasure put the thumbs back where the
                // user left them.
                syncProgressFromPositions();
                invalidateView();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging the low thumb clamps it to the track. If it reaches or passes the high
                // thumb, the high thumb is pushed along with it, so low never exceeds high.
                if (pressedThumb == 1) {
                    if (ev.getX() < 0) {
                        lowPosition = thumbWidth / 2;
                    } else if (ev.getX() > thumbWidth / 2 && ev.getX() < (viewWidth - thumbWidth / 2)) {
                        lowPosition = roundToTwoDecimals(ev.getX());
                        if (highPosition - lowPosition <= 0) {
                            if (lowPosition <= thumbWidth / 2 + trackWidth) {
                                highPosition = lowPosition;
                            } else {
                                highPosition = trackWidth + thumbWidth / 2;
                            }

                        }
                    } else if (ev.getX() > thumbWidth / 2 && ev.getX() >= (viewWidth - thumbWidth / 2)) {
                        lowPosition = thumbWidth / 2 + trackWidth;
                        highPosition = lowPosition;
                    } else if (ev.getX() <= thumbWidth / 2) {
                        lowPosition = thumbWidth / 2;
                    }
                } else if (pressedThumb == 2) {
                    // Dragging the high thumb left of the track start collapses both thumbs to the
                    // start. Within the track, the high thumb pulls the low thumb along when it
                    // meets or passes it.
                    if (ev.getX() < thumbWidth / 2) {
                        lowPosition = thumbWidth / 2;
                        highPosition = thumbWidth / 2;
                    } else if (ev.getX() >= thumbWidth / 2 && ev.getX() <= (viewWidth - thumbWidth / 2)) {
                        highPosition = roundToTwoDecimals(ev.getX());

                        if (highPosition - lowPosition <= 0) {
                            if (highPosition >= thumbWidth / 2) {
                                lowPosition = highPosition;
                            } else {
                                lowPosition = thumbWidth / 2;
                            }
                        }
                    } else if (ev.getX() > (viewWidth - thumbWidth / 2)) {
                        highPosition = thumbWidth / 2 + trackWidth;
                    }
                }
                syncProgressFromPositions();
                invalidateView();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // pressedThumb is not reset here; the next ACTION_DOWN overwrites it.
                lowThumbDrawable.setState(EMPTY_STATE);
                highThumbDrawable.setState(EMPTY_STATE);
                if (listener != null) {
                    listener.onTrackingStopped();
                }
                break;
        }
        // Every event is consumed, so this view receives the whole gesture that starts on it.
        return true;
    }

    /**
     * 获取事件在view上的区域
     * 0-滑块所在行的其余区域
     * 1-在低滑块
     * 2-在高滑块
     * 3-靠近低滑块的轨道区域
     * 4-靠近高滑块的轨道区域
     * 5-视图外部
     *
     * @param ev 触摸事件
     * @return 区域编号
     */
    public int getTouchRegion(MotionEvent ev) {
        // The tests run in order, so where the thumbs overlap the low thumb wins. Regions 3 and 4
        // split the thumb row at the midpoint between the thumb centres. Example: with low 239.4,
        // high 800 and a half thumb of 39, x 500 is at or below the midpoint 519.7 and gives 3,
        // while x 600 gives 4. Any y outside the thumb row gives 5.
        int result;
        int minY = thumbTop;
        int maxY = thumbHeight + thumbTop;
        if (ev.getY() >= minY && ev.getY() <= maxY && ev.getX() >= lowPosition - (thumbWidth / 2) && ev.getX() <= lowPosition + (thumbWidth / 2)) {
            result = 1;
        } else if (ev.getY() >= minY && ev.getY() <= maxY && ev.getX() >= highPosition - (thumbWidth / 2) && ev.getX() <= highPosition + (thumbWidth / 2)) {
            result = 2;
        } else if (ev.getY() >= minY && ev.getY() <= maxY && ((ev.getX() >= 0 && ev.getX() < lowPosition - (thumbWidth / 2)) || (ev.getX() > lowPosition + (thumbWidth / 2) && ev.getX() <= (highPosition + lowPosition) / 2))) {
            result = 3;
        } else if (ev.getY() >= minY && ev.getY() <= maxY && ((ev.getX() > (highPosition + lowPosition) / 2 && ev.getX() < highPosition - (thumbWidth / 2)) || (ev.getX() > highPosition + (thumbWidth / 2) && ev.getX() <= viewWidth))) {
            result = 4;
        } else if (ev.getX() >= 0 && ev.getX() <= viewWidth && ev.getY() >= minY && ev.getY() <= maxY) {
            result = 0;
        } else {
            result = 5;
        }
        return result;
    }

    private void invalidateView() {
        invalidate();
    }

    private void syncProgressFromPositions() {
        // The guard avoids a division by zero before the first measure. Example: lowPosition 239.4
        // with thumbWidth 78 and trackWidth 1002 gives 20.
        if (trackWidth > 0) {
            progressLow = (lowPosition - thumbWidth / 2) * 100 / trackWidth;
            progressHigh = (highPosition - thumbWidth / 2) * 100 / trackWidth;
        }
    }

    /**
     * Before the first measure trackWidth is 0, so the position becomes the track start. The
     * stored percentage still lets onMeasure place the thumb correctly. The value is not clamped
     * to 0–100.
     */
    public void setProgressLow(double progressLow) {
        this.progressLow = progressLow;
        lowPosition = roundToTwoDecimals(progressLow / 100 * trackWidth) + (thumbWidth / 2);
        suppressCallback = true;
        invalidateView();
    }

    public void setProgressHigh(double progressHigh) {
        this.progressHigh = progressHigh;
        highPosition = roundToTwoDecimals(progressHigh / 100 * trackWidth) + (thumbWidth / 2);
        suppressCallback = true;
        invalidateView();
    }

    public void setOnSeekBarChangeListener(OnRangeChangeListener l) {
        listener = l;
    }

    /**
     * Rounds half-up to two decimals through BigDecimal; for example, 12.345678 becomes 12.35.
     * Zero is returned as it is. If BigDecimal throws, as it does for NaN or an infinite value,
     * the input comes back unchanged.
     */
    public static double roundToTwoDecimals(double d) {
        if (d != 0)
            try {
                d = new BigDecimal(d).setScale(2,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
            } catch (Exception e) {
                return d;
            }
        return d;
    }

    /**
     * The mapping setters only change fields and do not redraw; the new values appear at the next
     * onDraw.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setCountValue(int countValue) {
        this.countMultiplier = countValue;
    }

    public void setStatrValue(int statrValue) {
        this.startValue = statrValue;
    }

    /**
     * onRangeChanged receives the snapped, offset integer values widened to double.
     * onTrackingStarted runs at each ACTION_DOWN, and onTrackingStopped at each ACTION_UP or
     * ACTION_CANCEL.
     */
    public interface OnRangeChangeListener {

        void onRangeChanged(SeekBarPressure view, double progressLow, double progressHigh);

        void onTrackingStarted();

        void onTrackingStopped();
    }
}
