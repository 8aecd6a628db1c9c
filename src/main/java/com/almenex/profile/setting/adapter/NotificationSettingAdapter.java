/*
 * Binds a list of NoticeSwitchGroup rows to an AdapterView, and each row shows the group name and
 * a switch set from the group's enable flag. Toggling a switch sends the row position and the new
 * state to an OnSwitchCheckedListener. The adapter never changes the group objects itself. setData
 * replaces the list and redraws the rows.
 */
package com.almenex.profile.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.almenex.profile.setting.model.NoticeSwitchGroup;
import com.gallalia.R;
import com.gallalia.widget.SwitchButton;

import java.util.List;

public class NotificationSettingAdapter extends BaseAdapter {

    private Context context;
    private OnSwitchCheckedListener listener;

    private List<NoticeSwitchGroup> noticeSwitchGroups;

    private LayoutInflater inflater;

    public NotificationSettingAdapter(Context context, OnSwitchCheckedListener listener) {
        this.context = context;
        this.listener = listener;

        inflater = LayoutInflater.from(context);
    }

    public void setData(List<NoticeSwitchGroup> noticeSwitchGroups) {
        this.noticeSwitchGroups = noticeSwitchGroups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, as before the first setData call, shows as zero rows.
        return noticeSwitchGroups == null ? 0 : noticeSwitchGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeSwitchGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay tied to a group across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // Rows are recycled: a new row is inflated, and its child views are cached in a
        // ViewHolder, only when no old view is offered.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = inflater.inflate(R.layout.notification_setting_item, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.notification_setting_item_title_tv_id);
            viewHolder.switchButton = (SwitchButton) convertView.findViewById(R.id.notification_setting_item_switch_id);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NoticeSwitchGroup group = noticeSwitchGroups.get(position);
        // A new listener that captures this row's position is set on every bind, so a recycled
        // view reports the row it now shows.
        viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                listener.onSwitchChanged(position, b);
            }
        });
        viewHolder.titleView.setText(group.getSwitchGroupName());
        // The checked state is read from the model on every bind, so a toggle survives rebinding
        // only if the listener's owner updates the group's flag.
        viewHolder.switchButton.setChecked(group.isSwitchGroupEnable());

        return convertView;
    }

    private class ViewHolder{
        TextView titleView;
        SwitchButton switchButton;
    }

    public interface OnSwitchCheckedListener {
        void onSwitchChanged(int position, boolean isChecked);
    }

}
