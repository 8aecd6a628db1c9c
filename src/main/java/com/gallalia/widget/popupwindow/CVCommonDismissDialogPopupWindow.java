/*
 * A PopupWindow whose content is a single padded white-on-translucent-black TextView. show sets
 * the message, centers the popup in the parent's window and posts a dismiss for two seconds later.
 */
package com.gallalia.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Centered message that dismisses itself after two seconds.
 */
public class CVCommonDismissDialogPopupWindow extends PopupWindow {
    private final TextView messageView;
    private View pendingHost;
    private Runnable pendingDismiss;

    public CVCommonDismissDialogPopupWindow(Activity activity) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageView = (TextView) getContentView();
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setTextColor(Color.WHITE);
        messageView.setBackgroundColor(0xCC000000);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public void show(String message, View parent) {
        messageView.setText(message);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
        // A second show within two seconds cancels the earlier timer on its own host view, so each
        // message stays up for its full two seconds.
        if (pendingDismiss != null) {
            pendingHost.removeCallbacks(pendingDismiss);
        }
        pendingHost = parent;
        pendingDismiss = () -> {
            // Skips the dismiss if the popup was already closed, for example by an outside touch.
            if (isShowing()) {
                dismiss();
            }
        };
        parent.postDelayed(pendingDismiss, 2000);
    }
}
