/*
 * View holder whose row contains a nested RecyclerView that lays out one ToolsHistoryItem as a
 * two-column grid. The constructor creates the adapter and grid layout manager once. bind only
 * passes the new item to that adapter, so recycled rows reuse the same nested list.
 */
package com.almenex.customerneed.tools.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.almenex.base.BaseViewHolder;
import com.almenex.customerneed.adapter.ToolsHistoryAdapter;
import com.almenex.customerneed.model.ToolsHistoryItem;
import com.almenex.widget.layoutmanager.FullyGridLayoutManager;
import com.gallalia.R;

public class ToolsHistoryViewHolder extends BaseViewHolder<ToolsHistoryItem> {

    public RecyclerView recyclerView;
    public Context context;
    private final FullyGridLayoutManager layoutManager;
    private final ToolsHistoryAdapter adapter;

    public ToolsHistoryViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        recyclerView = (RecyclerView) itemView.findViewById(R.id.item_tophistoryrv);
        adapter = new ToolsHistoryAdapter(context);
        layoutManager = new FullyGridLayoutManager(context, 2);
        //第一项占据2列
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 spans both columns and every later position takes one. For example,
                // item 0 fills the first row, and items 1 and 2 share the second.
                return position == 0 ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bind(Context mContext, ToolsHistoryItem item) {
        // Only the adapter's item changes here; the layout manager and adapter stay the same
        // across binds.
        adapter.setHistoryItem(item);
    }
}
