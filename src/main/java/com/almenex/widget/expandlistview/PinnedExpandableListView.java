/*
 * After the normal list draw, paints the adapter's header view over the top of the list for the
 * group of the first visible row. The adapter takes part only if it implements
 * PinnedHeaderListener: it supplies the header once in setAdapter, picks the state on each draw
 * and fills the header before it is drawn. The header is not a child view; it is measured, laid
 * out and drawn by hand on every draw.
 */
package com.almenex.widget.expandlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the first visible group pinned at its top.
 * Header states: 0 none, 1 pinned at the top, 2 pushed up by the next group.
 */
public class PinnedExpandableListView extends ExpandableListView {
    private PinnedHeaderListener listener;
    private View headerView;

    public interface PinnedHeaderListener {
        View getHeaderView();

        int getPinnedExpandableHeaderState(int groupPosition, int childPosition);

        void configurePinnedExpandableHeader(View header, int groupPosition, int childPosition, int alpha);
    }

    public PinnedExpandableListView(Context context) {
        super(context);
    }

    public PinnedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        listener = adapter instanceof PinnedHeaderListener ? (PinnedHeaderListener) adapter : null;
        headerView = listener == null ? null : listener.getHeaderView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView == null || getChildCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        // A negative group means the first visible row is neither a group nor a child, such as a
        // list header view, so nothing is pinned.
        if (group < 0) {
            return;
        }
        int state = listener.getPinnedExpandableHeaderState(group, child);
        if (state == 0) {
            return;
        }
        listener.configurePinnedExpandableHeader(headerView, group, child, 255);
        headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        int top = 0;
        // In state 2 the header rides up with the first row: a row ending at 30 px under a 50 px
        // header gives top -20.
        if (state == 2) {
            View first = getChildAt(0);
            top = Math.min(0, first.getBottom() - height);
        }
        headerView.layout(0, 0, getWidth(), height);
        canvas.save();
        canvas.translate(0, top);
        headerView.draw(canvas);
        canvas.restore();
    }
}
