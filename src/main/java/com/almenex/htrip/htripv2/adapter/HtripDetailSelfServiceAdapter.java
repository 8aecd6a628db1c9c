/*
 * Feeds a list widget with one row per BaseModule, showing an icon, name, tip text and an optional
 * status flag. setData replaces the rows and requests a redraw, and the positional accessors and
 * getView all read that one list. getView reuses recycled rows through a tag-held ViewHolder.
 * Because of that reuse, every visible field is rebound on each call, including hiding the flag.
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
import com.almenex.htrip.multiphtrip.model.hotel.richdetail.BaseModule;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要是做自助服务
 */
public class HtripDetailSelfServiceAdapter extends BaseAdapter {

    /**
     * Never null: it is cleared and refilled in place by setData.
     */
    private List<BaseModule> items = new ArrayList<BaseModule>();
    private LayoutInflater inflater;
    private Context context;

    public HtripDetailSelfServiceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty input yields zero rows, while notifyDataSetChanged still runs.
     */
    public void setData(List<BaseModule> list) {
        items.clear();
        if (!CommonUtils.isEmpty(list))
            items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh inflate looks up child views. A reused row gets its holder back from the
        // tag set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.fm_htrip_detail_self_service_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = ((ImageView) convertView.findViewById(R.id.htripDetailSelfServiceIconIv));
            viewHolder.name = ((TextView) convertView.findViewById(R.id.htripDetailSelfServiceNameTv));
            viewHolder.state = ((TextView) convertView.findViewById(R.id.htripDetailSelfServicesStateTv));
            viewHolder.flag = ((ImageView) convertView.findViewById(R.id.htripDetailSelfServiceFlagIv));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BaseModule item = items.get(position);
        // The icon URL is checked first, so an empty URL shows the default without consulting the
        // context.
        if (!CommonUtils.isEmpty(item.getIconUrl()) && DialogHelper.isActivityUsable(context)) {
            Glide.with(context).load(item.getIconUrl())
                .placeholder(R.drawable.bg_default_b)
                .error(R.drawable.bg_default_b)
                .crossFade()
                .centerCrop()
                .into(viewHolder.icon);
        } else {
            // Resetting here keeps a recycled row from showing a stale image.
            viewHolder.icon.setImageResource(R.drawable.bg_default_b);
        }
        viewHolder.name.setText(item.getName());
        viewHolder.state.setText(item.getTip());
        // Status 1 shows the ok icon and 2 the warning icon. Any other value, for example 0 or 3,
        // hides the flag. Hiding is needed because a recycled row may still show a flag from an
        // earlier item.
        switch (item.getStatus()) {
            case 1:
                viewHolder.flag.setImageResource(R.drawable.icon_htrip_ok);
                viewHolder.flag.setVisibility(View.VISIBLE);
                break;
            case 2:
                viewHolder.flag.setImageResource(R.drawable.icon_htrip_waring);
                viewHolder.flag.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.flag.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Holds the four child views of one row. It is attached via setTag and read back via getTag.
     */
    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView state;
        ImageView flag;
    }
}
