/*
 * A vertical index bar whose labels come either from a SectionIndexer adapter or from
 * setCityGroup. onDraw works out the row height, 13 dp shrunk to fit the bar when needed, and
 * stores it in singleHeight. dispatchTouchEvent divides the touch y by that height to find the
 * touched row. The field choose holds the highlighted row: it is set when the touched row changes
 * and a listener is present, and cleared when the finger lifts. Touches are ignored until labels
 * or an indexer are set.
 */
package com.gallalia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.SectionIndexer;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**
 * Vertical index bar that draws section labels top to bottom. Touching or dragging reports the
 * label under the finger together with its adapter position, or -1 when no adapter is set.
 */
public class NavigationBarView extends View {


    private TouchChangedListener touchChangedListener;
    /**
     * This bottom gap is taken off the height the rows may use.
     */
    private int marginBottomDip = 10;//底部留白距离(dip)
    /**
     * -1 means no row is highlighted.
     */
    int choose = -1;
    Paint paint = new Paint();
    /**
     * Written by onDraw and read by dispatchTouchEvent, so touches map rows by the height used in
     * the last draw.
     */
    int singleHeight;
    String[] mSections = null;
    private SectionIndexer mIndexer = null;
    private int navigationbarview_textsizeMax, navigationbarview_textsizeMin;
    Context context;

    public NavigationBarView(Context context) {
        super(context);
        this.context = context;
        // The one-argument constructor takes its larger size from a different dimen than the other
        // two; the smaller size is a fixed 10 dp in all three.
        navigationbarview_textsizeMax = context.getResources().getDimensionPixelSize(R.dimen.navigationbarview_textsizeMax);
        navigationbarview_textsizeMin = DisplayUtils.dip2px(context.getResources(), 10);
    }

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        navigationbarview_textsizeMax = context.getResources().getDimensionPixelSize(R.dimen.txt_size_small_general);
        navigationbarview_textsizeMin = DisplayUtils.dip2px(context.getResources(), 10);
    }

    public NavigationBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        navigationbarview_textsizeMax = context.getResources().getDimensionPixelSize(R.dimen.txt_size_small_general);
        navigationbarview_textsizeMin = DisplayUtils.dip2px(context.getResources(), 10);
    }

    public void setAdapter(Adapter adapter) {
        // An adapter that is not a SectionIndexer is ignored. The sections are cast to String[],
        // so the indexer must return a String array.
        if (adapter instanceof SectionIndexer) {
            mIndexer = (SectionIndexer) adapter;
            mSections = (String[]) mIndexer.getSections();
            invalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Returning false lets touches pass to other views until there is something to index.
        if (mSections == null && mIndexer == null) return false;

        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        final TouchChangedListener listener = touchChangedListener;
        // Example: y = 130 with rows 26 px high gives row 5.
        final int selectedIndex = (int) (y / singleHeight);

        switch (action) {
            case MotionEvent.ACTION_UP:

                // Lifting the finger clears the highlight without calling the listener.
                choose = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_DOWN:
                // The listener is called only when the row changes and lies inside the bar.
                // Touches above or below the labels keep the old highlight, and without a listener
                // nothing is highlighted.
                if (oldChoose != selectedIndex) {
                    if (listener != null) {
                        if (selectedIndex >= 0 && selectedIndex < mSections.length) {
                            listener.onTouchChanged(mSections[selectedIndex], mIndexer != null ? mIndexer.getPositionForSection(selectedIndex) : -1);
                            AppLogger.logError("simon","index1>>>>>>>>"+selectedIndex);
                            choose = selectedIndex;
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != selectedIndex) {
                    if (listener != null) {
                        if (selectedIndex >= 0 && selectedIndex < mSections.length) {
                            listener.onTouchChanged(mSections[selectedIndex], mIndexer != null ? mIndexer.getPositionForSection(selectedIndex) : -1);
                            AppLogger.logError("simon","index2>>>>>>>>"+selectedIndex);
                            choose = selectedIndex;
                            invalidate();
                        }
                    }
                }
                break;
        }


        // All touches are consumed here and super is not called, so onTouchEvent below is not
        // reached through this path.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.parseColor("#00000000"));

        if (mSections != null) {
            int height = this.getHeight() - DisplayUtils.dip2px(this.getResources(), marginBottomDip);
            int width = this.getWidth();
            int indexPicketSize = mSections.length;
            // Example: 13 dp is 26 px at density 2. With 30 labels and 700 px available, 26 * 30 =
            // 780 is at least 700, so each row shrinks to 700 / 30 = 23 px.
            singleHeight = CommonUtils.dp2pxWithContext(context, 13.0F);
            if (singleHeight * indexPicketSize >= height)
                singleHeight = height / indexPicketSize;

            for (int i = 0; i < indexPicketSize; i++) {
                paint.setColor(getResources().getColor(R.color.color_273261));
                paint.setAntiAlias(true);

                //刷新paint的大小

                if (mSections[i].length() > 1) {
                    paint.setTextSize(navigationbarview_textsizeMin);
                } else {
                    paint.setTextSize(navigationbarview_textsizeMax);
                }


                //刷新paint的颜色
                if (i == choose) {
                    paint.setColor(getResources().getColor(R.color.violet));
                }

                // Centres the label horizontally by moving left half of its measured width.
                float xPos = width / 2 - paint.measureText(mSections[i]) / 2;
                // The baseline sits at the bottom of its row, so row 0 is drawn at y =
                // singleHeight.
                float yPos = singleHeight * i + singleHeight;

                canvas.drawText(mSections[i], xPos, yPos, paint);
                Typeface typeface = paint.getTypeface();
                // reset clears colour and size for the next label. The typeface is saved and
                // restored so the bold face from setCityGroup lasts across labels and redraws.
                paint.reset();
                paint.setTypeface(typeface);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }


    public void setCityGroup(String[] letters) {

        // A null array is ignored. The indexer is left as it is, so positions still come from an
        // adapter set earlier, and are -1 without one.
        if (letters != null) {
            if (paint != null) {
                Typeface typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                paint.setTypeface(typeface);
            }
            mSections = letters;
            invalidate();
        }
    }

    public void setIndexTouchChangedListener(TouchChangedListener listener) {
        this.touchChangedListener = listener;
    }

    public interface TouchChangedListener {
        public void onTouchChanged(String s, int position);
    }

}
