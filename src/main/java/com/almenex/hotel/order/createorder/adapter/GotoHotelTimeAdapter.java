/*
 * An adapter for a list of arrival-time choices. The row whose Value matches the current
 * selection, ignoring case, gets an accent colour and a visible check icon. setData copies the
 * given list into an adapter-owned list and sets the default time and the selection, falling back
 * to the default when no selection is given. setSelectItem moves the highlight. getItem returns
 * null, so callers must map positions to entries themselves.
 */
package com.almenex.hotel.order.createorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almenex.widget.iconfont.ICFontTextView;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.ArrivalTime;

import java.util.ArrayList;
import java.util.List;

public class GotoHotelTimeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter: setData clears it and copies entries in, so later changes to the
     * caller's list are not seen.
     */
    private List<ArrivalTime> arraivalTimeList = new ArrayList<>();
    private ArrivalTime currentSelectTime;
    public ArrivalTime defaultArrivalTime;

    public GotoHotelTimeAdapter(Context context) {
        this.context = context;
    }

    /**
     *
     * @param arrivalTimeList 到店时间列表
     * @param defaultArrivalTime 默认的到店时间
     * @param currentSelectTime 记录最后一次选择的
     */
    public void setData(List<ArrivalTime> arrivalTimeList, ArrivalTime defaultArrivalTime, ArrivalTime currentSelectTime) {
        this.arraivalTimeList.clear();
        if (!CommonUtils.isEmpty(arrivalTimeList)) {
            this.arraivalTimeList.addAll(arrivalTimeList);
        }
        this.defaultArrivalTime = defaultArrivalTime;
        // With no previous choice, the default time starts out highlighted.
        this.currentSelectTime = currentSelectTime != null ? currentSelectTime : defaultArrivalTime;
        notifyDataSetChanged();
    }

    public void setSelectItem(ArrivalTime currentSelectTime) {
        this.currentSelectTime = currentSelectTime;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return arraivalTimeList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are identified by position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        TimeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goto_hotel_time_item, null);
            // The layout is inflated without a parent, so params are set here to give each row
            // full width and a fixed 48 dp height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(context.getResources(), 48));
            convertView.setLayoutParams(params);
            holder = new TimeViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.gotobottomdialog_nametv);
            holder.checkIcon = (ICFontTextView) convertView.findViewById(R.id.gotobottomdialog_img);
            convertView.setTag(holder);
        } else {
            holder = (TimeViewHolder) convertView.getTag();
        }

        ArrivalTime arrivalTime = arraivalTimeList.get(position);
        holder.titleText.setText(arrivalTime.Title);

        // A null selection or an empty selection Value highlights no row. Entries sharing the same
        // Value, in any case, are all highlighted.
        if (currentSelectTime != null && !CommonUtils.isEmpty(currentSelectTime.Value) && currentSelectTime.Value.equalsIgnoreCase(arrivalTime.Value)) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_f5623d));
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.color_tran_56));
            holder.checkIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class TimeViewHolder {
        TextView titleText;
        ICFontTextView checkIcon;
    }

}
