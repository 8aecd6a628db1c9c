/*
 * Draws a list of rows, each with a title and description, highlighting at most one row by showing
 * its icon and tinting its name. Data arrives through setData, which copies the list, stores the
 * selected index and refreshes the list view.
 */
package com.almenex.hotel.common;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class SelectedItemHalfPopSimpleAdapter extends BaseAdapter {
    private Context context;
    private List<HZHalfPopSimpleItemInfo> itemInfos = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row is highlighted until setData supplies an index.
     */
    private int selectedPos = -1;

    public SelectedItemHalfPopSimpleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<HZHalfPopSimpleItemInfo> data, int selectedPos) {
        this.selectedPos = selectedPos;
        // The items are copied into this adapter's own list, so later changes to the caller's list
        // are not seen until setData is called again; an empty input leaves zero rows.
        itemInfos.clear();
        if (!CommonUtils.isEmpty(data)) {
            itemInfos.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemInfos == null ? 0 : itemInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated only when none is offered, and its child views
        // are looked up once and cached in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.goto_hotel_time_item, null);
            holder = new ViewHolder();
            holder.iconView = (ICFontTextView) convertView.findViewById(R.id.gotobottomdialog_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.gotobottomdialog_nametv);
            holder.descView = (TextView) convertView.findViewById(R.id.gotobottomdialog_destv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HZHalfPopSimpleItemInfo itemInfo = itemInfos.get(position);
        // Both branches set visibility and color because a recycled row still carries the state of
        // the row it last showed; INVISIBLE rather than GONE keeps the icon's space, so names stay
        // aligned.
        if (position == selectedPos) {
            holder.iconView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_f5623d));
        } else {
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.color_tran_56));
        }
        holder.nameView.setText(itemInfo.getTitleStr());
        holder.descView.setText(itemInfo.getDesStr());
        return convertView;
    }

    private class ViewHolder {
        ICFontTextView iconView;
        TextView nameView;
        TextView descView;
    }
}
