/*
 * Backs the left column of a filter panel. It shows one row per AppSearchDataItem with its first
 * group name, a tick when that item reports itself selected, and a highlight on the single row at
 * setClickPos. Callers push a list through setData and move the highlight with setSetClickPos, and
 * both end in notifyDataSetChanged so the list rebinds its visible rows.
 */
package com.almenex.hotel.hotellistv2.filter.adapter;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.hotel.hotellistv2.filter.model.AppSearchDataItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class FilterLeftListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * This list belongs to the adapter: setData clears and refills it instead of keeping the
     * caller's list, so later edits to that list are not seen until setData runs again.
     */
    private List<AppSearchDataItem> appSearchDatas = new ArrayList<>();
    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * call sets it.
     */
    private int setClickPos = 0;

    public FilterLeftListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The position is stored before delegating, so the one notifyDataSetChanged inside setData
     * redraws rows with both the new data and the new highlight.
     */
    public void setData(List<AppSearchDataItem> datas, int setClickPos) {
        this.setClickPos = setClickPos;
        setData(datas);
    }

    public void setData(List<AppSearchDataItem> datas) {
        appSearchDatas.clear();
        if (!CommonUtils.isEmpty(datas)) {
            appSearchDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setSetClickPos(int setClickPos) {
        this.setClickPos = setClickPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appSearchDatas == null ? 0 : appSearchDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return appSearchDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LeftItemViewHolder holder;
        // With no recycled view, the row is inflated and its three children are cached in a holder
        // tag so later rebinds skip findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.cv_hotel_filter_common_list_left_item, null);
            holder = new LeftItemViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.cvHotelFilterListLeftItemNameTv);
            holder.selectedIcon = (ImageView) view.findViewById(R.id.cvHotelFilterListLeftItemSelectedIv);
            holder.rightDivider = view.findViewById(R.id.cvHotelFilterListLeftItemRightDivider);
            view.setTag(holder);
        } else {
            holder = (LeftItemViewHolder) view.getTag();
        }
        holder.nameText.setText(appSearchDatas.get(i).getFirstGroupName());
        // The tick follows the item's own selected flag, not the highlight, so a row can be ticked
        // without being the clicked one.
        holder.selectedIcon.setVisibility(appSearchDatas.get(i).isSelected() ? View.VISIBLE : View.GONE);
        // For example, with setClickPos 2, row 2 hides its right divider and gets a white
        // background with color_333333 text, while rows 0, 1 and 3 keep the divider on
        // color_f9f9f9 with color_666666 text. Every property is set on each bind, so a recycled
        // row never keeps another row's look.
        holder.rightDivider.setVisibility(setClickPos != i ? View.VISIBLE : View.GONE);
        holder.nameText.setBackgroundColor(setClickPos == i ? ResourcesCompat.getColor(context.getResources(), R.color.white, null) :
                ResourcesCompat.getColor(context.getResources(), R.color.color_f9f9f9, null));
        holder.nameText.setTextColor(setClickPos == i ? ResourcesCompat.getColor(context.getResources(), R.color.color_333333, null) :
                ResourcesCompat.getColor(context.getResources(), R.color.color_666666, null));
        return view;
    }

    class LeftItemViewHolder {
        TextView nameText;
        ImageView selectedIcon;
        View rightDivider;
    }
}
