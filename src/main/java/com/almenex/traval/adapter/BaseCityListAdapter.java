/*
 * Abstract base adapter for sticky-header city lists: count, items and ids come from the protected
 * list, which a subclass fills, and the same list is exposed as pinyin index items. The section
 * letters are a fixed A to Z array, independent of the data, and subclasses supply the row and
 * header views.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.gallalia.widget.stickylistheader.HasPinyin;
import com.gallalia.widget.stickylistheader.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the sticky A-Z city lists: holds the rows and the index letters.
 */
public abstract class BaseCityListAdapter<T extends HasPinyin> extends BaseAdapter implements StickyListHeadersAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected ArrayList<T> list;

    /**
     * Always the 26 letters A to Z, even when no city starts with some of them.
     */
    private String[] mSections = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    public BaseCityListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        // A null list or an out-of-range position returns null instead of throwing.
        return list == null || position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list content changes.
        return position;
    }

    @Override
    public List<? extends HasPinyin> getIndexItems() {
        return list;
    }

    @Override
    public String[] getMSections() {
        return mSections;
    }
}
