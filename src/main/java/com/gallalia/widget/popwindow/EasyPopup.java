/*
 * Builds a PopupWindow in steps and shows it beside an anchor. setContentView inflates the layout
 * and setFocusAndOutsideEnable chooses focus and outside-touch closing. createPopup must run after
 * both and before showAtAnchorView. showAtAnchorView measures the content and turns the gravity
 * codes into offsets for showAsDropDown, whose origin is the anchor's bottom-left corner.
 */
package com.gallalia.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup built in a chain (content, focus, create) and shown beside an anchor view.
 * Vertical gravity: 0 center, 1 above, 2 below, 3 align top, 4 align bottom.
 * Horizontal gravity: 0 center, 1 left of, 2 right of, 3 align left, 4 align right.
 */
public class EasyPopup {
    private final Context context;
    private View contentView;
    private boolean focusAndOutside;
    private PopupWindow popupWindow;

    public EasyPopup(Context context) {
        this.context = context;
    }

    public EasyPopup setContentView(int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        focusAndOutside = enable;
        return this;
    }

    public EasyPopup createPopup() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(focusAndOutside);
        popupWindow.setOutsideTouchable(focusAndOutside);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public View getView(int viewId) {
        return contentView == null ? null : contentView.findViewById(viewId);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        // The content is measured unconstrained to learn its natural size before it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        switch (vertGravity) {
            case 1: y -= height + anchor.getHeight(); break;
            // For centering with an anchor 100 tall and a popup 60 tall, y drops by 80, so the
            // popup's top sits 20 px below the anchor's top.
            case 0: y -= (height + anchor.getHeight()) / 2; break;
            case 3: y -= anchor.getHeight(); break;
            case 4: y -= height; break;
            // Below (2) needs no shift, since the drop-down already starts at the anchor's bottom
            // edge.
            default: break;
        }
        switch (horizGravity) {
            case 1: x -= width; break;
            case 0: x += (anchor.getWidth() - width) / 2; break;
            case 2: x += anchor.getWidth(); break;
            case 4: x += anchor.getWidth() - width; break;
            // Align left (3) needs no shift, since the drop-down already starts at the anchor's
            // left edge.
            default: break;
        }
        popupWindow.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
