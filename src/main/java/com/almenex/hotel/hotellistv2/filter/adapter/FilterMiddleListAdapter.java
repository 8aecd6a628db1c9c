/*
 * Backs the middle column of the filter panel: one row per AppSearchSecondLevelItem showing its
 * display name. The row at setClickPos gets color_common_purple text and the selected divider
 * instead of the plain one. setData replaces the rows and setSetClickPos moves the highlight, and
 * each is followed by notifyDataSetChanged.
 */
package com.almenex.hotel.hotellistv2.filter.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.hotel.hotellistv2.filter.model.AppSearchSecondLevelItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class FilterMiddleListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AppSearchSecondLevelItem> secondLevelItems = new ArrayList<>();
    private Context context;
    /**
     * Starts at -1, which matches no index, so no row is highlighted until a position is set.
     */
    private int setClickPos = -1;

    public FilterMiddleListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The position is stored first so the single notifyDataSetChanged in setData covers both
     * changes.
     */
    public void setData(List<AppSearchSecondLevelItem> datas, int setClickPos) {
        this.setClickPos = setClickPos;
        setData(datas);
    }

    public void setData(List<AppSearchSecondLevelItem> datas) {
        // The list is cleared before refilling, so input that CommonUtils.isEmpty reports as empty
        // leaves zero rows.
        secondLevelItems.clear();
        if (!CommonUtils.isEmpty(datas)) {
            secondLevelItems.addAll(datas);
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
    public Object getItem(int i) {
        return secondLevelItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MiddleItemViewHolder holder;
        // A fresh row is inflated only when there is nothing to recycle, and its views are cached
        // in the tag for reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.cv_hotel_filter_common_list_middle_item, null);
            holder = new MiddleItemViewHolder();
            holder.titleText = (TextView) view.findViewById(R.id.cvHotelFilterCommonMidItemTitleTv);
            holder.rightDivider = view.findViewById(R.id.cvHotelFilterCommonMidItemRightDivider);
            holder.rightDividerSelected = view.findViewById(R.id.cvHotelFilterCommonMidItemRightDividerSelected);
            view.setTag(holder);
        } else {
            holder = (MiddleItemViewHolder) view.getTag();
        }
        holder.titleText.setText(secondLevelItems.get(i).getDisplayName());
        // Exactly one of the two dividers shows per row. With setClickPos 1, row 1 shows
        // rightDividerSelected and purple text, and every other row shows rightDivider and
        // color_666666 text.
        holder.rightDividerSelected.setVisibility(setClickPos == i ? View.VISIBLE : View.GONE);
        holder.rightDivider.setVisibility(setClickPos != i ? View.VISIBLE : View.GONE);
        holder.titleText.setTextColor(setClickPos == i ? ResourcesCompat.getColor(context.getResources(), R.color.color_common_purple, null) :
                ResourcesCompat.getColor(context.getResources(), R.color.color_666666, null));
        return view;
    }

    class MiddleItemViewHolder {
        TextView titleText;
        View rightDivider;
        View rightDividerSelected;
    }
}
