/*
 * Shows "other" filter rows, each a CVHotelOtherFilterItem79 view bound to one FilterItemData, and
 * forwards check changes from any row to a single registered OnItemChangeListener. setData
 * replaces the rows and redraws. setListener can be called before or after data is set, since the
 * listener field is read only when a check event arrives.
 */
package com.almenex.hotel.hotellistv3.fliter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almenex.hotel.hotellistv3.fliter.CVHotelOtherFilterItem79;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.Common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他筛选列表adapter
 */
public class OtherFilterAdapter79 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FilterItemData> filterItemData = new ArrayList<>();
    /**
     * Single receiver of check changes from every row; while it is null, events are dropped.
     */
    private OnItemChangeListener listener;

    public OtherFilterAdapter79(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    public void setData(List<FilterItemData> itemData) {
        this.filterItemData.clear();
        // When CommonUtils.isEmpty reports the input empty, the list stays cleared and no rows are
        // shown.
        if (!CommonUtils.isEmpty(itemData)) {
            this.filterItemData.addAll(itemData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterItemData == null ? 0 : filterItemData.size();
    }

    @Override
    public Object getItem(int position) {
        return filterItemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OtherItemHolder holder;
        if (convertView == null) {
            // The row view is created in code rather than inflated and is its own content, so the
            // holder only saves a cast on reuse.
            convertView = new CVHotelOtherFilterItem79(context);
            holder = new OtherItemHolder();
            holder.filterItemView = (CVHotelOtherFilterItem79) convertView;
            convertView.setTag(holder);
        } else {
            holder = (OtherItemHolder) convertView.getTag();
        }
        holder.filterItemView.setData(filterItemData.get(position));
        // A new forwarding listener is attached on every bind, replacing the one from the row's
        // previous position; it passes on the item the row view reports, not the adapter position.
        holder.filterItemView.setItemListener(new CVHotelOtherFilterItem79.FilterItemListener() {
            @Override
            public void onItemChecked(FilterItemData itemData, boolean isChecked) {
                if (listener != null) {
                    listener.onItemChanged(itemData, isChecked);
                }
            }
        });

        return convertView;
    }

    class OtherItemHolder {
        CVHotelOtherFilterItem79 filterItemView;
    }

    /**
     * Receives the item and its new checked state whenever any row's check changes.
     */
    public interface OnItemChangeListener {
        void onItemChanged(FilterItemData itemData, boolean isChecked);
    }
}
