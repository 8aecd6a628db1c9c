/*
 * Popup that shows the first-stay terms, made up of one content text and four titles, with confirm
 * and cancel buttons. init inflates the layout and sets up a full-screen, focusable window the
 * same way the price-detail popup does. A button tap reports a fixed code through
 * OnFirstOrderListener and then closes the window. The listener has to be set through
 * setOkFirstOrderListener before a button is tapped, because the click handler calls it directly.
 */
package com.almenex.hotel.order.createorder.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallalia.R;

import java.util.List;

/**
 * 首住说明
 */
public class FirstOrderDescPoupWindow extends PopupWindow {
    private Context context;
    private TextView first_order_content_text,first_order_title_text_one,first_order_title_text_twe,first_order_title_text_three,first_order_title_text_four;
    private OnFirstOrderListener listener;

    public FirstOrderDescPoupWindow(Context context) {
        super(context);
        this.context = context;
        // Builds and configures the whole window at construction, so setData can be called
        // straight away.
        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.first_order_popup_rl, null);
        LinearLayout ok_ll = (LinearLayout) view.findViewById(R.id.ok_first_order_ll);
        LinearLayout cancel_ll = (LinearLayout) view.findViewById(R.id.cancel_first_order_ll);
        first_order_content_text = (TextView) view.findViewById(R.id.first_order_content_text);
        first_order_title_text_one = (TextView) view.findViewById(R.id.first_order_title_text_one);
        first_order_title_text_twe = (TextView) view.findViewById(R.id.first_order_title_text_twe);
        first_order_title_text_three = (TextView) view.findViewById(R.id.first_order_title_text_three);
        first_order_title_text_four = (TextView) view.findViewById(R.id.first_order_title_text_four);
        // Both buttons share one listener, which tells them apart by view id.
        ok_ll.setOnClickListener(onClickListener);
        cancel_ll.setOnClickListener(onClickListener);

        this.setContentView(view);
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setAnimationStyle(android.R.style.Animation_Dialog);
        this.setBackgroundDrawable(null);
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        this.update();
    }

    public void poupDismiss() {
        // Dismisses only while the window is showing, so repeated calls do nothing.
        if (FirstOrderDescPoupWindow.this != null && FirstOrderDescPoupWindow.this.isShowing()) {
            FirstOrderDescPoupWindow.this.dismiss();
        }
    }

    public void show(View parent) {
        // Anchors at the top-left of the parent's window; with MATCH_PARENT the popup fills the
        // screen.
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Confirm reports "1" and cancel reports "-1". The listener is called before the
            // window closes.
            if (v.getId() == R.id.ok_first_order_ll) {
                listener.onConfirm("1");
                poupDismiss();
            } else if (v.getId() == R.id.cancel_first_order_ll) {
                listener.onCancel("-1");
                poupDismiss();
            }
        }
    };

    public void setOkFirstOrderListener(OnFirstOrderListener listener) {
        this.listener = listener;
    }

    public interface OnFirstOrderListener {
        public void onConfirm(String msg);
        public void onCancel(String msg);
    }

    //使用数据
    public void setData(String content,List<String> titles){
        first_order_content_text.setText(content);
        // The titles are applied only when exactly four are given; null or any other count leaves
        // them at their layout text, while the content text is always set.
        if(titles!=null&&titles.size()==4){
            first_order_title_text_one.setText(titles.get(0));
            first_order_title_text_twe.setText(titles.get(1));
            first_order_title_text_three.setText(titles.get(2));
            first_order_title_text_four.setText(titles.get(3));
        }
    }
}
