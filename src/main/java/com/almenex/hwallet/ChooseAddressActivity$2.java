package com.almenex.hwallet;

import com.gallalia.widget.LoadingRetryListener;

class ChooseAddressActivity$2 extends LoadingRetryListener {
    final ChooseAddressActivity activity;

    ChooseAddressActivity$2(final ChooseAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        // The loading view's retry reloads the list via onRefresh.
        this.activity.onRefresh();
    }
}
