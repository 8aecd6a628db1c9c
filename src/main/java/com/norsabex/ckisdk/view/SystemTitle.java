/*
 * Horizontal title bar that creates its two buttons in code: a hidden "<" back button followed by
 * a right button with no text. Callers reveal the back button, attach its click listener, or hide
 * the right button.
 */
package com.norsabex.ckisdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The SDK screens' title bar: a back button and a right button (the title text is the layout's
 * system_title view).
 */
public class SystemTitle extends LinearLayout {
    private final Button backButton;
    private final Button rightButton;

    public SystemTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setFocusableInTouchMode(true);
        backButton = new Button(context);
        backButton.setText("<");
        // GONE takes no space, so the right button sits at the left edge until showBackButton is
        // called.
        backButton.setVisibility(GONE);
        rightButton = new Button(context);
        addView(backButton);
        addView(rightButton);
    }

    public void showBackButton() {
        backButton.setVisibility(VISIBLE);
    }

    public void setBackListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void hideRightButton() {
        rightButton.setVisibility(GONE);
    }
}
