/*
 * Shows at most maxSize search-history names in a ListView, one text row per CommonSearchResult,
 * with a divider under every row but the last one shown. setData swaps in the caller's list and
 * refreshes; until it is called the list is null and getCount reports 0.
 */
package com.almenex.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.home.entity.CommonSearchResult;
import com.gallalia.R;

import java.util.List;

public class HomeSearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<CommonSearchResult> data;
    /**
     * The 10 here is always replaced by the constructor's value.
     */
    private int maxSize = 10;

    public HomeSearchHistoryAdapter(Context context, int maxSize){
        this.context = context;
        this.maxSize = maxSize;
    }

    @Override
    public int getCount() {
        // Caps the row count: 15 entries with maxSize 10 give 10 rows, and 4 entries give 4.
        return data == null ? 0 : data.size() > maxSize ? maxSize : data.size() ;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder holder;
        if(convertView == null){
            holder = new SearchHistoryViewHolder();
            convertView = LayoutInflater.from(context).
                            inflate(R.layout.homesearch_historylist_item,null);
            holder.nameText = (TextView) convertView.findViewById(R.id.homeSearchHistoryTxt);
            holder.bottomLine = convertView.findViewById(R.id.bottomLine);
            convertView.setTag(holder);
        }else{
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }
        holder.nameText.setText(data.get(position).Name);
        // Hides the divider on the last shown row: position 9 for 15 entries and maxSize 10,
        // position 3 for 4 entries.
        if (position == maxSize -1 || position == data.size()-1){
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // Stores the entry under the id key, a slot apart from the holder tag set above, so a
        // click handler can read the entry from the row view.
        convertView.setTag(R.id.homeSearchHistoryTxt,data.get(position));
        return convertView;
    }

    public void setData(List<CommonSearchResult> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    private class SearchHistoryViewHolder {
        private TextView nameText;
        private View bottomLine;
    }
}
