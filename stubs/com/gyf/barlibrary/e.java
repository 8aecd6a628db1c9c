// Stand-in for the ImmersionBar status-bar library under its obfuscated name: a(fragment) = with, a(bool) = fitsSystemWindows,
// a(colorRes) = statusBarColor, a(bool, alpha) = statusBarDarkFont, a() = init.
package com.gyf.barlibrary;

import android.support.v4.app.Fragment;

public class e extends ImmersionBar {
    private final Fragment fragment;

    private e(Fragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    public static e a(Fragment fragment) {
        return new e(fragment);
    }

    @Override
    public e a(boolean fits) {
        return this;
    }

    public e a(int colorRes) {
        statusBarColorInt(fragment.getResources().getColor(colorRes));
        return this;
    }

    public e a(boolean dark, float alpha) {
        statusBarDarkFont(dark, alpha);
        return this;
    }

    public void a() {
        init();
    }
}
