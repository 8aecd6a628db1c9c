/*
 * Shows one of three insurance description layouts as a full-screen, focusable popup anchored at
 * the bottom. The constructor calls init, so the window is ready for show as soon as it is built.
 * Tapping the flight_safe_ll container or pressing Back dismisses it.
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

public class FlightSafePopuWindow  extends PopupWindow implements View.OnClickListener {

    private LinearLayout flight_safe_ll;

    private Context context;
    private LayoutInflater inflater;
    private int id;
    private View view;

    public FlightSafePopuWindow(Context context,int id){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        init(id);
    }
    /**
     * Maps id 1 to flight_safa_desc_twe_ll, 2 to flight_safe_desc_ll and 3 to
     * flight_safa_desc_three_ll. Any other id leaves view null, so dismiss is called on the
     * unshown window, the content view is set to null and no listeners are attached.
     */
    public void init(int id){
        View view = null;
        if(id==1){
            view = inflater.inflate(R.layout.flight_safa_desc_twe_ll, null);
        }else if(id ==2){
            view = inflater.inflate(R.layout.flight_safe_desc_ll, null);
        }else if(id ==3){
            view = inflater.inflate(R.layout.flight_safa_desc_three_ll, null);
        }
        if(view==null){
            dismiss();
        }
        setContentView(view);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        setFocusable(true);
        if(view!=null){
            initView(view);
        }else{
            dismiss();
        }

    }

    public void show(View v){
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Each of the three layouts must contain flight_safe_ll, which serves as the tap-to-close
     * area.
     */
    private void initView(View view) {
        flight_safe_ll = (LinearLayout)view.findViewById(R.id.flight_safe_ll);
        flight_safe_ll.setOnClickListener(this);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
                    closePopupWinodw();
                    return true;
                }
                return false;
            }
        });
    }

    public void closePopupWinodw() {
        if (null != this && this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==R.id.flight_safe_ll){
            closePopupWinodw();
        }
    }
}
