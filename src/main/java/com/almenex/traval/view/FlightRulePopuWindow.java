/*
 * Displays a flight's refund, change and endorsement rules in a full-screen, focusable popup
 * anchored at the bottom of the screen. init stores either a PolicyRule or a
 * ChangeRuleSearchResponseBody, configures the window and binds the views, and show then displays
 * it. The class is its own click and key listener, so tapping the content container or pressing
 * Back dismisses the popup.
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

import com.almenex.traval.entity.ChangeRuleSearchResponseBody;
import com.almenex.traval.entity.PolicyRule;
import com.gallalia.R;

public class FlightRulePopuWindow extends PopupWindow implements View.OnClickListener,View.OnKeyListener{
    private View view;
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout flight_rule_ll_content;
    private PolicyRule policyRule;
    private TextView flight_return_ticket_one_tv;
    private TextView flight_return_ticket_twe_tv;
    private TextView flight_issue_change_one_desc_tv;
    private TextView flight_issue_change_twe_desc_tv;
    private ChangeRuleSearchResponseBody changeRuleSearchResponseBody;
    private TextView flight_endorsement_desc_tv;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.flight_rule_ll_content){
            closePopupWinodw();
        }
    }

    public FlightRulePopuWindow(Context context){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    /**
     * Must precede show, because the content view is created here. Both arguments may be null, in
     * which case the rule texts keep their layout defaults.
     */
    public void init(PolicyRule policyRule,ChangeRuleSearchResponseBody changeRuleSearchResponseBody){
        this.view = inflater.inflate(R.layout.flight_rule_ll, null);
        this.policyRule = policyRule;
        this.changeRuleSearchResponseBody = changeRuleSearchResponseBody;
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
        flight_return_ticket_one_tv = (TextView)view.findViewById(R.id.flight_return_ticket_one_tv);
        flight_issue_change_one_desc_tv = (TextView)view.findViewById(R.id.flight_issue_change_one_desc_tv);
        flight_endorsement_desc_tv = (TextView)view.findViewById(R.id.flight_endorsement_desc_tv);
        flight_rule_ll_content = (LinearLayout)view.findViewById(R.id.flight_rule_ll_content);
        flight_rule_ll_content.setOnClickListener(this);
        // policyRule takes precedence when both sources are given. In that branch RefundRule and
        // ChangeRule are read directly, while a missing EndorseRule falls back to the fixed
        // no-endorsement text.
        if (policyRule != null) {
            flight_return_ticket_one_tv.setText(policyRule.RefundRule.RuleNote);
            flight_issue_change_one_desc_tv.setText(policyRule.ChangeRule.RuleNote);
            flight_endorsement_desc_tv.setText(policyRule.EndorseRule==null?"不得签转":policyRule.EndorseRule.RuleNote);
        } else if (changeRuleSearchResponseBody != null) {
            flight_return_ticket_one_tv.setText(changeRuleSearchResponseBody.RefundTicketRuleInfo.replace("<br />",""));
            flight_issue_change_one_desc_tv.setText(changeRuleSearchResponseBody.ChangeTicketRuleInfo);
            flight_endorsement_desc_tv.setText("不得签转");
        }
        view.setOnKeyListener(this);
    }

    public void closePopupWinodw() {
        if (null != this && this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Back closes the popup and is consumed. The matching key-up and all
        // other keys fall through.
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
            closePopupWinodw();
            return true;
        }
        return false;
    }
}
