/*
 * Centred dialog that shows a prebuilt HomeOneImageView through a HomeOneView, revealing it
 * top-down over 600 ms on a transparent background. newInstance stores the dialog data, the image
 * view and its measured height in fields, and initView wires them into the HomeOneView. A tap
 * inside the image band reports onConfirmClick with type "2". A tap outside or the back key
 * reports onCancelClick with type "1". In every case the dialog then dismisses itself.
 */
package com.almenex.home.view.dialog;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.almenex.home.model.HomeDialogClickInfo;
import com.almenex.home.model.HomeDialogInfo;
import com.almenex.widget.dialogfragment.BaseCenterDialogFragment;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

/**1:1弹框*/
public class HomeOneViewDialogFragment extends BaseCenterDialogFragment {
    private HomeDialogInfo dialogInfo;

    private HomeOneView homeOneView;
    private HomeOneImageView imageView;

    private int dialogWidth = 0;
    private int dialogHeight;
    public int imageHeight;//图片高度

    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_homeoneview;
    }

    /**
     * imageHeight should be the height reported by HomeOneImageView's ImageLoadListener, since it
     * sets the tap band that separates confirm from cancel.
     */
    public static HomeOneViewDialogFragment newInstance(HomeDialogInfo dialogInfo, HomeOneImageView homeOneView, int imageHeight) {
        HomeOneViewDialogFragment fragment = new HomeOneViewDialogFragment();
        fragment.dialogInfo = dialogInfo;
        fragment.imageView = homeOneView;
        fragment.imageHeight = imageHeight;
        return fragment;
    }

    /**
     * These percentages match the 0.8 and 0.76 used in initView to size HomeOneView, so the
     * drawing fills the dialog window.
     */
    @Override
    public float getHeightPercent() {
        return 0.8f;
    }

    @Override
    public float getWidthPercent() {
        return 0.76f;
    }

    public DialogClickListener listener;

    public void setDialogClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    public interface DialogClickListener {
        void onConfirmClick(HomeDialogClickInfo clickInfo);

        void onCancelClick(HomeDialogClickInfo clickInfo);
    }

    @Override
    public void initView(View view, LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        homeOneView = (HomeOneView) view.findViewById(R.id.dialog_homeoneview);
        dialogWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.76f);
        dialogHeight = (int) (DisplayUtils.getScreenHeight(context) * 0.8f);
        // Makes the root's background fully transparent, so only the revealed bitmap is visible.
        rootView.getBackground().setAlpha(0);
        // Order matters here. setSize must precede setImageView, because the snapshot is laid out
        // at the size given, and the tap band must be set before any touch arrives.
        homeOneView.setSize(dialogWidth, dialogHeight);
        homeOneView.setImageHeight(imageHeight);
        homeOneView.setImageView(imageView);

        // The animation runs from 0 to the dialog height, for example 1536 on a 1920 px screen.
        // HomeOneView clamps this to the bitmap's height, so the reveal finishes early for shorter
        // images.
        ObjectAnimator animator = ObjectAnimator.ofFloat(homeOneView, HomeOneView.DRAW_HEIGHT_PROPERTY, 0, dialogHeight);
        animator.setDuration(600);
        animator.start();

        homeOneView.setListener(new HomeOneView.ClickListener() {
            @Override
            public void onImageClick() {
                if (listener != null) {
                    HomeDialogClickInfo clickInfo = new HomeDialogClickInfo();
                    clickInfo.alertId = dialogInfo.AlertId;
                    // A missing or empty DirectUrl is normalised to "", so listeners never receive
                    // null there.
                    if (!TextUtils.isEmpty(dialogInfo.DirectUrl))
                        clickInfo.directurl = dialogInfo.DirectUrl;
                    else
                        clickInfo.directurl = "";
                    clickInfo.extraInfo = dialogInfo.ExtraInfo;
                    clickInfo.imgurl = dialogInfo.ImgUrl;
                    clickInfo.type = "2";
                    listener.onConfirmClick(clickInfo);
                }
                // Dismissal happens whether or not a listener is set.
                dismiss();
            }

            @Override
            public void onOutsideClick() {
                if (listener != null) {
                    HomeDialogClickInfo clickInfo = new HomeDialogClickInfo();
                    clickInfo.alertId = dialogInfo.AlertId;
                    if (!TextUtils.isEmpty(dialogInfo.DirectUrl))
                        clickInfo.directurl = dialogInfo.DirectUrl;
                    else
                        clickInfo.directurl = "";
                    clickInfo.imgurl = dialogInfo.ImgUrl;
                    clickInfo.extraInfo = dialogInfo.ExtraInfo;
                    clickInfo.type = "1";
                    listener.onCancelClick(clickInfo);
                }
                dismiss();
            }
        });

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 拦截返回键
                    // Back-key events other than ACTION_UP are consumed without action, so one
                    // press produces exactly one onCancelClick and one dismiss.
                    if (event.getAction() != KeyEvent.ACTION_UP) return true;
                    if (listener != null) {
                        HomeDialogClickInfo clickInfo = new HomeDialogClickInfo();
                        clickInfo.alertId = dialogInfo.AlertId;
                        if (!TextUtils.isEmpty(dialogInfo.DirectUrl))
                            clickInfo.directurl = dialogInfo.DirectUrl;
                        else
                            clickInfo.directurl = "";
                        clickInfo.imgurl = dialogInfo.ImgUrl;
                        clickInfo.extraInfo = dialogInfo.ExtraInfo;
                        clickInfo.type = "1";
                        listener.onCancelClick(clickInfo);
                    }
                    dismiss();
                    return true;
                }
                // Other keys fall through to the dialog's default handling.
                return false;
            }
        });
    }
}
