/*
 * Supplies rows for a left-hand filter list, each showing one FilterItemData's display name, and
 * highlights the single row whose index equals the stored click position. Callers replace the rows
 * through setData, optionally with a new click position, or move only the highlight through
 * setSetClickPos; both trigger one redraw. getView recycles row views through a holder kept in the
 * view tag and resets the divider and colors on every bind, so a reused row never keeps another
 * row's highlight.
 */
package com.almenex.hotel.hotellistv3.fliter.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件left 公用的adapter
 */
public class FilterLeftListAdapter79 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FilterItemData> leftFilterItemData = new ArrayList<>();

    /**
     * Index of the highlighted row, defaulting to the first row; a value outside 0..count-1 leaves
     * no row highlighted.
     */
    private int setClickPos = 0;

    public FilterLeftListAdapter79(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The position is stored before the data is replaced, so the single notifyDataSetChanged in
     * setData redraws with both changes.
     */
    public void setData(List<FilterItemData> leftFilterItemData, int clickPos) {
        this.setClickPos = clickPos;
        setData(leftFilterItemData);
    }

    public void setData(List<FilterItemData> leftFilterItemData) {
        // Entries are added to the adapter's own list, so later changes to the caller's list are
        // not seen until setData runs again; when CommonUtils.isEmpty reports the input empty, the
        // list stays cleared.
        this.leftFilterItemData.clear();
        if (!CommonUtils.isEmpty(leftFilterItemData)) {
            this.leftFilterItemData.addAll(leftFilterItemData);
        }

        notifyDataSetChanged();
    }

    public void setSetClickPos(int setClickPos) {
        this.setClickPos = setClickPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return leftFilterItemData == null ? 0 : leftFilterItemData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the FilterItemData itself; a position outside the list throws.
        return leftFilterItemData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeftItemHolder holder;

        // Without a recycled view the row is inflated and its child views are cached in a holder
        // stored as the tag; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cv_hotel_filter_common_list_left_item, null);
            holder = new LeftItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.cvHotelFilterListLeftItemNameTv);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.cvHotelFilterListLeftItemSelectedIv);
            holder.rightDivider = convertView.findViewById(R.id.cvHotelFilterListLeftItemRightDivider);
            convertView.setTag(holder);
        } else {
            holder = (LeftItemHolder) convertView.getTag();
        }

        FilterItemData itemData = leftFilterItemData.get(position);
        holder.nameText.setText(itemData.getDisplayName());

        // For example, with setClickPos 2, row 2 hides its right divider and gets the white
        // background and color_f5623d text, while every other row shows the divider on
        // color_f5f5f5 with color_tran_56 text.
        holder.rightDivider.setVisibility(setClickPos == position ? View.GONE : View.VISIBLE);

        holder.nameText.setBackgroundColor(setClickPos == position ?
                ResourcesCompat.getColor(context.getResources(), R.color.white, null) :
                ResourcesCompat.getColor(context.getResources(), R.color.color_f5f5f5, null));

        holder.nameText.setTextColor(setClickPos == position ?
                ResourcesCompat.getColor(context.getResources(), R.color.color_f5623d, null) :
                ResourcesCompat.getColor(context.getResources(), R.color.color_tran_56, null));

        return convertView;
    }

    class LeftItemHolder {
        TextView nameText;
        ImageView selectedIcon;
        View rightDivider;
    }

}
