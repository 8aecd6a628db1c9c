/*
 * Text watcher on the mobile field that enables the code button only while the field holds exactly
 * 11 characters.
 */
package com.norsabex.umesdk.checkin.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** The code button is usable once the mobile number has 11 digits. */
class PhoneTextWatcher implements TextWatcher {
    private final CheckLoginActivity activity;

    PhoneTextWatcher(CheckLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is the only check here: 10 or 12 characters disable the button, and the
        // characters themselves are not examined.
        activity.identifyingCodeButton.setEnabled(s.length() == 11);
    }
}
