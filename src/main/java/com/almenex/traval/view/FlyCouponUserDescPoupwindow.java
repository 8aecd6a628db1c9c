/*
 * Shows a fixed description layout in a full-screen popup at the bottom of an anchor view. The
 * constructor builds the whole popup, so show can be called right away. It is focusable and does
 * not react to outside touches, so it closes only when the back key goes down on its content or
 * when flight_safe_ll is tapped, and both paths go through closePopupWinodw.
 */
package com.almenex.traval.view;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.gallalia.R;

public class FlyCouponUserDescPoupwindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;

    private LinearLayout flight_safe_ll;
    private View view;

    public FlyCouponUserDescPoupwindow(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        init();
    }

    /**
     * The content is inflated into a local view and set before the window options.
     * setFocusable(true) lets the popup take key focus, so its key listener can see the back key.
     * Calling init again replaces the content.
     */
    public void init() {
        View view = inflater.inflate(R.layout.flight_safe_desc_ll, null);
        this.setContentView(view);
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(null);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        initView(view);
    }

    public void show(View view) {
        this.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    private void initView(View view) {
        flight_safe_ll = (LinearLayout) view.findViewById(R.id.flight_safe_ll);
        flight_safe_ll.setOnClickListener(this);
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key's ACTION_DOWN is consumed; all other key events return false.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    closePopupWinodw();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Dismisses only while the popup is showing, so repeated close calls do nothing.
     */
    public void closePopupWinodw() {
        if (this != null && this.isShowing())
            this.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.flight_safe_ll) {
            closePopupWinodw();
        }
    }


}
