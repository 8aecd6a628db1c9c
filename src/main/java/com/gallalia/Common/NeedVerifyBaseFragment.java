package com.gallalia.Common;

import android.content.Intent;

import com.almenex.common.AppStateManager;
import com.almenex.profile.securitycenter.SecurityVerifyActivity;

/**
 * A page behind the app lock: on showing, it asks for the gesture password or fingerprint when the lock is due.
 */
public class NeedVerifyBaseFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null && AppStateManager.canShowPopup()) {
            startActivity(new Intent(activity, SecurityVerifyActivity.class));
        }
    }
}
