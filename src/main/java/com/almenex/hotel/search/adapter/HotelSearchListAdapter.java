/*
 * Adapts hotel entries into CVHotelListItemV3 rows, giving each row the hotel and an optional
 * shared HotelQueryEntity. URL clicks on a row are forwarded to an optional HotelItemListener.
 * setData copies the given hotels into the adapter's own list and refreshes, and a null or empty
 * list leaves the adapter with no rows.
 */
package com.almenex.hotel.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almenex.hotel.callback.HotelItemListener;
import com.almenex.hotel.view.CVHotelListItemV3;
import com.gallalia.Common.CommonUtils;
import com.gallalia.entity.HotelInfo;
import com.gallalia.entity.HotelQueryEntity;

import java.util.ArrayList;
import java.util.List;

public class HotelSearchListAdapter extends BaseAdapter {

    private List<HotelInfo> hotelList = new ArrayList<>();
    private Context context;
    private HotelItemListener adapterListener;
    private HotelQueryEntity hotelQueryEntity;


    public HotelSearchListAdapter(Context context) {
        this.context = context;
    }

    public void setAdapterListener(HotelItemListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    /**
     * Stores the query entity first, then delegates to setData(list), which clears again and
     * copies the items.
     */
    public void setData(List<HotelInfo> list, HotelQueryEntity _hotelQueryEntity) {
        hotelList.clear();
        hotelQueryEntity = _hotelQueryEntity;
        setData(list);
    }

    public void setData(List<HotelInfo> list) {
        hotelList.clear();
        // The elements are copied, so later changes to the caller's list do not reach the adapter.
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
        return hotelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HotelListViewHolder holder = null;
        if (view == null) {
            holder = new HotelListViewHolder();
            view = new CVHotelListItemV3(context);
            holder.itemView = (CVHotelListItemV3) view;
            view.setTag(holder);
        } else {
            holder = (HotelListViewHolder) view.getTag();
        }

        holder.itemView.setData(hotelList.get(i), hotelQueryEntity);
        // A new forwarding listener replaces the old one on every bind. Clicks are dropped while
        // no adapterListener is set.
        holder.itemView.setItemV3Listener(new CVHotelListItemV3.HotelItemV3Listener() {
            @Override
            public void onUrlClick(String url) {
                if (adapterListener != null) {
                    adapterListener.onUrlClick(url);
                }
            }
        });
        return view;
    }

    private class HotelListViewHolder {
        CVHotelListItemV3 itemView;
    }

}
