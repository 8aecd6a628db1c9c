// Stand-in for the ImmersionBar status-bar library: a Fragment that takes part in lazy loading and status-bar setup.
package com.gyf.barlibrary;

public interface ImmersionOwner {
    void onLazyBeforeView();

    void onLazyAfterView();

    void onVisible();

    void onInvisible();

    void initImmersionBar();

    boolean immersionBarEnabled();
}
