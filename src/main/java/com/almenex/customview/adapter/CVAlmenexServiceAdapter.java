/*
 * Shows a list of service entries, each row holding an icon loaded with Glide and a title, sized
 * to one third of the screen width. A caller passes entries to setData, which copies them and
 * appends blank entries until the count is a multiple of three, then refreshes the list. getView
 * builds or reuses a row through the ViewHolder tag and switches it between the icon-and-title
 * state and the ready state, based on whether the entry's FacilityName is empty.
 */
package com.almenex.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class CVAlmenexServiceAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<ServiceEntity> almenexService = new ArrayList<ServiceEntity>();
    private int itemHeight; //根据屏幕宽度计算得到的Item高度

    public CVAlmenexServiceAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // Screen width minus two 0.5dp gaps, split three ways with integer division; e.g. a 1080
        // px screen with gaps totalling 4 px gives 1076 / 3 = 358.
        itemHeight = (DisplayUtils.getScreenWidth(
                context) - CommonUtils.dp2pxWithContext(context, 0.5f) * 2) / 3;
    }

    public void setData(List<ServiceEntity> dataList) {

        almenexService.clear();
        if (!CommonUtils.isEmpty(dataList)) {
            almenexService.addAll(dataList);

            // 补充数据，强制排满
            int redyNum = 3 - dataList.size() % 3;
            if (redyNum < 3 && redyNum > 0) {
                for (int index = 0; index < redyNum; index++) {
                    ServiceEntity con = new ServiceEntity();
                    almenexService.add(con);
                }
            }
        }
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return almenexService == null ? 0 : almenexService.size();
    }

    @Override
    public Object getItem(int position) {
        return almenexService.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.cv_almenex_service_item, null);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The row was inflated with a null parent, so no layout params come from the XML root;
            // without these, itemHeight would not apply.
            param.height = itemHeight;
            convertView.setLayoutParams(param);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.cv_almenex_service_item_icon_iv_id);
            holder.title = (TextView) convertView.findViewById(R.id.cv_almenex_service_item_title_iv_id);
            holder.ready = (TextView) convertView.findViewById(R.id.cv_almenex_service_item_redy_iv_id);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ServiceEntity connector = almenexService.get(position);
        // A recycled row may have been hidden by a blank entry earlier, so both views are made
        // visible again before the state is chosen.
        holder.title.setVisibility(View.VISIBLE);
        holder.icon.setVisibility(View.VISIBLE);
        // Glide is not started once the hosting activity is finishing.
        if (context != null && !DialogHelper.isActivityFinishing(context)) {
            Glide.with(context).load(connector.ImgUrl).into(holder.icon);
        }

        if (!CommonUtils.isEmpty(connector.FacilityName)) {
            holder.title.setText(connector.FacilityName);
            holder.ready.setVisibility(View.GONE);
        } else {
            // Blank padding entries and any entry without a FacilityName land here and show only
            // the ready view.
            holder.title.setVisibility(View.GONE);
            holder.icon.setVisibility(View.GONE);
            holder.ready.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    private class ViewHolder {
        ImageView icon;
        TextView title, ready;
    }
}
