/*
 * Draws mCircleCount dots in a centred row, with the one at selectedIndex larger and in its own
 * colour. MagicIndicator drives it through the IPagerNavigator callbacks, which move selectedIndex
 * and redraw. setCircleCount only stores the count, which shows on the next redraw, such as after
 * refresh or notifyDataSetChanged.
 */
package com.almenex.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Row of dots for a MagicIndicator; the dot of the selected page is drawn larger.
 */
public class ScaleCircleNavigator extends View implements IPagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minRadius;
    private final float maxRadius;
    private final float spacing;
    private int mCircleCount;
    private int selectedIndex;
    private int normalCircleColor = Color.LTGRAY;
    private int selectedCircleColor = Color.GRAY;
    private boolean followTouch = true;

    public ScaleCircleNavigator(Context context) {
        super(context);
        // Sizes are in dp: at density 2 the radii are 6 and 8 px and the gap is 16 px.
        float density = context.getResources().getDisplayMetrics().density;
        minRadius = 3 * density;
        maxRadius = 4 * density;
        spacing = 8 * density;
    }

    public void setCircleCount(int count) {
        mCircleCount = count;
    }

    public int getmCircleCount() {
        return mCircleCount;
    }

    public void setNormalCircleColor(int color) {
        normalCircleColor = color;
        invalidate();
    }

    public void setSelectedCircleColor(int color) {
        selectedCircleColor = color;
        invalidate();
    }

    public void setFollowTouch(boolean followTouch) {
        this.followTouch = followTouch;
    }

    public void refresh() {
        refreshCircles();
    }

    public void refreshCircles() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each slot is as wide as the large dot, so the row does not shift when the selection
        // moves: 3 dots at density 2 need 3*16 + 2*16 = 80 px.
        float totalWidth = mCircleCount * 2 * maxRadius + Math.max(0, mCircleCount - 1) * spacing;
        // x begins at the centre of the first slot; a row wider than the view starts at a negative
        // x and its outer dots are cut off.
        float x = (getWidth() - totalWidth) / 2 + maxRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCircleCount; i++) {
            boolean selected = i == selectedIndex;
            paint.setColor(selected ? selectedCircleColor : normalCircleColor);
            canvas.drawCircle(x, y, selected ? maxRadius : minRadius, paint);
            x += 2 * maxRadius + spacing;
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With followTouch on, the selection follows a drag only when the pager rests exactly on a
        // page (offset 0).
        if (followTouch && positionOffset == 0) {
            onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
        refreshCircles();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        refreshCircles();
    }
}
