/*
 * List adapter over a replaceable list of frequent-flyer card types, shown as the airline name
 * followed by the code in brackets. setData only swaps the list, so callers must refresh the view.
 * Every row carries its position as its tag and uses the one shared click listener, so that
 * listener finds the tapped FfpInfo through the tag.
 */
package com.norsabex.umesdk.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsabex.umesdk.checkin.data.s2c.FfpInfo;

import java.util.List;

/** Rows of the frequent-flyer card types; a tap reports the row (its position is the tag). */
public class FfpListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<FfpInfo> list;
    private View.OnClickListener onClickListener;

    public FfpListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<FfpInfo> list) {
        this.list = list;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public FfpInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        FfpInfo info = getItem(position);
        ((TextView) convertView).setText(info.getAirlineName() + " (" + info.getAirlineCode() + ")");
        // The tag is set on every bind because a recycled row can return at a new position.
        convertView.setTag(position);
        // The same listener is attached to every row. If none has been set, the row gets null.
        convertView.setOnClickListener(onClickListener);
        return convertView;
    }
}
