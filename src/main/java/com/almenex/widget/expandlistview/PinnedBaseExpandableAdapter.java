/*
 * Holds what PinnedExpandableListView adapters share: the context, a LayoutInflater made from it
 * once, and the list the adapter serves.
 */
package com.almenex.widget.expandlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

/**
 * Base of adapters for PinnedExpandableListView.
 */
public abstract class PinnedBaseExpandableAdapter extends BaseExpandableListAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected PinnedExpandableListView pinnedElv;

    public PinnedBaseExpandableAdapter(Context context, PinnedExpandableListView pinnedElv) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.pinnedElv = pinnedElv;
    }
}
