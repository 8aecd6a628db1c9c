/*
 * Hosts ThirdPlatformBindFragment with the third-party login data from the intent, and registers
 * itself as the fragment's PositionListener. When the fragment reports onItemOpened, the activity
 * returns RESULT_OK with ThirdPlatLoginfromStatus true and closes. onItemClosed does nothing.
 */
package com.gallalia.memberCenter;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.UI.fragment.My.PositionListener;
import com.gallalia.UI.fragment.My.ThirdPlatformBindFragment;
import com.gallalia.auth.OAuthApiFactory.ThirdPartyType;

/**
 * 第三方账号登录后绑定会员（extras type, auth_type, uid, auth_Code）; once bound it returns
 * ThirdPlatLoginfromStatus and closes.
 */
public class ThirdPlatfromBindActivity extends AbstractBaseActivity implements PositionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // type defaults to 0 when absent. auth_type is cast from the serializable extra and is
            // null if missing.
            fm.beginTransaction().replace(android.R.id.content, ThirdPlatformBindFragment.newInstance(
                    getIntent().getIntExtra("type", 0), this, (ThirdPartyType) getIntent().getSerializableExtra("auth_type"),
                    getIntent().getStringExtra("uid"), getIntent().getStringExtra("auth_Code"))).commit();
        }
    }

    @Override
    public void onItemOpened(int position) {
        // The position argument is ignored, so any open event counts as a completed bind.
        setResult(RESULT_OK, new Intent().putExtra("ThirdPlatLoginfromStatus", true));
        finish();
    }

    @Override
    public void onItemClosed(int position) {
    }
}
