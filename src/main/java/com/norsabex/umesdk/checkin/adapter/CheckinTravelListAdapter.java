/*
 * List adapter over a replaceable list of check-in trips, with one built-in single-text row per
 * trip. setData only swaps the reference, so callers must call notifyDataSetChanged to refresh the
 * view. A null list counts as empty.
 */
package com.norsabex.umesdk.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norsabex.umesdk.checkin.data.s2c.S2cCheckinTravelInfo;

import java.util.List;

/** Rows of the check-in trip list: flight, date, route and ticket status. */
public class CheckinTravelListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<S2cCheckinTravelInfo> list;

    public CheckinTravelListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<S2cCheckinTravelInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public S2cCheckinTravelInfo getItem(int position) {
        // There is no bounds check, because the list view asks only for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a row is inflated only when none is passed in, and its text is then
        // overwritten.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        S2cCheckinTravelInfo info = getItem(position);
        ((TextView) convertView).setText(info.getFlightNo() + " " + info.getFlightDate() + " " + info.getDepCode() + "-"
                + info.getArrCode() + " " + info.getTktStatus());
        return convertView;
    }
}
