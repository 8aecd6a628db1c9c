package com.vellavan.ui;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the chat screen does for the hooks of HZMessageFragment.
 */
public interface LoginCallbackListener {
    void onQuickCustomNeedClick(View v, boolean hasEnteranceGesuture);

    void onMsgTypeClick(View view, IMMessage message);

    String getHeadIcon();
}
