package com.almenex.home.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallalia.hotel.model.FacilityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of a hotel's facilities: an icon over its name.
 */
public class CVHotelFacilitiesAdapter extends BaseAdapter {

    private final Context context;
    private final List<FacilityItem> items = new ArrayList<>();

    public CVHotelFacilitiesAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<FacilityItem> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FacilityItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            cell.addView(new TextView(context));
        }
        FacilityItem item = items.get(position);
        ImageView icon = (ImageView) cell.getChildAt(0);
        if (item.ImgUrl != null) {
            Glide.with(context).load(item.ImgUrl).into(icon);
        } else {
            Glide.with(context).load((String) null).into(icon);
        }
        ((TextView) cell.getChildAt(1)).setText(item.Name);
        return cell;
    }
}
