/*
 * Shows custom service items as image tiles, each a quarter of the screen width after 40dp is set
 * aside. setData replaces the adapter's own copy of the list and refreshes it. getView reuses rows
 * through the ViewHolder tag, sets the icon size on every bind and loads LargeImgUrl with Glide,
 * or shows a transparent drawable when there is no URL.
 */
package com.almenex.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almenex.customview.model.CustomServiceItem;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class CVPrivateServiceAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CustomServiceItem> customServiceItems = new ArrayList<CustomServiceItem>();
    private int WIDTH_SIZE;
    private int HEIGHT_SIZE;

    public CVPrivateServiceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // e.g. a 1080 px screen with 40dp at 120 px leaves 960, so each tile is 240 px wide; the
        // height field is the same square value.
        WIDTH_SIZE = (DisplayUtils.getScreenWidth(
                context) - CommonUtils.dp2pxWithContext(context, 40)) / 4;
        HEIGHT_SIZE = WIDTH_SIZE;
    }

    public void setData(List<CustomServiceItem> customServiceItems) {
        this.customServiceItems.clear();
        if (!CommonUtils.isEmpty(customServiceItems)) {
            this.customServiceItems.addAll(customServiceItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return customServiceItems.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.fm_htrip_private_service_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.fm_htrip_private_service_item_icon_iv_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomServiceItem connector = customServiceItems.get(position);
        // The cast requires the icon's parent in the item layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
        // The size is set on every bind, not only on first inflation, so recycled rows keep it;
        // the height is a fixed fraction of the width, e.g. 240 gives 220 after truncation.
        layoutParams.height = (int) (WIDTH_SIZE * 0.9197860962566845);
        layoutParams.width = WIDTH_SIZE;
        holder.icon.setLayoutParams(layoutParams);
        // An empty URL or a finishing activity shows the transparent icon, which also clears any
        // image a recycled row still holds.
        if (context == null || DialogHelper.isActivityFinishing(context) || CommonUtils.isEmpty(connector.LargeImgUrl)) {
            holder.icon.setImageResource(R.drawable.icon_trans);
        } else {
            // The image is decoded at the square WIDTH_SIZE × HEIGHT_SIZE while the view is
            // shorter; bg_default_a shows while loading and on failure.
            Glide.with(context).load(connector.LargeImgUrl)
                    .override(WIDTH_SIZE, HEIGHT_SIZE).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.bg_default_a).error(R.drawable.bg_default_a).crossFade().into(holder.icon);
        }

        return convertView;
    }


    class ViewHolder {
        ImageView icon;
    }
}
