/*
 * Wraps a caller-supplied view in a centered dialog with the dialog theme and center animation
 * style, and forces that view to a 150dp square; isCancel decides whether an outside touch closes
 * it.
 */
package com.almenex.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

public class CenterDialog extends Dialog {

    public CenterDialog(Context context, View view, boolean isCancel) {
        super(context, R.style.dialog);
        setContentView(view);
        this.setCanceledOnTouchOutside(isCancel);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.CenterFragmentAnimation);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view inflated without a parent has no layout params, so new ones are made; otherwise
        // the existing object is resized in place.
        if (params == null) {
            params = new ViewGroup.LayoutParams(DisplayUtils.dpToPx(context.getResources(), 150), DisplayUtils.dpToPx(context.getResources(), 150));
        } else {
            params.width = DisplayUtils.dpToPx(context.getResources(), 150);
            params.height = DisplayUtils.dpToPx(context.getResources(), 150);
        }
        view.setLayoutParams(params);
    }
}
