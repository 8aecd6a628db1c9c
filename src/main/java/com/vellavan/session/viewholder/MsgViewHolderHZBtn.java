/*
 * Renders a chat message whose attachment carries body text and an optional button. Binding reads
 * the attachment, picks a bubble drawable by message direction, and routes button taps to the
 * adapter's event listener. The button is shown only when the attachment has both a title and a
 * URL. Both background hooks return 0, and the bubble drawable is set on bgLL directly instead.
 */
package com.vellavan.session.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.extension.HZBtnAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.gallalia.R;

/**
 * 回复按钮
 */
public class MsgViewHolderHZBtn extends MsgViewHolderBase {

    public MsgViewHolderHZBtn(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_hzbtn1;
    }

    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {

        // The cast assumes this holder is only bound to messages with an HZBtnAttachment; any
        // other attachment type throws ClassCastException.
        HZBtnAttachment attachment = (HZBtnAttachment) message.getAttachment();
        TextView contentTV = (TextView) findViewById(R.id.msgItemContentTV);
        final TextView btnTV = (TextView) findViewById(R.id.msgItemBtnTV);
        layoutDirection();

        // The listener is reattached on every bind because holders are reused. The event listener
        // is looked up at tap time, so a tap with no listener does nothing.
        btnTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMsgAdapter().getEventListener() != null) {
                    getMsgAdapter().getEventListener().onCustomClick(btnTV,message);
                }
            }
        });

        contentTV.setText(attachment.getContentStr());
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());

        // The URL is not used here; it only gates visibility. The explicit GONE branch resets a
        // recycled row that showed a button before.
        if (!TextUtils.isEmpty(attachment.getBtnTitleStr()) && !TextUtils.isEmpty(attachment.getBtnUrlStr())){
            btnTV.setText(attachment.getBtnTitleStr());
            btnTV.setVisibility(View.VISIBLE);

        }else {
            btnTV.setVisibility(View.GONE);
        }

    }

    private void layoutDirection() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.bgLL);
        if (isReceivedMessage()) {
            layout.setBackgroundResource(R.drawable.shape_msg_bottom_righttop_10_corners);

        } else {
            layout.setBackgroundResource(R.drawable.shape_msg_bottom_lefttop_10_corners);
        }
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
