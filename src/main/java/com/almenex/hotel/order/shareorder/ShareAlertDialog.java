/*
 * Modal dialog that presents a share prompt built from OrderShareAlertData: a title, order text,
 * one row per tag and two buttons. init builds the layout, pads the window and blocks both the
 * back key and outside taps, so the dialog closes only from code. setData fills the views. The
 * button listener either opens a member-centre web page for alert type 2 and dismisses itself, or
 * forwards accept and decline to the ShareAlertListener, which decides what happens next.
 */
package com.almenex.hotel.order.shareorder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almenex.hotel.order.shareorder.model.OrderShareAlertData;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.memberCenter.MemberCenterWebViewActivity;

public class ShareAlertDialog extends Dialog {
    private TextView titleView, orderInfoView, acceptButton, notAcceptButton;
    private LinearLayout memberContainer;
    private TextView rulesTextView;
    private View rulesView;

    private Context context;
    private OrderShareAlertData alertData;
    private ShareAlertListener listener;
    /**
     * Passed on to the web view screen as its prePageNumStr extra.
     */
    private String prePageNumStr;

    public void setListener(ShareAlertListener listener) {
        this.listener = listener;
    }

    public ShareAlertDialog(@NonNull Context context) {
        super(context, R.style.almenexCustomDialog);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.cv_order_share_content, null);
        setContentView(view);
        bindViews(view);
        // Vertical padding is a tenth of the screen height on each side, so a 2000 px screen gives
        // 200 px above and 200 px below; the left and right sides get 23 dp.
        int top = (int) (DisplayUtils.getScreenHeight(context) * 0.2 / 2);
        Window window = getWindow();
        if (window != null) {
            View dewcorView = window.getDecorView();
            dewcorView.setPadding(CommonUtils.dp2pxWithContext(this.context, 23), top, CommonUtils.dp2pxWithContext(this.context, 23), top);
        }

        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes both the down and up events of the back key, so back cannot cancel the
                // dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        this.setCanceledOnTouchOutside(false);
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.orderShareNameTitleTv);
        orderInfoView = (TextView) view.findViewById(R.id.orderShareOrderInfoTv);
        memberContainer = (LinearLayout) view.findViewById(R.id.orderShareMemberRightContentView);
        rulesView = view.findViewById(R.id.orderShareRulesView);
        rulesTextView = (TextView) view.findViewById(R.id.orderShareRulesTv);
        acceptButton = (TextView) view.findViewById(R.id.orderShareAcceptTv);
        notAcceptButton = (TextView) view.findViewById(R.id.orderShareNotAcceptTv);
        acceptButton.setOnClickListener(clickListener);
        notAcceptButton.setOnClickListener(clickListener);
    }

    public void setData(OrderShareAlertData alertData, String prePageNumStr) {
        this.alertData = alertData;
        this.prePageNumStr = prePageNumStr;
        // A null alert still replaces the stored data and page string but leaves the views as they
        // were, and the accept button then does nothing.
        if (alertData == null) {
            return;
        }
        titleView.setText(alertData.getTitle());
        orderInfoView.setText(alertData.getText());
        // Cleared first so repeated calls do not stack tag rows.
        memberContainer.removeAllViews();
        if (!CommonUtils.isEmpty(alertData.getTags())) {
            for (int i = 0; i < alertData.getTags().size(); i++) {
                View itemView = LayoutInflater.from(context).inflate(R.layout.cv_order_share_content_member_right_item, null);
                TextView tvName = (TextView) itemView.findViewById(R.id.orderShareMemberRightItemTv);
                tvName.setText(alertData.getTags().get(i));
                memberContainer.addView(itemView);
            }
        }
        // Blank button texts keep whatever text the layout defines.
        if(!CommonUtils.isEmpty(alertData.getButtonText())){
            acceptButton.setText(alertData.getButtonText());
        }
        if(!CommonUtils.isEmpty(alertData.getButtonText2())){
            notAcceptButton.setText(alertData.getButtonText2());
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.orderShareAcceptTv:
                    if (alertData == null) {
                        return;
                    }
                    // Type 2 bypasses the listener entirely: the dialog opens the redirect page
                    // and closes. It still closes when the URL is empty and nothing opens.
                    if (alertData.getAlertType() == 2) {
                        openWebView(alertData.getRedirectUrl());
                        ShareAlertDialog.this.dismiss();
                        return;
                    }
                    if (listener != null)
                        listener.onAccept(alertData);
                    break;
                case R.id.orderShareNotAcceptTv:
                    // Declining leaves the dialog open; dismissing it is up to the listener.
                    if (listener != null)
                        listener.onNotAccept();
                    break;
            }
        }
    };

    private void openWebView(String url) {
        // An empty URL starts no activity.
        if (CommonUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, MemberCenterWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        bundle.putString("prePageNumStr", prePageNumStr);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public interface ShareAlertListener {
        void onNotAccept();

        void onAccept(OrderShareAlertData data);
    }
}
