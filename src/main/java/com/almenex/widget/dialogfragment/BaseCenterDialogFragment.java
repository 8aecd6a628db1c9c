package com.almenex.widget.dialogfragment;

import android.view.Gravity;

/**
 * Centres the template dialog and, unless a subclass sets a size, makes it 80% of the screen
 * width, e.g. 864 px of 1080.
 */
public abstract class BaseCenterDialogFragment extends TemplateDialogFragment {

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDefaultWidth(int screenWidth) {
        return (int) (screenWidth * 0.8f);
    }
}
