// Stand-in for the NetEase IM SDK (the IM service is not rebuilt): no IM server is reachable, so it holds no contacts or messages.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.io.Serializable;
import java.util.Map;

public interface IMMessage extends Serializable {
    String getSessionId();

    SessionTypeEnum getSessionType();

    MsgDirectionEnum getDirect();

    long getTime();

    MsgTypeEnum getMsgType();

    String getContent();

    String getPushContent();

    MsgAttachment getAttachment();

    String getFromAccount();

    String getFromNick();

    Map<String, Object> getLocalExtension();
}
