/*
 * Text watcher on the code field that enables the login's next button while the field holds at
 * least one character.
 */
package com.norsabex.umesdk.checkin.activity;

import android.text.Editable;
import android.text.TextWatcher;

/** Next is usable once a code has been typed. */
class IdentifyingCodeTextWatcher implements TextWatcher {
    private final CheckLoginActivity activity;

    IdentifyingCodeTextWatcher(CheckLoginActivity activity) {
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
        // This runs after every edit, so deleting the last character turns the button off again.
        activity.nextButton.setEnabled(s.length() > 0);
    }
}
