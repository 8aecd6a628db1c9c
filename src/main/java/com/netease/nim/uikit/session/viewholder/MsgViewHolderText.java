/*
 * Shows a plain text message in a chat row. getContentResId names the content layout, and
 * bindContentView writes the message's content into that layout's body TextView.
 */
package com.netease.nim.uikit.session.viewholder;

import android.widget.TextView;

import com.gallalia.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_text;
    }

    /**
     * Nothing is kept here, because bindContentView looks up the body view each time it binds.
     */
    @Override
    protected void inflateContentView() {
    }

    @Override
    protected void bindContentView() {
        ((TextView) findViewById(R.id.nim_message_item_text_body)).setText(message.getContent());
    }
}
