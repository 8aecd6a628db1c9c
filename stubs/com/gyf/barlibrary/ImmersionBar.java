// Stand-in for the ImmersionBar status-bar library: sets the status-bar colour and icon shade of a Fragment's window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;

public class ImmersionBar {
    private final Activity activity;
    private Integer color;
    private boolean darkFont;

    protected ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** fitsSystemWindows */
    public ImmersionBar a(boolean fits) {
        // fits is ignored; ImmersionBar's fitsSystemWindows pads the content below the status bar.
        return this;
    }

    public ImmersionBar statusBarColor(String color) {
        this.color = Color.parseColor(color);
        return this;
    }

    public ImmersionBar statusBarColorInt(int color) {
        this.color = color;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        // alpha is ignored; ImmersionBar tints the bar with it where dark icons are unsupported.
        this.darkFont = dark;
        return this;
    }

    public void init() {
        if (activity == null || activity.getWindow() == null) return;
        Window window = activity.getWindow();
        if (color != null) window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
