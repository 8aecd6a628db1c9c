/*
 * Binds a list of DeviceItem entries to RecyclerView rows, each row a LightsBtnView built in code
 * rather than inflated. Every row gets the one click listener passed to the constructor, and
 * onBindViewHolder hands a row its item through setData. setItems swaps in the caller's list and
 * refreshes all rows.
 */
package com.almenex.guestcontrol.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.guestcontrol.model.DeviceItem;
import com.almenex.widget.LightsBtnView;
import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：室内环控设备适配器
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ViewHolder> {

    private Context context;
    private LightsBtnView.OnLightClickListener lightOnBtnClickListener;
    private List<DeviceItem> items;

    public DeviceListAdapter(Context context, LightsBtnView.OnLightClickListener onBtnClickListener) {
        this.context = context;
        this.lightOnBtnClickListener = onBtnClickListener;
        items = new ArrayList<>();
    }

    /**
     * A null list is ignored and the current items stay; otherwise the caller's list itself is
     * kept, not a copy.
     */
    public void setItems(List<DeviceItem> data) {
        if (data != null) {
            items = data;
            this.notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public DeviceListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceListAdapter.ViewHolder(new LightsBtnView(context, lightOnBtnClickListener, true));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceListAdapter.ViewHolder holder, int position) {
        // Positions past the end of the list leave the row with its previous data.
        if (items != null && position < items.size()) {
            holder.lightsView.setData(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return (CommonUtils.isEmpty(items) ? 0 : items.size());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public LightsBtnView lightsView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires every item view to be a LightsBtnView, which onCreateViewHolder
            // always creates.
            lightsView = (LightsBtnView) itemView;
        }
    }
}
