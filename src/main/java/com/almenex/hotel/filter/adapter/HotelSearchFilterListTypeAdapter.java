/*
 * Lists filter type names and highlights the one at the clicked position in white on the accent
 * colour, while the others get dark text on a transparent background. setData replaces the names
 * and setClickItemPosition moves the highlight; both refresh the list at once.
 */
package com.almenex.hotel.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店查询筛选listTypeListAdapter
 */
public class HotelSearchFilterListTypeAdapter extends BaseAdapter{
    private LayoutInflater inflater;
    private List<String> titles = new ArrayList<>();
    private OnTypeClickListener adapterClickListener;
    private Context context;
    /**
     * Starts at 0, so the first name is highlighted before any click; a position outside the list
     * highlights no row.
     */
    private int clickItemPosition = 0;// 默认第一个点击

    public HotelSearchFilterListTypeAdapter(Context context, OnTypeClickListener adapterClickListener) {
        inflater = LayoutInflater.from(context);
        this.adapterClickListener = adapterClickListener;
        this.context = context;
    }

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public void setData(List<String> indataList) {
        titles.clear();
        if (indataList != null) {
            titles.addAll(indataList);
        }
        notifyDataSetChanged();
    }

    public void setClickItemPosition(int clickItemPosition) {
        this.clickItemPosition = clickItemPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder typeViewHolder;
        // Recycled rows are fully rebound, since both highlight branches set the text colour and
        // the background, so a reused row never keeps a stale highlight.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hotel_search_filter_type_list_item, null);
            typeViewHolder = new TypeViewHolder();
            typeViewHolder.nameTv = (TextView) convertView.findViewById(R.id.hotelSearchFilterTypeNameTv);
            convertView.setTag(typeViewHolder);
        } else {
            typeViewHolder = (TypeViewHolder) convertView.getTag();
        }
        typeViewHolder.nameTv.setText(titles.get(position));
        if (position == clickItemPosition){
            typeViewHolder.nameTv.setTextColor(context.getResources().getColor(R.color.white));
            typeViewHolder.nameTv.setBackgroundColor(context.getResources().getColor(R.color.color_b088b4));
        }else {
            typeViewHolder.nameTv.setTextColor(context.getResources().getColor(R.color.color_333333));
            typeViewHolder.nameTv.setBackgroundColor(context.getResources().getColor(R.color.trans));
        }
        return convertView;
    }

    private class TypeViewHolder {
        TextView nameTv;
    }

    public interface OnTypeClickListener {
    }
}
