/*
 * Lists history records in a RecyclerView with one row per ToolsHistoryItem. Each row is built by
 * a ToolsHistoryViewHolder, which also receives the context. setItems replaces the whole list and
 * redraws all rows.
 */
package com.almenex.customerneed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.customerneed.tools.view.ToolsHistoryViewHolder;
import com.almenex.customerneed.model.ToolsHistoryItem;
import com.almenex.customerneed.model.ToolsTitleEntity;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @className：ToolsTopHistoryAdapter
 * @description：借单记录
 */
public class ToolsTopHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<ToolsHistoryItem> items;
    private ToolsTitleEntity titleEntity;
    private Context context;

    public ToolsTopHistoryAdapter(Context ctx) {
        context = ctx;
        items = new ArrayList<ToolsHistoryItem>();
        inflater = LayoutInflater.from(context);
        titleEntity = new ToolsTitleEntity();
    }

    /**
     * Treats null as an empty list, so the view is cleared rather than left with old rows.
     */
    public void setItems(List<ToolsHistoryItem> datas) {
        items.clear();

        if (datas == null)
            datas = new ArrayList<ToolsHistoryItem>();

        items.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Inflated with no parent, so the layout parameters of the XML root are lost. The next
        // line supplies full-width, wrap-height parameters in their place.
        View view = inflater.inflate(R.layout.item_dialogtophistorytools,null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        holder = new ToolsHistoryViewHolder(view,context);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // There is one row per record with no header, so the position indexes items directly
        // without an offset.
        ToolsHistoryItem item = items.get(position);
        ToolsHistoryViewHolder historyViewHolder = (ToolsHistoryViewHolder)holder;
        historyViewHolder.bind(context,item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
