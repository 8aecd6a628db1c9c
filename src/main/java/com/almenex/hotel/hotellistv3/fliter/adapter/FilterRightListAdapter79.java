/*
 * Supplies rows for a right-hand filter list, where each row reflects its own item's selection
 * state rather than a single clicked index. Multi-select items show a checkbox icon drawn checked
 * or unchecked from isSelected, and single-select items hide it. Outside brand mode the name text
 * is also tinted by isSelected, while brand mode keeps every name in the neutral color. An item
 * with an icon address has it loaded into the row through Glide when the activity is usable.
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

import com.bumptech.glide.Glide;
import com.almenex.hotel.hotellistv3.fliter.model.FilterItemData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件 right adapter
 */
public class FilterRightListAdapter79 extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FilterItemData> rightFilterDatas = new ArrayList<>();

    /**
     * Set only through the two-argument setData; the one-argument setData keeps the mode set by
     * the last two-argument call.
     */
    private boolean isBrand = false;

    public FilterRightListAdapter79(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<FilterItemData> rightFilterDatas) {
        this.rightFilterDatas.clear();
        // When CommonUtils.isEmpty reports the input empty, the list stays cleared.
        if (!CommonUtils.isEmpty(rightFilterDatas)) {
            this.rightFilterDatas.addAll(rightFilterDatas);
        }
        notifyDataSetChanged();
    }

    /**
     * Switches the mode and replaces the rows together, so one redraw applies both.
     */
    public void setData(List<FilterItemData> rightFilterDatas, boolean isBrand) {
        this.isBrand = isBrand;
        this.rightFilterDatas.clear();
        if (!CommonUtils.isEmpty(rightFilterDatas)) {
            this.rightFilterDatas.addAll(rightFilterDatas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rightFilterDatas == null ? 0 : rightFilterDatas.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so AdapterView callbacks
     * receive no item or id from this adapter.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        RightItemHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cv_hotel_filter_common_list_right_item, null);
            holder = new RightItemHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.cvHotelFilterCommonRightNameTv);
            holder.iconView = (ImageView) convertView.findViewById(R.id.cvHotelFilterCommonRightIconIv);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.cvHotelFilterCommonRightSelectedIv);
            convertView.setTag(holder);
        } else {
            holder = (RightItemHolder) convertView.getTag();
        }

        FilterItemData itemData = rightFilterDatas.get(position);
        holder.nameText.setText(itemData.getDisplayName());
        // Reset on every bind because a recycled row may still show the previous item's icon; the
        // icon check below sets the final visibility.
        holder.iconView.setVisibility(View.GONE);
        if (itemData.isMultip()) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            // For example, a multi-select item with isSelected true shows
            // icon_yisu_search_select_cb; the same row rebound to a single-select item hides the
            // checkbox.
            holder.selectedIcon.setImageResource(itemData.isSelected() ?
                    R.drawable.icon_yisu_search_select_cb :
                    R.drawable.icon_yisu_search_unselect_cb);
        } else {
            holder.selectedIcon.setVisibility(View.GONE);
        }
        // In non-brand mode a selected item gets color_f5623d text and an unselected one
        // color_tran_56; in brand mode every name uses color_tran_56 whatever its selection.
        if (!isBrand) {
            holder.nameText.setTextColor(itemData.isSelected() ?
                    ResourcesCompat.getColor(context.getResources(), R.color.color_f5623d, null) :
                    ResourcesCompat.getColor(context.getResources(), R.color.color_tran_56, null));
        } else {
            holder.nameText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.color_tran_56, null));
        }
        
        if (CommonUtils.isEmpty(itemData.getIcon())) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);

            // The icon view is made visible first, but the load runs only when
            // DialogHelper.isActivityUsable accepts the context; otherwise no new image is
            // requested.
            if (DialogHelper.isActivityUsable(context)) {
                Glide.with(context).load(itemData.getIcon()).centerCrop().crossFade().fitCenter().into(holder.iconView);
            }
        }

        return convertView;
    }

    class RightItemHolder {
        TextView nameText;
        ImageView iconView;
        ImageView selectedIcon;
    }
}
