/*
 * List adapter that also supplies header ids and header views, the items searched by section
 * lookup, and the section labels.
 */
package com.gallalia.widget.stickylistheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.List;

public interface StickyListHeadersAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);

    List<? extends HasPinyin> getIndexItems();

    String[] getMSections();
}
