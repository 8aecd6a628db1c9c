/*
 * Lists past flight searches as single lines of text and reports taps to OnHistoryClickListener
 * with the query that was tapped. A row shows "departure city  -  arrival city", built by
 * createFlyPlaceStr, unless the entry has non-empty clearHistoryDesc text, which replaces it. The
 * list shown is the one last handed to setData, used directly as passed in.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.traval.entity.FlyQueryData;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.util.List;

/**
 * 这是自定义Adapter
 *
 */
public class FlightSearchHistoryAdapter extends BaseAdapter {
    private List<FlyQueryData> historyQueryDatas;
    private Context context;
    private OnHistoryClickListener listener;
    private LayoutInflater inflater;
    public FlightSearchHistoryAdapter(Context context, OnHistoryClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The current list is emptied in place before any replacement, so anything else holding that
     * list also sees it empty. A null argument leaves the adapter on that emptied list.
     */
    public void setData(List<FlyQueryData> flyQueryDatas) {
        if(historyQueryDatas != null) {
            historyQueryDatas.clear();
        }
        if (flyQueryDatas != null) {
            this.historyQueryDatas = flyQueryDatas;
        }

        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public FlyQueryData getItem(int position) {
        return historyQueryDatas == null ? null : historyQueryDatas.get(position);
    }

    @Override
    public int getCount() {
        return historyQueryDatas == null ? 0 : historyQueryDatas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryItemHolder historyItemHolder = null;
        if(convertView == null) {
            historyItemHolder = new HistoryItemHolder();
            convertView = inflater.inflate(R.layout.flight_history_text_ll, null);
            historyItemHolder.descText = (TextView)convertView.findViewById(R.id.flight_history_desc_tv);
            convertView.setTag(historyItemHolder);
        }else {
            historyItemHolder = (HistoryItemHolder)convertView.getTag();
        }

        final FlyQueryData queryData = historyQueryDatas.get(position);

        // The two setText calls run in this order so that clearHistoryDesc wins when both apply.
        // If neither applies, the recycled row keeps its old text.
        if(queryData.goFlightBase_CityAirport != null) {
            historyItemHolder.descText.setText(createFlyPlaceStr(queryData));
        }
        if(!StringUtils.isEmptyText(queryData.clearHistoryDesc)) {
            historyItemHolder.descText.setText(queryData.clearHistoryDesc);
        }

        // A new listener on each bind captures this row's query. With no listener given, taps do
        // nothing.
        historyItemHolder.descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHistoryClick(queryData);
                }
            }
        });
        return convertView;
    }

    public class HistoryItemHolder {
        public TextView descText;
    }

    public interface OnHistoryClickListener {
        public void onHistoryClick(FlyQueryData queryData);
    }

    private String createFlyPlaceStr(FlyQueryData queryData) {
        StringBuffer placeSb = new StringBuffer();
        // The departure and arrival city names are joined by two spaces, a dash and two spaces, as
        // in "Beijing  -  Shanghai". A null name appears as "null".
        placeSb.append(queryData.goFlightBase_CityAirport.CityName).append("  -  ").append(queryData.toFlightBase_CityAitrport.CityName);
        return placeSb.toString();
    }
}
