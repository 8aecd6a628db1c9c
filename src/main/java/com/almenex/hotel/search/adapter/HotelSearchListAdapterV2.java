/*
 * Adapts hotel entries into HotelSearchListItem rows, reusing each row view through a holder kept
 * in its tag. setData copies the given hotels into the adapter's own list and refreshes, and a
 * null or empty list leaves no rows.
 */
package com.almenex.hotel.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almenex.hotel.search.view.HotelSearchListItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.entity.HotelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店搜索列表
 */
public class HotelSearchListAdapterV2 extends BaseAdapter {

    private List<HotelInfo> hotelList = new ArrayList<HotelInfo>();
    private Context context;

    public HotelSearchListAdapterV2(Context context) {
        this.context = context;
    }

    public void setData(List<HotelInfo> list) {
        hotelList.clear();
        if (!CommonUtils.isEmpty(list))
            hotelList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotelList == null ? 0 : hotelList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so the hotels can only be reached through the list
        // passed to setData.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HotelListViewHolderV2 holder = null;
        if (view == null) {
            // The row view itself is the item widget; the holder only keeps a typed reference to
            // it.
            view = new HotelSearchListItem(context);
            holder = new HotelListViewHolderV2();
            holder.itemView = (HotelSearchListItem) view;
            view.setTag(holder);
        } else {
            holder = (HotelListViewHolderV2) view.getTag();
        }

        holder.itemView.setData(hotelList.get(i));
        return view;
    }

    private class HotelListViewHolderV2 {
        HotelSearchListItem itemView;
    }

}
