/*
 * Feeds a RecyclerView with one header row followed by one text row per string of a single history
 * record. The header is bound from a ToolsTitleEntity built from the record's name and time. The
 * rows come from the record's item list. getItemViewType marks position 0 as the header, and that
 * choice selects both the layout in onCreateViewHolder and the binding path in onBindViewHolder.
 */
package com.almenex.customerneed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.base.BaseViewHolder;
import com.almenex.customerneed.tools.view.ToolsTextViewHolder;
import com.almenex.customerneed.tools.view.ToolsTitleViewHolder;
import com.almenex.customerneed.model.ToolsHistoryItem;
import com.almenex.customerneed.model.ToolsTitleEntity;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @className： ToolsHistoryAdapter
 * @description：借单详情
 */
public class ToolsHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<String> items;
    private ToolsTitleEntity titleEntity;
    private Context context;

    /**
     * View type codes: getItemViewType returns them and onCreateViewHolder chooses the layout from
     * them.
     */
    private final int TYPE_TITLE = 0;
    private final int TYPE_ITEM = 1;

    public ToolsHistoryAdapter(Context ctx) {
        context = ctx;
        items = new ArrayList<String>();
        inflater = LayoutInflater.from(context);
        titleEntity = new ToolsTitleEntity();
    }

    /**
     * A null record leaves the current header and rows unchanged. Otherwise the rows are replaced
     * and a fresh title entity is built, so the next header bind shows the new name and time.
     */
    public void setHistoryItem(ToolsHistoryItem item) {
        if(item == null){
            return;
        }


        items.clear();

        titleEntity = new ToolsTitleEntity();
        titleEntity.title = item.name;
        titleEntity.dateStr = item.time;

        items.addAll(item.items);

        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_dialoghistorytools, parent,false);
            holder = new ToolsTextViewHolder(view);
        } else if (viewType == TYPE_TITLE) {
            View view = inflater.inflate(R.layout.item_dialoghistorytoolstitle, parent,false);
            holder = new ToolsTitleViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatches on the holder's class, which onCreateViewHolder chose from the view type of
        // that position.
        if (holder instanceof ToolsTextViewHolder) {
            // Rows start at adapter position 1 because position 0 is the header; for example,
            // position 3 reads items index 2.
            String title = items.get(position - 1);
            ToolsTextViewHolder textViewHolder = (ToolsTextViewHolder) holder;
            textViewHolder.bind(context,title);
        } else if (holder instanceof ToolsTitleViewHolder) {
            ToolsTitleViewHolder titleViewHolder = (ToolsTitleViewHolder) holder;
            titleViewHolder.bind(context,titleEntity);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // Adds one position for the header, so a record with no items still shows a header row.
        return (items.size()+1);
    }
}
