/*
 * Adapter that draws each ActivityContentItem as a row with a checkbox icon, a name tag and a
 * description. It keeps the list reference given to setActivityContents and redraws on every call,
 * so the owning view refreshes by passing the same list again after changing it. getItem and
 * getItemId return fixed values, so callers read items from their own list by position.
 */
package com.almenex.hotel.hotellistv3.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.almenex.hotel.hotellistv3.notice.model.ActivityContentItem;
import com.gallalia.R;

import java.util.List;

public class HotelListQuickTagDiscountPopItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;

    /**
     * Null until setActivityContents is called, and getCount then reports zero rows.
     */
    List<ActivityContentItem> activityContents;

    public HotelListQuickTagDiscountPopItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setActivityContents(List<ActivityContentItem> activityContents) {
        this.activityContents = activityContents;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return activityContents == null ? 0 : activityContents.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here; the pop reads clicked items from its own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused: a new row is inflated and its views cached in a ViewHolder tag only
        // when there is no recycled view to fill.
        if (convertView == null) {
            // With a null parent, layout parameters on the item layout's root are not applied.
            convertView = inflater.inflate(R.layout.cv_hotel_list_discount_pop_item, null);
            holder = new ViewHolder();
            holder.selectedIv = (ImageView) convertView.findViewById(R.id.cvHotelListDiscountPopItemSelectedIv);
            holder.tagTv = (TextView) convertView.findViewById(R.id.cvHotelListDiscountPopItemTagTv);
            holder.desTv = (TextView) convertView.findViewById(R.id.cvHotelListDiscountPopItemDesTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position is below getCount, so the list is non-null here.
        ActivityContentItem activityContentItem = activityContents.get(position);
        // The icon shows the current selected flag, so it updates after each toggle or clear once
        // the list is set again.
        holder.selectedIv.setImageResource(activityContentItem.isSelected() ? R.drawable.icon_search_select_cb : R.drawable.icon_search_unselect_cb);
        holder.desTv.setText(activityContentItem.getActivityText());
        holder.tagTv.setText(activityContentItem.getActivityName());
        return convertView;
    }

    private class ViewHolder {
        private ImageView selectedIv;
        private TextView desTv;
        private TextView tagTv;
    }
}
