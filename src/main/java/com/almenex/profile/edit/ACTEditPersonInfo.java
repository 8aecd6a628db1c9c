/*
 * Shows the cached guest's name, masked mobile and email. A tap on the name asks
 * GuestModifyChecker whether it may change, and a yes opens the name editor over the content. A
 * saved name updates the label, the cached GuestInfo and GuestDetailInfo, then sets RESULT_OK.
 * Without a cached guest the fields keep their layout text, but the name can still be tapped.
 */
package com.almenex.profile.edit;

import android.os.Bundle;
import android.widget.TextView;

import com.almenex.profile.guest.GuestModifyChecker;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.Common.JsonUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.UI.Order.EditOnlyModifyNameFragment;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;

/**
 * 个人信息：显示会员资料，姓名在服务端允许修改时可改
 */
public class ACTEditPersonInfo extends AbstractBaseActivity implements GuestModifyChecker.ModifyCheckListener {

    private static final int TYPE_NAME = 1;
    private TextView nameTv;
    private GuestModifyChecker checker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_person_info);
        findViewById(R.id.edit_person_back_id).setOnClickListener(v -> finish());
        nameTv = (TextView) findViewById(R.id.edit_person_name_tv_id);
        GuestInfo guest = GuestInfo.GetInstance();
        if (guest != null) {
            nameTv.setText(guest.Name);
            ((TextView) findViewById(R.id.edit_person_mobile_tv_id)).setText(guest.getMaskMobile());
            ((TextView) findViewById(R.id.edit_person_email_tv_id)).setText(guest.Email);
        }
        checker = new GuestModifyChecker(this, this, null);
        // TYPE_NAME goes to the checker and comes back as the type in onCheckResult. It is the
        // only type requested here.
        nameTv.setOnClickListener(v -> checker.checkCanModify(TYPE_NAME));
    }

    @Override
    public void onCheckResult(boolean modifiable, int type) {
        // A refusal only shows a toast and opens no editor.
        if (!modifiable) {
            ToastUtils.show(this, getString(R.string.str_pt_cannot_modify));
            return;
        }
        EditOnlyModifyNameFragment fragment = EditOnlyModifyNameFragment.newInstance(1, (name, password) -> {
            nameTv.setText(name);
            if (GuestInfo.GetInstance() != null) {
                GuestInfo.GetInstance().Name = name;
                // The updated instance is written back as JSON, so the cache matches the new name.
                GuestInfo.SaveCache(JsonUtils.toJackson(GuestInfo.GetInstance()));
            }
            if (GuestDetailInfo.GetInstance() != null) {
                GuestDetailInfo.GetInstance().Name = name;
            }
            // The result is set only after a name is saved, so leaving without saving keeps the
            // default result.
            setResult(RESULT_OK);
        }, GuestInfo.GetInstance(), null);
        // Adding to the back stack lets Back close the editor and return here. Allowing state loss
        // lets a late check result commit after the state was saved.
        fm.beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commitAllowingStateLoss();
    }
}
