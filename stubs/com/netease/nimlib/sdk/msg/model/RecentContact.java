// Stand-in for the NetEase IM SDK (the IM service is not rebuilt): no IM server is reachable, so it holds no contacts or messages.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

public interface RecentContact {
    String getContactId();

    String getFromAccount();

    String getFromNick();

    SessionTypeEnum getSessionType();

    String getRecentMessageId();

    MsgTypeEnum getMsgType();

    MsgStatusEnum getMsgStatus();

    void setMsgStatus(MsgStatusEnum status);

    int getUnreadCount();

    String getContent();

    long getTime();

    MsgAttachment getAttachment();

    void setTag(long tag);

    long getTag();

    Map<String, Object> getExtension();

    void setExtension(Map<String, Object> extension);
}
