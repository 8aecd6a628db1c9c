/*
 * Puts a WalletDetailFragment in the content area, built from the thisActivityType int extra,
 * which defaults to 2 when missing; on recreation the restored fragment is kept instead of adding
 * another.
 */
package com.almenex.hwallet.walletActivity;

import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.memberCenter.WalletDetailFragment;

/**
 * 积分（thisActivityType 1）或储值卡余额（2）明细。
 */
public class MyBanlanceOrPointActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fm.beginTransaction().replace(android.R.id.content, WalletDetailFragment.newInstance(getIntent().getIntExtra("thisActivityType", 2))).commit();
        }
    }
}
