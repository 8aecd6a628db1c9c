package com.norsabex.umesdk.checkin.activity;

import android.view.View;

/** Opens the ID type picker of the check-in login. */
class CertTypeClickListener implements View.OnClickListener {
    private final CheckLoginActivity activity;

    CertTypeClickListener(CheckLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.certTypePicker.show();
    }
}
