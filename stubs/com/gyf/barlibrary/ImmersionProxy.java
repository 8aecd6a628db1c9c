// Stand-in for the ImmersionBar status-bar library: forwards a Fragment's lifecycle to its ImmersionOwner
// (lazy load once on first visible resume, visibility changes, status-bar setup when enabled).
package com.gyf.barlibrary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ImmersionProxy {
    private final Fragment fragment;
    private final ImmersionOwner owner;
    private boolean lazyLoaded;

    public ImmersionProxy(Fragment fragment) {
        this.fragment = fragment;
        this.owner = (ImmersionOwner) fragment;
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (fragment.isResumed()) {
            if (isVisibleToUser) onShown(); else owner.onInvisible();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        if (fragment.getUserVisibleHint()) {
            lazyLoaded = true;
            owner.onLazyBeforeView();
            owner.onLazyAfterView();
            if (owner.immersionBarEnabled()) owner.initImmersionBar();
        }
    }

    public void onResume() {
        if (fragment.getUserVisibleHint() && !fragment.isHidden()) onShown();
    }

    public void onPause() {
        if (fragment.getUserVisibleHint()) owner.onInvisible();
    }

    public void onDestroy() {
    }

    public void onHiddenChanged(boolean hidden) {
        if (hidden) owner.onInvisible(); else onShown();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (fragment.getUserVisibleHint() && owner.immersionBarEnabled()) owner.initImmersionBar();
    }

    private void onShown() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            owner.onLazyBeforeView();
            owner.onLazyAfterView();
        }
        if (owner.immersionBarEnabled()) owner.initImmersionBar();
        owner.onVisible();
    }
}
