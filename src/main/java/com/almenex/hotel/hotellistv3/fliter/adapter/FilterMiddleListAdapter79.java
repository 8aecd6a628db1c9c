/*
 * Supplies rows for a middle filter list, showing each FilterItemData's display name and
 * highlighting only the row at the stored click position. It follows the same pattern as the left
 * list: setData replaces the rows and optionally the position, setSetClickPos moves only the
 * highlight, and rows are recycled through a tagged holder. Unlike the left list, nothing is
 * highlighted by default and both divider views stay hidden on every row.
 */
package com.almenex.hotel.hotellistv3.fliter.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class FilterMiddleListAdapter79 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FilterItemData> secondLevelItems = new ArrayList<>();

    /**
     * -1 matches no row, so nothing is highlighted until a position is set.
     */
    private int setClickPos = -1;

    public FilterMiddleListAdapter79(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The position is stored first so the single notifyDataSetChanged in setData covers both
     * changes.
     */
    public void setData(List<FilterItemData> secondLevelItems, int clickPos) {
        this.setClickPos = clickPos;
        setData(secondLevelItems);
    }

    public void setData(List<FilterItemData> secondLevelItems) {
        this.secondLevelItems.clear();
        // When CommonUtils.isEmpty reports the input empty, the list stays cleared and the view
        // shows no rows.
        if (!CommonUtils.isEmpty(secondLevelItems)) {
            this.secondLevelItems.addAll(secondLevelItems);
        }

        notifyDataSetChanged();
    }

    public void setSetClickPos(int setClickPos) {
        this.setClickPos = setClickPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return secondLevelItems == null ? 0 : secondLevelItems.size();
    }

    @Override
    public Object getItem(int position) {
        return secondLevelItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MiddleItemHolder holder;
        // Inflates and caches child views once per row view; recycled rows reuse the holder kept
        // in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cv_hotel_filter_common_list_middle_item, null);
            holder = new MiddleItemHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.cvHotelFilterCommonMidItemTitleTv);
            holder.rightDivider = convertView.findViewById(R.id.cvHotelFilterCommonMidItemRightDivider);
            holder.rightDividerSelected = convertView.findViewById(R.id.cvHotelFilterCommonMidItemRightDividerSelected);
            convertView.setTag(holder);
        } else {
            holder = (MiddleItemHolder) convertView.getTag();
        }

        FilterItemData itemData = secondLevelItems.get(position);
        holder.titleText.setText(itemData.getDisplayName());

        // Both dividers are hidden regardless of selection, so the highlight shows only through
        // the white background and color_f5623d text; other rows get color_f8f8f8 and
        // color_tran_56.
        holder.rightDividerSelected.setVisibility(View.GONE);
        holder.rightDivider.setVisibility(View.GONE);

        holder.titleText.setBackgroundColor(setClickPos == position ?
                ResourcesCompat.getColor(context.getResources(), R.color.white, null) :
                ResourcesCompat.getColor(context.getResources(), R.color.color_f8f8f8, null));

        holder.titleText.setTextColor(setClickPos == position ?
                ResourcesCompat.getColor(context.getResources(), R.color.color_f5623d, null) :
                ResourcesCompat.getColor(context.getResources(), R.color.color_tran_56, null));

        return convertView;
    }

    class MiddleItemHolder {
        TextView titleText;
        View rightDividerSelected;
        View rightDivider;
    }
}
