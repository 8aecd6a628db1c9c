/*
 * Lists the titles of the filter groups and marks the group currently selected. A flag icon
 * appears for collapsible groups, and the selected group shows its highlight layout and a selected
 * title. One setData overload replaces the group list and the other replaces the selected group.
 * Both ignore null and always refresh, and the selected row is found by comparing titles, not by
 * identity.
 */
package com.almenex.traval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.traval.entity.FilterGroup;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.util.List;

/**
 * 机票筛选条件一级listadapter
 */
public class FilterParentListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Stays null until setData gets a list; getCount then returns 0.
     */
    private List<FilterGroup> list;
    /**
     * The selected group, compared with each row by title only.
     */
    private FilterGroup selectFilterHavaKeyAndList;
    private Context context;

    public FilterParentListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<FilterGroup> list) {
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Null is ignored, so this overload cannot clear the selection once one is set.
     */
    public void setData(FilterGroup selectFilterHavaKeyAndList) {
        if (selectFilterHavaKeyAndList != null) {
            this.selectFilterHavaKeyAndList = selectFilterHavaKeyAndList;
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public FilterGroup getItem(int position) {
        // There is no null check, so call it only for positions below getCount.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.cv_hotel_list_filter_popwin_patent_list_item, null);
            holder.flagImage = (ImageView) convertView
                    .findViewById(R.id.cv_hotel_list_filter_popwin_parent_list_item_click_flag_iv_id);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.cv_hotel_list_filter_popwin_parent_list_item_name_tv_id);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layouthuazhu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FilterGroup filter = list.get(position);
        holder.nameText.setText(filter.title);

        // The flag icon shows only for collapsible groups.
        if (filter.collapsible) {
            holder.flagImage.setVisibility(View.VISIBLE);
        } else {
            holder.flagImage.setVisibility(View.GONE);
        }

        // A selected group with an empty title never matches, so no row is highlighted. Two groups
        // with the same title would both be highlighted.
        if (selectFilterHavaKeyAndList != null
                && !StringUtils.isEmptyText(selectFilterHavaKeyAndList.title)
                && selectFilterHavaKeyAndList.title.equals(filter.title)) {
            holder.layout.setVisibility(View.VISIBLE);
            holder.nameText.setSelected(true);
        } else {
            holder.layout.setVisibility(View.GONE);
            holder.nameText.setSelected(false);

        }
        return convertView;
    }

    public class ViewHolder {
        public TextView nameText;
        public ImageView flagImage;
        public LinearLayout layout;
    }
}
