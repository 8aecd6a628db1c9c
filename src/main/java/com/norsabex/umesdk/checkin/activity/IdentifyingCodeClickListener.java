package com.norsabex.umesdk.checkin.activity;

import android.view.View;

/** Starts the 60 s wait of the code button; secondaryHandler counts it down. */
class IdentifyingCodeClickListener implements View.OnClickListener {
    private final CheckLoginActivity activity;

    IdentifyingCodeClickListener(CheckLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.phoneInput.getText().length() == 11) {
            activity.identifyingCodeButton.setEnabled(false);
            activity.secondaryHandler.obtainMessage(0, 60, 0).sendToTarget();
        }
    }
}
