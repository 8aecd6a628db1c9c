/*
 * Binds a list of HourAlete records to list rows, each showing a hotel name, a formatted tip, a
 * needed count, a held-coupon count and a progress bar. getView reuses recycled rows through an
 * ItemViewHolder stored as the view tag, then sets every widget from the record at that position.
 * setData swaps the whole list and asks the list to redraw.
 */
package com.almenex.profile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almenex.profile.model.HourAlete;
import com.gallalia.Common.StringUtils;
import com.gallalia.R;

import java.util.List;

public class HotelOrderListHourAleteAdapter extends BaseAdapter {
    private Context ctx;
    private LayoutInflater layoutInflater;
    /**
     * Backing list; it must be non-null because getCount and getView read it directly.
     */
    private List<HourAlete> datas;

    public HotelOrderListHourAleteAdapter(Context mCtx,
                                          List<HourAlete> list) {
        ctx = mCtx;
        datas = list;
        layoutInflater = LayoutInflater.from(ctx);
    }

    /**
     * Keeps the caller's list reference without copying its items, so later changes to that list
     * appear on the next redraw.
     */
    public void setData(List<HourAlete> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder vh;

        // Widgets are looked up only when a row is first inflated; recycled rows get them back
        // from the tag.
        if (convertView == null) {
            vh = new ItemViewHolder();
            convertView = layoutInflater.inflate(
                    R.layout.hotelorder_list_item_houralete, null);
            vh.hotelName = (TextView) convertView
                    .findViewById(R.id.hotelNameTV);
            vh.tip = (TextView) convertView.findViewById(R.id.tipTV);
            vh.needCountLayout = (LinearLayout) convertView
                    .findViewById(R.id.needCountLL);
            vh.needCountText = (TextView) convertView
                    .findViewById(R.id.needCountTV);
            vh.hadCountText = (TextView) convertView
                    .findViewById(R.id.hadCountTV);
            vh.progressBar = (ProgressBar) convertView
                    .findViewById(R.id.progressPG);

            convertView.setTag(vh);
        } else {
            vh = (ItemViewHolder) convertView.getTag();
        }

        HourAlete model = datas.get(position);

        // Each field below sets visibility in both branches, because a recycled row may still
        // carry the state of the record it showed before.
        if (StringUtils.isBlank(model.HotelName)) {
            vh.hotelName.setVisibility(View.GONE);
        } else {
            vh.hotelName.setText(model.HotelName);
            vh.hotelName.setVisibility(View.VISIBLE);
        }

        if (model.RentCouponConfig > 0) {
            vh.tip.setText(String.format(ctx.getString(R.string.str_358),
                    model.RentCouponConfig));
            vh.tip.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tip's space in the layout when there is no
            // positive config count.
            vh.tip.setVisibility(View.INVISIBLE);
        }

        // 需要入住的次数
        if (model.NeedCount > 0) {
            vh.needCountLayout.setVisibility(View.VISIBLE);
            vh.needCountText.setText(model.NeedCount + "");
        } else {
            vh.needCountLayout.setVisibility(View.GONE);
        }

        if (model.RentCouponCount > 0) {
            vh.hadCountText.setText(String.format(
                    ctx.getString(R.string.str_359), model.RentCouponCount));
            vh.hadCountText.setVisibility(View.VISIBLE);
        } else {
            vh.hadCountText.setVisibility(View.GONE);
        }

        // 进度条
        if (model.RentCouponConfig > 0
                && model.RentCouponConfig >= model.NeedCount) {
            // Progress is the share of RentCouponConfig already reached, floored at 15 and capped
            // at 100: config 10 with NeedCount 7 gives 0.3 and so 30, NeedCount 10 gives 0 and
            // then 15, and NeedCount 0 gives 100.
            float d = (model.RentCouponConfig - model.NeedCount)
                    / (float) model.RentCouponConfig;
            int progress = (int) ((d) * 100);
            progress = Math.max(progress, 15);
            vh.progressBar.setProgress(Math.min(progress, 100));
        } else {
            // Reached when the config is zero or below, which also avoids dividing by zero, or
            // when NeedCount is above the config.
            vh.progressBar.setProgress(0);
        }
        return convertView;
    }

    public class ItemViewHolder {
        TextView hotelName;
        TextView tip;
        LinearLayout needCountLayout;
        TextView needCountText;
        TextView hadCountText;
        ProgressBar progressBar;
    }

}
