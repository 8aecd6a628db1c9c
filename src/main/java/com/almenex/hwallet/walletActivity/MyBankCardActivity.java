/*
 * Puts MyBankCardFragment in the activity's content area on a fresh start only, because after
 * recreation the fragment manager restores the fragment already added.
 */
package com.almenex.hwallet.walletActivity;

import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.fragment.My.MyBankCardFragment;

/**
 * 我的银行卡。
 */
public class MyBankCardActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fm.beginTransaction().replace(android.R.id.content, new MyBankCardFragment()).commit();
        }
    }
}
