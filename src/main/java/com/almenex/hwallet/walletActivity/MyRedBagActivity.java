/*
 * Puts BonusListFragment in the content area on a fresh start only; after recreation the fragment
 * manager restores it, so no second copy is added.
 */
package com.almenex.hwallet.walletActivity;

import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.memberCenter.BonusListFragment;

/**
 * 红包（钱包）明细。
 */
public class MyRedBagActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fm.beginTransaction().replace(android.R.id.content, new BonusListFragment()).commit();
        }
    }
}
