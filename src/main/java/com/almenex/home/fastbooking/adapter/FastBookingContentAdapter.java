/*
 * Turns a map of numbered text groups into a sorted list of title/content pairs and shows each
 * pair as one list row. setData flattens and orders the data, then notifies the list. getCount and
 * getView read only that flattened list, and rows are reused through a ViewHolder stored in the
 * view tag.
 */
package com.almenex.home.fastbooking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.home.fastbooking.model.ShowTextInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FastBookingContentAdapter extends BaseAdapter
{

    private final Context context;

    private LayoutInflater inflater;

    /**
     * Rebuilt from scratch by each setData call and never null, so after an empty or null map
     * getCount simply returns 0.
     */
    private List<ShowTextInfo> showTextInfos = new ArrayList<>();

    public FastBookingContentAdapter(Context context)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with one per outer entry, ordered by ascending Integer key; for example,
     * keys 3 and 1 put the row for 1 first. Null or empty input clears the list and still
     * notifies, so the view empties.
     */
    public void setData(HashMap<Integer, HashMap<String, String>> showTextMap)
    {
        showTextInfos.clear();
        if (showTextMap != null && showTextMap.size() > 0)
        {
            Set<Map.Entry<Integer, HashMap<String, String>>> showTextSets = showTextMap.entrySet();
            List<Map.Entry<Integer, HashMap<String, String>>> showTextSetList = new ArrayList<>(showTextSets);
            // The outer map is a HashMap with no set order, so sorting by key is what fixes the
            // row order.
            Collections.sort(showTextSetList, new Comparator<Map.Entry<Integer, HashMap<String, String>>>()
            {
                @Override
                public int compare(Map.Entry<Integer, HashMap<String, String>> integerHashMapEntry, Map.Entry<Integer, HashMap<String, String>> t1)
                {
                    return integerHashMapEntry.getKey().compareTo(t1.getKey());
                }
            });
            for (int i = 0; i < showTextSetList.size(); i++)
            {
                HashMap<String, String> infoMap = showTextSetList.get(i).getValue();
                Set<Map.Entry<String, String>> infoSets = infoMap.entrySet();
                // The inner map is also a HashMap, so which of its entries comes first depends on
                // hash order, not on insertion order.
                List<Map.Entry<String, String>> infoList = new ArrayList<>(infoSets);
                // An inner map with no entries adds no row.
                if (!CommonUtils.isEmpty(infoList))
                {
                    ShowTextInfo showTextInfo = null;
                    String titleStr = "";
                    String showStr = "";
                    // If the first entry's key is "key" in any letter case, its value is the title
                    // and the second value is the content; otherwise the first value is the
                    // content and the second is the title. With only one entry the missing part
                    // becomes "", and entries beyond the second are ignored.
                    if ("key".equalsIgnoreCase(infoList.get(0).getKey()))
                    {
                        titleStr = infoList.get(0).getValue();
                        showStr = infoList.size() >= 2 ? infoList.get(1).getValue() : "";
                    } else
                    {
                        showStr = infoList.get(0).getValue();
                        titleStr = infoList.size() >= 2 ? infoList.get(1).getValue() : "";
                    }
                    showTextInfo = new ShowTextInfo(titleStr, showStr);
                    showTextInfos.add(showTextInfo);
                }
            }

        }
        // Called even when nothing was added, so the list redraws after a clear.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        if (CommonUtils.isEmpty(showTextInfos))
        {
            return 0;
        } else
        {

            return showTextInfos.size();
        }
    }

    @Override
    public Object getItem(int i)
    {
        return showTextInfos.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // Uses the position as the id, so ids are not stable across setData calls.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        // Inflates the row and caches its two TextViews only for a fresh row; a recycled row
        // reuses the holder stored in its tag.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fast_booking_hotel_item, null);
            viewHolder.titleTv = (TextView) convertView.findViewById(R.id.fast_booking_hotel_item_title_tv_id);
            viewHolder.contentTv = (TextView) convertView.findViewById(R.id.fast_booking_hotel_item_content_tv_id);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Guards the index, so a position past the current list leaves the recycled view's old
        // text in place.
        if (showTextInfos != null && i < showTextInfos.size())
        {
            viewHolder.titleTv.setText(showTextInfos.get(i).getTitle());
            viewHolder.contentTv.setText(showTextInfos.get(i).getDesStr());
        }

        return convertView;
    }

    class ViewHolder
    {
        TextView titleTv;
        TextView contentTv;
    }
}
