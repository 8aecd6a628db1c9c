/*
 * A popup that lists text options as white labels above or below an anchor view and reports which
 * one was tapped. The constructor wraps each string in a PopupItem whose callback passes the
 * item's index and the current modelData to the listener. Each public showAtLocation stores its
 * model object, then the private overload rebuilds the labels, measures the layout and positions
 * it. Because modelData is read only when a tap happens, the listener receives the model from the
 * most recent show call.
 */
package com.almenex.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

public class ShortCutPopupWindow extends PopupWindow {
    public static final String TAG = ShortCutPopupWindow.class.getSimpleName();

    private LinearLayout mLayout;
    private final Context mContext;
    /**
     * Label padding in pixels, converted once from 4dp and 8dp for this context's density.
     */
    private int dip4, dip8;

    private List<PopupItem> items = new ArrayList<>();
    /**
     * Object handed back with the selected index; each public showAtLocation replaces it.
     */
    private Object modelData;

    public ShortCutPopupWindow(Context context, List<String> data, final OnItemSelectedListener listener) {
        super(context);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        mLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.short_cut_popup_window, null);

        dip4 = CommonUtils.dp2pxWithContext(mContext, 4.0F);
        dip8 = CommonUtils.dp2pxWithContext(mContext, 8.0F);
        // With null data the list stays empty, so the popup shows no labels.
        items.clear();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                // Copied to a final local so each anonymous callback captures its own position;
                // for example, the third string reports index 2.
                final int index = i;
                items.add(new PopupItem(data.get(i), new ItemClickCallback() {
                    @Override
                    public void onItemClick() {
                        if (listener != null) {
                            listener.onItemSelected(index, modelData);
                        }
                    }
                }));
            }
        }
        setContentView(mLayout);
    }


    public static class PopupItem {
        private String text;
        private ItemClickCallback callback;

        public PopupItem(String text, ItemClickCallback callback) {
            this.text = text;
            this.callback = callback;
        }
    }

    public void showAtLocation(View parent, Object model) {
        this.modelData = model;
        showAtLocation(parent, items, 0, 0);
    }

    public void showAtLocation(View parent, Object model, int xOff, int yOff) {
        this.modelData = model;
        showAtLocation(parent, items, xOff, yOff);
    }

    private void showAtLocation(View parent, final List<PopupItem> inputItems, int xOff, int yOff) {
        // An open popup is dismissed first so it reappears at the new position with rebuilt
        // contents.
        if (isShowing()) {
            dismiss();
        }
        // The "up" background is set on every show, because an earlier show may have switched to
        // the "down" one.
        setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_shortcut_up_popupwindow));

        int location[] = new int[2];
        parent.getLocationOnScreen(location);

        // Labels are rebuilt on every show, so clearing first keeps earlier labels from piling up.
        mLayout.removeAllViews();
        for (final PopupItem item : inputItems) {
            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.WHITE);
            textView.setText(item.text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setPadding(dip8, dip4, dip8, dip4);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs.
                    dismiss();
                    item.callback.onItemClick();
                }
            });
            mLayout.addView(textView);
        }

        // Measuring before showing gives the width and height that the position math below needs.
        mLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Despite its name, this is the horizontal position. For example, a 300px-wide anchor at
        // screen x = 0 and a 120px popup give x = 90.
        int showY = location[0] + (parent.getWidth() - mLayout.getMeasuredWidth()) / 2;
        // Vertical position that puts the popup's bottom edge at the anchor's top; for example,
        // anchor top y = 500, popup height 80 and xOff 0 give 420.
        int showX = location[1] - mLayout.getMeasuredHeight() - xOff;
        // Not enough room above the anchor: show below it instead
        if (showX < (DisplayUtils.getStatusBarHeight() + 5)) {
            // Below the anchor means its top plus its height, less yOff; for example, top 100,
            // height 60 and yOff 0 give 160.
            showX = location[1] + parent.getHeight() - yOff;
            setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.bg_shotrcut_down_popupwindow));
        }

        // NO_GRAVITY places the popup at these coordinates measured from the window's top-left
        // corner.
        super.showAtLocation(parent, Gravity.NO_GRAVITY, showY, showX);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, Object modelData);
    }

    public interface ItemClickCallback {
        void onItemClick();
    }
}
