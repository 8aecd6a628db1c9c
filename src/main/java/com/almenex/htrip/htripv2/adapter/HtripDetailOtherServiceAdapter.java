/*
 * Feeds a list widget with one row per OtherService entry. setData swaps the held list and asks
 * for a redraw, and getCount, getItem and getView read that same list by position. getView
 * inflates a row or reuses a recycled one, then binds the icon, name and tip. The icon is loaded
 * through Glide only when the context is usable and a URL is present, and falls back to a default
 * drawable otherwise.
 */
package com.almenex.htrip.htripv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.OtherService;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 附加服务 adapter
 */
public class HtripDetailOtherServiceAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and never reassigned, so it is never null: setData copies entries into
     * it rather than keeping the caller's list.
     */
    private List<OtherService> otherServices = new ArrayList<OtherService>();

    public HtripDetailOtherServiceAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * A null or empty list leaves the adapter with zero rows, and the widget is still told to
     * refresh.
     */
    public void setData(List<OtherService> list) {
        otherServices.clear();
        if (!CommonUtils.isEmpty(list)) {
            otherServices.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return otherServices.size();
    }

    @Override
    public Object getItem(int position) {
        return otherServices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and stored in the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.htrip_detail_other_service, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = ((ImageView) convertView.findViewById(R.id.htripDetailOtherServiceIconIv));
            viewHolder.name = ((TextView) convertView.findViewById(R.id.htripDetailOtherServiceNameTv));
            viewHolder.tips = ((TextView) convertView.findViewById(R.id.htripDetailOtherServiceTipsTv));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OtherService item = otherServices.get(position);
        // Glide is skipped when the context reports unusable, and also when the icon URL is empty.
        if (DialogHelper.isActivityUsable(this.context) && !CommonUtils.isEmpty(item.getIconUrl())) {
            Glide.with(this.context).load(item.getIconUrl())
                .placeholder(R.drawable.bg_default_b)
                .error(R.drawable.bg_default_b)
                .centerCrop()
                .crossFade()
                .into(viewHolder.icon);
        } else {
            // The default is set explicitly because a recycled row would otherwise keep the icon
            // of the item it showed before.
            viewHolder.icon.setImageResource(R.drawable.bg_default_b);
        }
        viewHolder.name.setText(item.getName());
        viewHolder.tips.setText(item.getTip());
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip repeated findViewById lookups.
     */
    class ViewHolder {
        ImageView icon;
        TextView name, tips;
    }
}
