package com.gallalia.Common;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.quabelio.hudata.base.BaseHUDFragment;

/**
 * Hands activity results on to nested fragments, which the support library does not deliver to.
 */
public class FixedOnActivityResultBugFragment extends BaseHUDFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!isAdded()) {
            return;
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child != null) {
                child.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
