/*
 * Lists hotels in a BaseAdapter, drawing each row as a HotelSearchListItem filled from its
 * HotelInfo. setData replaces the whole list, and getView reuses recycled rows through a tagged
 * ViewHolder.
 */
package com.almenex.main.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almenex.hotel.search.view.HotelSearchListItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.entity.HotelInfo;

import java.util.ArrayList;
import java.util.List;

public class HotelWatchListAdapter extends BaseAdapter {
    private List<HotelInfo> hotelList = new ArrayList<>();

    private Context context;

    public HotelWatchListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the given entries into the adapter's own list. Null or empty input leaves the list
     * empty, and observers are notified either way.
     */
    public void setData(List<HotelInfo> datas) {
        hotelList.clear();
        if (!CommonUtils.isEmpty(datas)) {
            hotelList.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotelList == null ? 0 : hotelList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView;
        ViewHolder holder;
        // A new row is built only when no recycled view is given. The holder is stored as the
        // row's tag, so a reused row reaches its item view through getTag().
        if (view == null) {
            holder = new ViewHolder();
            rowView = new HotelSearchListItem(context);
            holder.itemView = (HotelSearchListItem) rowView;
            rowView.setTag(holder);
        } else {
            rowView = view;
            holder = (ViewHolder) view.getTag();
        }
        holder.itemView.setData(hotelList.get(i));
        return rowView;
    }

    private class ViewHolder {
        HotelSearchListItem itemView;
    }
}
