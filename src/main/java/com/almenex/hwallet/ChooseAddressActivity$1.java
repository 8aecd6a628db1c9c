package com.almenex.hwallet;

import android.view.View;


class ChooseAddressActivity$1 implements View.OnClickListener {
    final ChooseAddressActivity activity;

    ChooseAddressActivity$1(final ChooseAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls bracket finish() so the trace engine records the click; keep
        // them paired.
        this.activity.finish();
    }
}
