/*
 * Places the template dialog at the bottom at full width. When no other header hook returns a
 * view, it gives the dialog a header built in code: cancel text at the left that dismisses the
 * sheet, a centred black title, an empty text at the right, and tipTv under the title. The views
 * are kept in fields for subclasses to fill; afterInitView calls initTitleBar, which binds the
 * cancel click again.
 */
package com.almenex.widget.dialogfragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallalia.R;

/**
 * Bottom sheet with a title bar: leftView (closes the sheet), the title and actionView (also
 * named rightTv), with a hidden tip line (tipTv) under the bar.
 */
public abstract class BaseBottomDialogFragment extends TemplateDialogFragment {
    protected TextView leftView;
    protected TextView titleView;
    protected TextView actionView;
    protected TextView rightTv;
    protected TextView tipTv;

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDefaultWidth(int screenWidth) {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected View createDefaultHeader() {
        RelativeLayout bar = new RelativeLayout(getActivity());
        // 14 dp on every side, which is 28 px at density 2, enlarges the tap area of each text.
        int padding = (int) (14 * getResources().getDisplayMetrics().density);
        leftView = new TextView(getActivity());
        leftView.setText(R.string.ww_cancel);
        leftView.setPadding(padding, padding, padding, padding);
        leftView.setOnClickListener(v -> dismissAllowingStateLoss());
        RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        left.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bar.addView(leftView, left);
        titleView = new TextView(getActivity());
        titleView.setTextColor(Color.BLACK);
        titleView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams center = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        center.addRule(RelativeLayout.CENTER_IN_PARENT);
        bar.addView(titleView, center);
        actionView = new TextView(getActivity());
        actionView.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bar.addView(actionView, right);
        // rightTv and actionView are the same view; getRightLayout returns it.
        rightTv = actionView;
        tipTv = new TextView(getActivity());
        tipTv.setPadding(padding, 0, padding, padding);
        tipTv.setVisibility(View.GONE);
        RelativeLayout.LayoutParams tip = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The title needs an id for tipTv's BELOW rule; generateViewId gives one that does not
        // clash with resource ids.
        titleView.setId(View.generateViewId());
        tip.addRule(RelativeLayout.BELOW, titleView.getId());
        // tipTv has no horizontal rule, so it starts at the left edge under the title, and it
        // stays GONE until a subclass shows it.
        bar.addView(tipTv, tip);
        return bar;
    }

    public void setTitle(String title) {
        // titleView is null until the default header is built, so a title set earlier, or while
        // another header is used, is dropped.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    protected View getRightLayout() {
        return rightTv;
    }

    protected void initTitleBar() {
        if (leftView != null) {
            leftView.setOnClickListener(v -> dismissAllowingStateLoss());
        }
    }

    protected void afterInitView() {
        initTitleBar();
    }
}
