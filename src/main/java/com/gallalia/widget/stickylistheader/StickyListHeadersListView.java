/*
 * A ListView that wraps a StickyListHeadersAdapter in SectionAdapter, which puts the adapter's
 * header view above the first row of each run of equal header ids. The same wrapper, acting as a
 * SectionIndexer, can be given to a NavigationBarView. Touches on that bar show the touched text
 * in an overlay for 800 ms and select the list position they carry. Header taps go to
 * OnHeaderClickListener.
 */
package com.gallalia.widget.stickylistheader;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.gallalia.widget.NavigationBarView;

import java.util.List;

/**
 * ListView that shows the adapter's section header above the first row of each section, with an
 * optional index bar that jumps to the section touched.
 */
public class StickyListHeadersListView extends ListView {
    private OnHeaderClickListener onHeaderClickListener;
    private OnStickyHeaderOffsetChangedListener offsetChangedListener;
    private NavigationBarView navigationBarView;
    private TextView overView;
    private boolean areHeadersSticky = true;
    private boolean drawingListUnderStickyHeader;

    public interface OnHeaderClickListener {
        void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky);
    }

    public interface OnStickyHeaderOffsetChangedListener {
        void onStickyHeaderOffsetChanged(StickyListHeadersListView l, View header, int offset);
    }

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new wrapper is made on each call, and a null adapter clears the list.
     */
    public void setAdapter(StickyListHeadersAdapter adapter) {
        super.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    public void setOnStickyHeaderOffsetChangedListener(OnStickyHeaderOffsetChangedListener listener) {
        this.offsetChangedListener = listener;
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        this.areHeadersSticky = areHeadersSticky;
    }

    public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
        this.drawingListUnderStickyHeader = drawingListUnderStickyHeader;
    }

    public void setNavigationModule(NavigationBarView navigationBarView, TextView overView) {
        this.navigationBarView = navigationBarView;
        this.overView = overView;
        navigationBarView.setIndexTouchChangedListener((s, position) -> {
            if (this.overView != null) {
                this.overView.setText(s);
                this.overView.setVisibility(View.VISIBLE);
                // The overlay hides 800 ms after the touch that showed it.
                postDelayed(() -> this.overView.setVisibility(View.GONE), 800);
            }
            // A negative position only updates the overlay and leaves the list where it is.
            if (position >= 0) {
                setSelection(position);
            }
        });
    }

    /**
     * Points the index bar at the adapter's current sections.
     */
    public void updateSectionIndex(StickyListHeadersAdapter adapter) {
        // Does nothing until setNavigationModule has supplied a bar.
        if (navigationBarView != null) {
            navigationBarView.setAdapter(new SectionAdapter(adapter));
        }
    }

    /**
     * Passes data and observers through to the wrapped adapter and builds each row itself.
     */
    private class SectionAdapter extends BaseAdapter implements SectionIndexer {
        private final StickyListHeadersAdapter delegate;

        SectionAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers register on the wrapped adapter, so its notifyDataSetChanged reaches the
            // list directly.
            delegate.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            delegate.unregisterDataSetObserver(observer);
        }

        @Override
        public Object[] getSections() {
            String[] sections = delegate.getMSections();
            // Null sections read as none, so section lookups return -1.
            return sections == null ? new String[0] : sections;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            Object[] sections = getSections();
            if (sectionIndex < 0 || sectionIndex >= sections.length) {
                return -1;
            }
            // Finds the first index item whose pinyin starts with the section label, ignoring
            // case. Sections A and B with items anhui and beijing give position 1 for B. It
            // returns -1 when nothing matches or the index is out of range.
            String section = String.valueOf(sections[sectionIndex]).toUpperCase();
            List<? extends HasPinyin> items = delegate.getIndexItems();
            for (int i = 0; items != null && i < items.size(); i++) {
                String pinyin = items.get(i) == null ? null : items.get(i).getPinyin();
                if (pinyin != null && pinyin.toUpperCase().startsWith(section)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            // Counts, items and ids come straight from the wrapped adapter, so positions match its
            // own.
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Builds a fresh row on each call: convertView is not reused, and header and item
            // views are requested with a null convertView.
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            final long headerId = delegate.getHeaderId(position);
            // A header goes on row 0 and wherever the header id changes, so ids 1, 1, 2 put
            // headers on rows 0 and 2.
            if (position == 0 || delegate.getHeaderId(position - 1) != headerId) {
                final View header = delegate.getHeaderView(position, null, row);
                if (header != null) {
                    header.setOnClickListener(v -> {
                        if (onHeaderClickListener != null) {
                            // currentlySticky is passed as false, since this header sits inside
                            // its row.
                            onHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, position, headerId, false);
                        }
                    });
                    row.addView(header);
                }
            }
            // The item view goes below any header, so the row's height covers both.
            row.addView(delegate.getView(position, null, row));
            return row;
        }
    }
}
