package com.almenex.widget.dialogfragment;

import android.view.Gravity;
import android.view.ViewGroup;

public abstract class BaseFullDialogFragment extends TemplateDialogFragment {

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected int getDefaultWidth(int screenWidth) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDefaultHeight(int screenHeight) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
