/*
 * Renders a chat message whose attachment carries a title and optional body text inside a
 * direction-dependent bubble. Binding casts the attachment, styles the bgLL background and padding
 * for sent or received, sets the title, and shows the body only when it is non-empty.
 */
package com.vellavan.session.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.session.extension.HZBtnAttachment2;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.gallalia.R;

/**
 * 回复按钮
 */
public class MsgViewHolderHZBtn2 extends MsgViewHolderBase {


    public MsgViewHolderHZBtn2(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_hzbtn2;
    }

    @Override
    protected void inflateContentView() {

    }

    @Override
    protected void bindContentView() {

        // The cast assumes only HZBtnAttachment2 messages reach this holder; any other attachment
        // throws ClassCastException.
        HZBtnAttachment2 attachment = (HZBtnAttachment2) message.getAttachment();
        layoutDirection();

        TextView titleTV = (TextView) findViewById(R.id.titleTV);
        TextView contentTV = (TextView) findViewById(R.id.contentTV);
        titleTV.setText(attachment.getTitleStr());
        // An empty body hides the text view so no blank gap is left. Setting GONE explicitly also
        // clears a body left over from a recycled row.
        if (!TextUtils.isEmpty(attachment.getContentStr())) {
            contentTV.setText(attachment.getContentStr());
            contentTV.setMovementMethod(LinkMovementMethod.getInstance());
            contentTV.setVisibility(View.VISIBLE);
        } else {
            contentTV.setVisibility(View.GONE);
        }

    }

    private void layoutDirection() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.bgLL);
        // Padding is mirrored by direction: received gets 15dp on the left and 10dp on the right,
        // sent the reverse. Top and bottom are 12dp, converted to pixels by dip2px.
        if (isReceivedMessage()) {
            layout.setBackgroundResource(R.drawable.shape_msg_createneed_bottom_righttop_10_corners);
            layout.setPadding(ScreenUtil.dip2px(15),ScreenUtil.dip2px(12),ScreenUtil.dip2px(10),ScreenUtil.dip2px(12));
        } else {
            layout.setBackgroundResource(R.drawable.shape_msg_createneed_bottom_lefttop_10_corners);
            layout.setPadding(ScreenUtil.dip2px(10),ScreenUtil.dip2px(12),ScreenUtil.dip2px(15),ScreenUtil.dip2px(12));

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
