package com.almenex.widget.dialogfragment;

import android.view.Gravity;
import android.view.ViewGroup;

public abstract class BaseBottomDialogFragment extends TemplateDialogFragment {

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDefaultWidth(int screenWidth) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
