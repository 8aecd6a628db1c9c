/*
 * Shows a read-only list of service tool names in a RecyclerView, binding each row from a
 * ToolsServiceEntity. The mode string, fixed at construction, decides for every row whether the
 * number view is hidden.
 */
package com.almenex.customerneed.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.customerneed.tools.view.ToolsServiceNameViewHolder;
import com.almenex.customerneed.model.ToolsServiceEntity;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class ToolsServiceAdapter extends RecyclerView.Adapter<ToolsServiceNameViewHolder> {

    private LayoutInflater inflater;
    private List<ToolsServiceEntity> items;
    private Context context;
    private String mode;

    public ToolsServiceAdapter(Context ctx,String mode) {
        context = ctx;
        this.mode=mode;

        items = new ArrayList<ToolsServiceEntity>();

        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list, treating null as empty, and then redraws every row.
     */
    public void setItems(List<ToolsServiceEntity> datas) {
        items.clear();

        if (datas == null)
            datas = new ArrayList<ToolsServiceEntity>();

        items.addAll(datas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ToolsServiceNameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating without a parent drops the layout parameters of the XML root. The next line
        // therefore sets full-width, wrap-height parameters before the holder is made.
        View view = inflater.inflate(R.layout.item_dialogtools,null);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new ToolsServiceNameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsServiceNameViewHolder holder, int position) {
        final ToolsServiceEntity entity = items.get(position);

        holder.bind(context,entity);
        // Only mode "1" hides the number view. Because mode never changes after construction,
        // every row, including a recycled one, gets the same treatment.
        if("1".equals(mode)){
            holder.numView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
