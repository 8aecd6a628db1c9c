/*
 * Builds the dialog's view in code and sizes its window. onCreateView stacks a header over the
 * content in a white vertical LinearLayout, taking each from the first of several hooks that
 * returns non-null, then runs five init hooks on the content in a fixed order. onStart then sets
 * gravity, dim, margins, width and height from the size hooks, where 0 or null means not set.
 * Subclasses must supply getGravity and getDefaultWidth; every other hook has a default.
 */
package com.almenex.widget.dialogfragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * Template of the dialog fragment bases: a subclass names its layout (or builds its content
 * view), fills it in one of the init hooks, and sizes the window through the size hooks.
 * rootView holds headerView above the content.
 */
public abstract class TemplateDialogFragment extends DialogFragment {
    protected Context mContext;
    protected Context context;
    protected LinearLayout rootView;
    protected View headerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        this.context = context;
    }

    public int getLayoutId() {
        return getLayoutRes();
    }

    public int getLayoutRes() {
        // 0 means no layout; a subclass whose content hooks all return null must give a real id
        // here, because onCreateView then inflates it.
        return 0;
    }

    public View getContentView() {
        return null;
    }

    public View createContentView() {
        return null;
    }

    public View getCustomView() {
        return null;
    }

    public View getHeaderView() {
        return null;
    }

    public View getCustomTitleView() {
        return null;
    }

    public void initView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    }

    public void initViews(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    }

    public void setupView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    }

    public void setupViews(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    }

    public void onViewCreated(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    }

    public float getDimAmount() {
        return 0.5f;
    }

    public float getWidthRatio() {
        return 0;
    }

    public float getWidthPercent() {
        return getWidthRatio();
    }

    public float getHeightRatio() {
        return 0;
    }

    public float getHeightPercent() {
        return getHeightRatio();
    }

    public float getMarginRatio() {
        return 0;
    }

    public float getHorizontalMargin() {
        return 0;
    }

    public float getVerticalMargin() {
        return 0;
    }

    public float getStartOffset() {
        return 0;
    }

    public float getEndOffset() {
        return 0;
    }

    public int getWidthDp() {
        return 0;
    }

    public int getHeightDp() {
        return 0;
    }

    public int getMaxHeightDp() {
        return 0;
    }

    public int getMinHeight() {
        return 0;
    }

    public int getMaxHeight() {
        return 0;
    }

    public float getMinHeightRatio() {
        return 0;
    }

    public float getMaxHeightRatio() {
        return 0;
    }

    public String getDownLoadUrl() {
        return null;
    }

    protected abstract int getGravity();

    protected abstract int getDefaultWidth(int screenWidth);

    protected int getDefaultHeight(int screenHeight) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    protected View createDefaultHeader() {
        return new View(getActivity());
    }

    protected void initCommonViews() {
        // Needs headerView, so call it only after onCreateView.
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // This is done on the new dialog because a window feature has to be requested before any
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = new LinearLayout(getActivity());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        // Header order: getHeaderView, then getCustomTitleView, then createDefaultHeader, whose
        // base version always returns a blank View.
        headerView = getHeaderView();
        if (headerView == null) {
            headerView = getCustomTitleView();
        }
        if (headerView == null) {
            headerView = createDefaultHeader();
        }
        rootView.addView(headerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Content order: getContentView, createContentView, getCustomView, then the layout id;
        // inflate does not attach, because the view is added next with its own params.
        View content = getContentView();
        if (content == null) {
            content = createContentView();
        }
        if (content == null) {
            content = getCustomView();
        }
        if (content == null) {
            content = inflater.inflate(getLayoutId(), rootView, false);
        }
        // Height 0 with weight 1 gives the content whatever height the header leaves, so a fixed
        // window height resizes the content, not the header.
        rootView.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        initView(content, inflater, container, savedInstanceState);
        initViews(content, inflater, container, savedInstanceState);
        setupView(content, inflater, container, savedInstanceState);
        setupViews(content, inflater, container, savedInstanceState);
        onViewCreated(content, inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = getGravity();
        params.dimAmount = getDimAmount();
        // Margins are fractions of the screen, and getMarginRatio is added to the horizontal one.
        params.horizontalMargin = getHorizontalMargin() + getMarginRatio();
        params.verticalMargin = getVerticalMargin();
        // Width precedence is dp, then a fraction of the screen width, then getDefaultWidth; 300
        // dp at density 3 gives 900 px, and 0.9 of a 1080 px screen gives 972.
        if (getWidthDp() > 0) {
            params.width = (int) (getWidthDp() * metrics.density);
        } else if (getWidthPercent() > 0) {
            params.width = (int) (metrics.widthPixels * getWidthPercent());
        } else {
            params.width = getDefaultWidth(metrics.widthPixels);
        }
        int height;
        if (getHeightDp() > 0) {
            height = (int) (getHeightDp() * metrics.density);
        } else if (getHeightPercent() > 0) {
            height = (int) (metrics.heightPixels * getHeightPercent());
        } else {
            height = getDefaultHeight(metrics.heightPixels);
        }
        // Max height is taken from dp, else pixels, else a fraction of the screen height; all
        // unset gives 0, meaning no cap.
        int maxHeight = getMaxHeightDp() > 0 ? (int) (getMaxHeightDp() * metrics.density)
                : getMaxHeight() > 0 ? getMaxHeight() : (int) (metrics.heightPixels * getMaxHeightRatio());
        int minHeight = getMinHeight() > 0 ? getMinHeight() : (int) (metrics.heightPixels * getMinHeightRatio());
        // Only a wrap-content height can be raised to minHeight. rootView is measured at the
        // window width with no height limit, or at the screen width when that width is a negative
        // MATCH_PARENT or WRAP_CONTENT.
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT && (maxHeight > 0 || minHeight > 0)) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(params.width > 0 ? params.width : metrics.widthPixels, View.MeasureSpec.EXACTLY);
            rootView.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height = Math.max(rootView.getMeasuredHeight(), minHeight);
        }
        // MATCH_PARENT is negative and would never pass height > maxHeight, so it is capped
        // explicitly; a wrap-content dialog measured at 1500 px with max ratio 0.6 on a 2000 px
        // screen gets 1200 px.
        if (maxHeight > 0 && (height > maxHeight || height == ViewGroup.LayoutParams.MATCH_PARENT)) {
            height = maxHeight;
        }
        params.height = height;
        window.setAttributes(params);
        // A transparent window background leaves only rootView's white visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
