/*
 * Countdown handler for the code button. Each message shows arg1 seconds and posts a new message
 * one second later with arg1 minus one. At zero it restores the button text and enables the
 * button.
 */
package com.norsabex.umesdk.checkin.activity;

import android.os.Handler;
import android.os.Message;

/** Counts the code button down once a second (arg1 = seconds left). */
class LoginSecondaryHandler extends Handler {
    private final CheckLoginActivity activity;

    LoginSecondaryHandler(CheckLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 > 0) {
            activity.identifyingCodeButton.setText(msg.arg1 + "s");
            // Starting at 60, the button shows 60s down to 1s, and the message with 0 resets it
            // about 60 seconds later.
            sendMessageDelayed(obtainMessage(0, msg.arg1 - 1, 0), 1000);
        } else {
            activity.identifyingCodeButton.setText("获取验证码");
            activity.identifyingCodeButton.setEnabled(true);
        }
    }
}
