/*
 * A ViewGroup that stacks all its visible children at the top-left corner inside its padding, each
 * offset by its own margins, so children overlap rather than sit side by side. Measuring sizes the
 * view to wrap its largest child plus margins and padding. When either spec is not EXACTLY and two
 * or more children ask for match_parent, it then measures those children again against that size.
 * The three overridden addView forms throw once three children are present. Children get the
 * nested margin-aware LayoutParams, built from XML through createLayoutParams.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.utils.AppLogger;

import java.util.ArrayList;

public class SlideView extends ViewGroup {

    /**
     * Holds the match_parent children that need a second measure in the current pass. It is
     * cleared at the start of each pass, so children from an earlier pass are never measured again
     * by mistake.
     */
    private final ArrayList<View> matchParentChildren = new ArrayList<View>(1);

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated XML children come through here, so their margin attributes are read into this
        // class's LayoutParams, which measuring and layout cast to.
        return createLayoutParams(attrs);
    }

    /**
     * The other two constructors chain into this one with 0 for the missing style arguments. The
     * four-argument ViewGroup constructor it calls needs API level 21.
     */
    public SlideView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public SlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs first for the default size; measureSlideChildren then sets the size from the
        // children, which the re-measure of match_parent children reads through
        // getMeasuredWidth() and getMeasuredHeight().
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSlideChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        AppLogger.logDebug("SlideView", "changed:" + changed + "l:" + l);
        // The bounds l, t, r and b are passed on but never used for placement. Child coordinates
        // are relative to this view, so only padding and margins matter.
        layoutChildren(changed, l, t, r, b);
    }

    private void layoutChildren(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Example: paddingLeft 8, leftMargin 4 and a measured width of 100 give left 12 and
            // right 112. The top edge is worked out the same way from paddingTop and topMargin.
            View c = getChildView(i);
            // GONE children are skipped here just as in measuring. INVISIBLE children are still
            // placed, so they keep their space.
            if (c != null && c.getVisibility() != View.GONE) {
                // The cast holds because checkLayoutParams rejects any other params type, and
                // generateLayoutParams then converts it.
                LayoutParams lp = (LayoutParams) c.getLayoutParams();
                AppLogger.logDebug("tag", "width:" + c.getMeasuredWidth() + "height:" + c.getMeasuredHeight());
                // Each child sits at its margins inside the padding, at its measured size.
                int left = getPaddingLeft() + lp.leftMargin, top = getPaddingTop() + lp.topMargin;
                c.layout(left, top, left + c.getMeasuredWidth(), top + c.getMeasuredHeight());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void addView(View child) {
        // The count is checked before the add. With 0, 1 or 2 children the add goes ahead; with 3
        // it throws, so these overloads allow at most three children.
        if (getChildCount() > 2) {
            throw new IllegalStateException("子布局不能超过2个,当前的布局数量是：" + getChildCount());
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 2) {
            throw new IllegalStateException("子布局不能超过2个,当前的布局数量是：" + getChildCount());
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        if (getChildCount() > 2) {
            throw new IllegalStateException("子布局不能超过2个,当前的布局数量是：" + getChildCount());
        }
        super.addView(child, width, height);
    }

    private void measureSlideChildren(int widthMeasureSpec, int heightMeasureSpec) {
        matchParentChildren.clear();
        final int childCount = getChildCount();
        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        // match_parent 的子布局只在父布局尺寸不确定时重新测量
        boolean measureMatchParentChildren = widthModel != MeasureSpec.EXACTLY
                || heightModel != MeasureSpec.EXACTLY;

        for (int k = 0; k < childCount; k++) {
            View child = getChildView(k);
            if (child == null || child.getVisibility() == GONE) {
                continue;
            }
            // Both used amounts are 0 because children overlap. Each child gets the full parent
            // spec, less only padding and its own margins.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            // Example: a child measured 100 wide with left and right margins of 10 and 6 counts as
            // 116 toward maxWidth.
            maxWidth = Math.max(maxWidth,
                    child.getMeasuredWidth() + params.rightMargin + params.leftMargin);
            maxHeight = Math.max(maxHeight,
                    child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            // Collects any MEASURED_STATE_TOO_SMALL bits from the children. The height state is
            // shifted into the height position when it is passed to resolveSizeAndState below.
            childState = combineMeasuredStates(childState, child.getMeasuredState());

            // A child is kept when either of its dimensions is match_parent. This only happens
            // when at least one parent spec is not exact.
            if (measureMatchParentChildren
                    && (params.width == LayoutParams.MATCH_PARENT
                    || params.height == LayoutParams.MATCH_PARENT)) {
                matchParentChildren.add(child);
            }
        }

        // The view wraps its largest child where its specs allow, as the re-measure below reads.
        setMeasuredDimension(resolveSizeAndState(Math.max(maxWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth()), widthMeasureSpec, childState),
                resolveSizeAndState(Math.max(maxHeight + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight()), heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));

        final int matchParentChildrenLength = matchParentChildren.size();
        // A single match_parent child keeps its first measurement; only two or more are measured
        // again.
        if (matchParentChildrenLength > 1) {
            for (int k = 0; k < matchParentChildrenLength; k++) {
                final View child = matchParentChildren.get(k);
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                final int childWidthSpec;
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    // Example: a measured width of 200 with margins of 10 and 10 gives an EXACTLY
                    // spec of 180. Math.max keeps the result at 0 when the margins exceed the
                    // size.
                    final int width = Math.max(0, getMeasuredWidth() - lp.rightMargin - lp.leftMargin);
                    childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                } else {
                    // A dimension that is not match_parent gets the same spec it had in the first
                    // pass.
                    childWidthSpec = getChildMeasureSpec(widthMeasureSpec,
                            lp.rightMargin + lp.leftMargin, lp.width);
                }
                final int childHeightSpec;
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    final int height = Math.max(0, getMeasuredHeight() - lp.topMargin - lp.bottomMargin);
                    childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                } else {
                    childHeightSpec = getChildMeasureSpec(heightMeasureSpec, lp.topMargin
                            + lp.bottomMargin, lp.height);
                }
                child.measure(childWidthSpec, childHeightSpec);
            }

        }


    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // MarginLayoutParams keep their margins. Any other params copy only width and height, with
        // margins of 0.
        if (p instanceof MarginLayoutParams) {
            return new LayoutParams((MarginLayoutParams) p);
        } else if (p instanceof ViewGroup.LayoutParams) {
            return new LayoutParams(p);
        }
        // Reached only when p is null, since instanceof is true for any other
        // ViewGroup.LayoutParams.
        return null;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params wrap their content in both directions.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false makes ViewGroup convert the child's params through
        // generateLayoutParams(ViewGroup.LayoutParams) before adding it.
        return p instanceof LayoutParams;
    }

    /**
     * Adds nothing to MarginLayoutParams. Its own type is what checkLayoutParams tests to tell
     * converted params apart.
     */
    public static class LayoutParams extends MarginLayoutParams {

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

    }

    public LayoutParams createLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Both measuring and layout read children through this package-private wrapper.
     */
    View getChildView(int index) {
        return getChildAt(index);
    }
}
