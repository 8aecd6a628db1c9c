/*
 * Lists notice groups from NoticeSwitchPresenter and sends each toggle back through it.
 * onGroupsLoaded stores the groups list, and the switch callbacks index into it by adapter
 * position. A toggle updates the group's flag before the request is sent. A failure for a group
 * code flips that flag back and redraws the list.
 */
package com.gallalia.UI;

import android.os.Bundle;
import android.widget.ListView;

import com.almenex.profile.setting.NoticeSwitchPresenter;
import com.almenex.profile.setting.adapter.NotificationSettingAdapter;
import com.almenex.profile.setting.model.NoticeSwitchGroup;
import com.almenex.profile.setting.model.NoticeSwitchGroupList;
import com.almenex.profile.setting.model.SetNoticeSwitchStatusData;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

import java.util.List;

/**
 * Push notice switches: one row per notice group; a failed change turns its switch back.
 */
public class MsgSwitchActivity extends AbstractBaseActivity implements NoticeSwitchPresenter.NoticeSwitchCallback,
        NotificationSettingAdapter.OnSwitchCheckedListener {

    private NoticeSwitchPresenter presenter;
    private NotificationSettingAdapter adapter;
    /**
     * Null until onGroupsLoaded runs; the switch callbacks depend on it being set.
     */
    private List<NoticeSwitchGroup> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_switch);
        adapter = new NotificationSettingAdapter(this, this);
        ((ListView) findViewById(R.id.msg_switch_list)).setAdapter(adapter);
        presenter = new NoticeSwitchPresenter(this, null, this);
        presenter.loadNoticeSwitches();
    }

    @Override
    public void onGroupsLoaded(NoticeSwitchGroupList noticeSwitchGroupList) {
        groups = noticeSwitchGroupList.getNoticeSwitchGroupList();
        adapter.setData(groups);
    }

    @Override
    public void onSwitchChanged(int position, boolean isChecked) {
        NoticeSwitchGroup group = groups.get(position);
        // Only a real change is sent; a callback that repeats the current state makes no request.
        if (group.isSwitchGroupEnable() != isChecked) {
            group.setSwitchGroupEnable(isChecked);
            presenter.setNoticeSwitch(group.getSwitchGroupCode(), String.valueOf(isChecked));
        }
    }

    @Override
    public void onSwitchSucceeded(String switchGroupCode, SetNoticeSwitchStatusData data) {
    }

    @Override
    public void onSwitchFailed(String switchGroupCode) {
        // Each group with the matching code is flipped back to the value it had before
        // onSwitchChanged changed it.
        for (NoticeSwitchGroup group : groups) {
            if (group.getSwitchGroupCode().equals(switchGroupCode)) {
                group.setSwitchGroupEnable(!group.isSwitchGroupEnable());
            }
        }
        // Redraws the rows so the switches show the restored state.
        adapter.notifyDataSetChanged();
    }
}
