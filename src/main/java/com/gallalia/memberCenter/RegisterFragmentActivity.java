/*
 * Hosts one fragment that fills the content area. When isModifyPwd is true it is the code-entry
 * fragment for password recovery; otherwise it is the registration fragment, seeded with
 * loginMobile and source.
 */
package com.gallalia.memberCenter;

import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.fragment.RegisterCodeFragment;
import com.gallalia.UI.fragment.RegisterFragmentV2;

/**
 * 注册（extras loginMobile, source）或找回密码（isModifyPwd）.
 */
public class RegisterFragmentActivity extends AbstractBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation.
        if (savedInstanceState == null) {
            String mobile = getIntent().getStringExtra("loginMobile");
            fm.beginTransaction().replace(android.R.id.content, getIntent().getBooleanExtra("isModifyPwd", false)
                    ? RegisterCodeFragment.newInstance(mobile, true, true)
                    : RegisterFragmentV2.newInstance(mobile, getIntent().getStringExtra("source"), null)).commit();
        }
    }
}
