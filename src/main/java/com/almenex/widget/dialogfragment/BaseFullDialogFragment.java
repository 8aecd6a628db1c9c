/*
 * Fills the screen with the template dialog and puts a hidden ProgressBar in the header slot for a
 * subclass to show.
 */
package com.almenex.widget.dialogfragment;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

public abstract class BaseFullDialogFragment extends TemplateDialogFragment {

    /** Hides the status bar while the dialog shows. */
    protected boolean fullScreen;
    /** A spinner above the content, for subclasses that load it; hidden until shown. */
    protected ProgressBar loadingView;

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

    @Override
    public View getHeaderView() {
        // Because this returns non-null, the template never reaches getCustomTitleView or
        // createDefaultHeader.
        loadingView = new ProgressBar(getActivity());
        loadingView.setVisibility(View.GONE);
        return loadingView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after the template has sized the window; fullScreen is read only here, so it must
        // be set before the dialog starts.
        if (fullScreen && getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
