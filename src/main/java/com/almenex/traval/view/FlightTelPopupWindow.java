/*
 * Offers two fixed service phone numbers in a full-screen, focusable popup and reports the tapped
 * one through OnTelSelectedListener. Callers construct it, call init to inflate and bind the
 * layout, optionally set a listener, and then call show. Tapping the content container or pressing
 * Back dismisses the popup, while tapping a number leaves it open.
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
import android.widget.TextView;

import com.gallalia.R;

public class FlightTelPopupWindow extends PopupWindow implements View.OnClickListener,View.OnKeyListener {

    private View view;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout flight_rule_ll_content;
    private TextView flight_tel_one;
    private TextView flight_tel_two;
    private OnTelSelectedListener listener;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.flight_rule_ll_content){
            closePopupWinodw();
        }else if (v.getId() == R.id.flight_tel_one){
            if(listener!=null){
                listener.onTelSelected("4000-000-001");
            }

        }else if (v.getId() == R.id.flight_tel_two){
            if(listener!=null){
                listener.onTelSelected("4000-000-002");
            }
        }
    }

    public FlightTelPopupWindow(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Must precede show. Calling it again inflates a fresh layout and replaces the content view.
     */
    public void init(){
        this.view = inflater.inflate(R.layout.flight_tel_ll, null);
        setContentView(view);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        setFocusable(true);
        initView();
    }

    public void show(View v){
        showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    private void initView() {
        flight_rule_ll_content = (LinearLayout)view.findViewById(R.id.flight_rule_ll_content);
        flight_tel_one = (TextView)view.findViewById(R.id.flight_tel_one);
        flight_tel_two = (TextView)view.findViewById(R.id.flight_tel_two);
        flight_rule_ll_content.setOnClickListener(this);
        flight_tel_one.setOnClickListener(this);
        flight_tel_two.setOnClickListener(this);
        view.setOnKeyListener(this);
    }

    public void closePopupWinodw() {
        if (null != this && this.isShowing()) {
            dismiss();
        }
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
            closePopupWinodw();
            return true;
        }
        return false;
    }


    /**
     * Can be set before or after init, because onClick reads the field at tap time. Passing null
     * turns off the number callbacks.
     */
    public void setListener(OnTelSelectedListener listener){
        this.listener = listener;
    }
    public interface OnTelSelectedListener {
        public void onTelSelected(String tel);
    }
}
