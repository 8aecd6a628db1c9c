/*
 * Lists configurable filter groups, each drawn by a CVHotelFilterSpecialItem built in code rather
 * than inflated, and passes the same selection list to every group. Check changes inside any group
 * reach the single SpecialItemListener set on the adapter, through a forwarding listener attached
 * on each bind.
 */
package com.almenex.hotel.hotellistv2.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almenex.hotel.hotellistv2.filter.CVHotelFilterSpecialItem;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableGroup;
import com.almenex.hotel.hotellistv2.filter.model.SearchItemConfigurableItem;
import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterSpecialAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<SearchItemConfigurableGroup> groups = new ArrayList<>();
    private Context context;
    /**
     * Kept by reference, not copied, and every group view receives this same list in getView.
     */
    private List<SearchItemConfigurableItem> selectGroups;
    private SpecialItemListener listener;

    public FilterSpecialAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(SpecialItemListener listener) {
        this.listener = listener;
    }

    /**
     * Groups and selection arrive together, then one notifyDataSetChanged rebinds all rows.
     */
    public void setData(List<SearchItemConfigurableGroup> datas, List<SearchItemConfigurableItem> selectGroups) {
        groups.clear();
        this.selectGroups = selectGroups;
        if (!CommonUtils.isEmpty(datas)) {
            groups.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int i) {
        return groups.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SpecialItemViewHolder holder;
        // The view itself is the item, so the holder only keeps a typed reference to it.
        if (view == null) {
            view = new CVHotelFilterSpecialItem(context);
            holder = new SpecialItemViewHolder();
            holder.specialItem = (CVHotelFilterSpecialItem) view;
            view.setTag(holder);
        } else {
            holder = (SpecialItemViewHolder) view.getTag();
        }
        holder.specialItem.setData(groups.get(i), selectGroups);
        // Each bind replaces the old forwarding listener with a new one. It reads the adapter's
        // listener field when a check happens, so a setListener call made after binding still
        // takes effect; with no listener set, the event is dropped.
        holder.specialItem.setItemListener(new CVHotelFilterSpecialItem.ItemCheckedListener() {
            @Override
            public void onItemChecked(SearchItemConfigurableItem item, boolean isChecked) {
                if (listener != null) {
                    listener.onItemChanged(item, isChecked);
                }
            }
        });
        return view;
    }

    class SpecialItemViewHolder {
        CVHotelFilterSpecialItem specialItem;
    }

    public interface SpecialItemListener {
        void onItemChanged(SearchItemConfigurableItem item, boolean isChecked);
    }
}
