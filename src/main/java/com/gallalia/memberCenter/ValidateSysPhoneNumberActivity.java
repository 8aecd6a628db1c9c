/*
 * Hosts ValidateAndSysPhoneNumberFragment and hands it the guest, the guest detail and the
 * isPassword flag from the intent. When absent, these become the shared GuestInfo instance, null
 * and false.
 */
package com.gallalia.memberCenter;

import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.Order.ValidateAndSysPhoneNumberFragment;
import com.gallalia.entity.GuestDetailInfo;
import com.gallalia.entity.GuestInfo;

/**
 * 修改手机号：password check (isPassword) or the new number (extras guestInfo, guestDetailInfo).
 */
public class ValidateSysPhoneNumberActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Object guest = getIntent().getSerializableExtra("guestInfo");
            // guestInfo falls back to GuestInfo.GetInstance() when the extra is missing or of
            // another type. guestDetailInfo is cast directly and may be null.
            fm.beginTransaction().replace(android.R.id.content, ValidateAndSysPhoneNumberFragment.newInstance(
                    guest instanceof GuestInfo ? (GuestInfo) guest : GuestInfo.GetInstance(),
                    (GuestDetailInfo) getIntent().getSerializableExtra("guestDetailInfo"),
                    getIntent().getBooleanExtra("isPassword", false))).commit();
        }
    }
}
