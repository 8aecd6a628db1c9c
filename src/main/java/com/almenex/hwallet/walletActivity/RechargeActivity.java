/*
 * Puts the fragment from RechargeFragment.getInstance in the content area, only on a fresh start,
 * so a recreated activity keeps the restored one.
 */
package com.almenex.hwallet.walletActivity;

import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.almenex.hwallet.walletFragment.RechargeFragment;

/**
 * 储值卡充值。
 */
public class RechargeActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fm.beginTransaction().replace(android.R.id.content, RechargeFragment.getInstance()).commit();
        }
    }
}
