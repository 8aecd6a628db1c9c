package com.gallalia.widget;

/**
 * Retry callback for LoadingView's failure state.
 */
public abstract class LoadingRetryListener implements LoadingView.ReloadListener {

    public abstract void onRetry();

    @Override
    public void onReload() {
        onRetry();
    }
}
