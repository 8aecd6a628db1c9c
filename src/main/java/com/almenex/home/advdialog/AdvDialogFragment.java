/*
 * Shows an advertisement as a dialog: onCreateDialog builds a title-less translucent dialog,
 * onCreateView inflates the layout, reads the "content" argument, wires the views and starts the
 * image load, and onStart then sizes the window to 90% of the screen width. The "content" string
 * is saved in onSaveInstanceState and read back in onActivityCreated. Tapping either the image or
 * the close button dismisses the dialog.
 */
package com.almenex.home.advdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.gallalia.Common.BaseDialogFragment;
import com.gallalia.Common.DialogHelper;
import com.gallalia.R;

/**
 * 功能说明：广告弹窗
 */
public class AdvDialogFragment extends BaseDialogFragment implements View.OnClickListener{
    private ImageView advImage;//广告图片
    private ImageView closeButton;//关闭按钮
    private LinearLayout advLayout;//广告图布局

    /**
     * Text passed in as the "content" argument; it is kept across recreation through the
     * saved-state bundle.
     */
    private String content;
    public AdvDialogFragment() {

    }

    /**
     * Runs once the dialog window exists, so the layout set here replaces the window's default
     * size. If the activity or its window manager is null, the metrics are never filled in.
     */
    @Override
    public void onStart() {
        super.onStart();
        //此方法主要用于调整dialog的尺寸
        Dialog dialog = getDialog();
        if(dialog != null && dialog.getWindow() != null){
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager m = null;
            if (activity != null && activity.getWindowManager() != null) {
                m = activity.getWindowManager();
                m.getDefaultDisplay().getMetrics(dm);
            }
            int width = dm.widthPixels;
            // Example: on a 1080-pixel-wide screen the window becomes (int)(1080 * 0.9) = 972
            // pixels wide, with its height wrapping the content.
            dialog.getWindow().setLayout((int) (width*0.9f), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the inherited activity field as the dialog's context.
        final Dialog dialog = new Dialog(activity, R.style.TranslucentNoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.dialog_adv, null);
        // Returning true consumes every touch on the root view, so touches stop there instead of
        // passing through it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Without arguments, content stays null here.
        if(getArguments() != null) {
            content = getArguments().getString("content");
        }
        // bindViews must run first, because bindListeners and loadImage use the ImageView fields
        // it sets.
        bindViews(view);
        bindListeners();
        loadImage();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so a saved value replaces the one read from
        // the arguments.
        if(savedInstanceState != null) {
            content = savedInstanceState.getString("content");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("content", content);
        super.onSaveInstanceState(outState);
    }

    private void bindViews(View v){
        advImage = (ImageView) v.findViewById(R.id.dialog_advimage);
        closeButton = (ImageView) v.findViewById(R.id.dialog_myconpany_close);
        advLayout = (LinearLayout) v.findViewById(R.id.dialog_advlinear);
        //根据屏幕宽度计算广告图宽高
        int width = ScreenUtil.getDisplayWidth();
        int adv_width = (int) (width * 0.9f);
        int adv_height = (int) (adv_width * 1.31f);

        // The cast requires advLayout's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) advLayout.getLayoutParams();
        layoutParams.height = adv_height;
        layoutParams.width = adv_width;
        advLayout.setLayoutParams(layoutParams);
    }

    private void bindListeners() {
        advImage.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    private void loadImage() {
        // When the activity is not usable no load is started; otherwise the placeholder drawable
        // shows while loading and the same drawable is used if the load fails.
        if (DialogHelper.isActivityUsable(activity)) {
            Glide.with(getContext()).load("http://pic2.ooopic.com/12/22/94/37bOOOPICc7_1024.jpg").placeholder(R.drawable.bg_default_b).error(R.drawable.bg_default_b).into(advImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to dismissal; a click from any other view does nothing.
        switch (v.getId()){
            case R.id.dialog_advimage:

                this.dismiss();
                break;

            case R.id.dialog_myconpany_close:
                this.dismiss();
                break;
        }
    }

}
