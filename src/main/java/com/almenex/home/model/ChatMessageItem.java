/*
 * One row in the home conversation list, wrapping whichever source produced it: an SDK recent
 * contact, an IM message, a custom message or a local H5 service entry. Each getter picks a source
 * in its own priority order, and most check sourceType 3, 4 and 5 first so those rows use local
 * time, content and fixed direction. Callers read direction, sender, time, type, attachment,
 * content and reply state without knowing which source backs the item.
 */
package com.almenex.home.model;

import com.vellavan.account.AccountHelper;
import com.netease.nim.uikit.model.CustomMessage;
import com.netease.nim.uikit.session.extension.HZBtnAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.gallalia.Common.StringUtils;

import java.util.Map;

/**
 * 会话消息每条条目
 */
public class ChatMessageItem {

    public RecentContact recentContact;// 会话接口
    public IMMessage imMessage;// 会话接口
    public CustomMessage customMessage;// 网易消息实体
    public H5ServiceResp h5Service;// 首页的H5会话，消息记录也存在本地因此要当作消息条目来处理
    private long fallbackTime; // 本地消息使用的时间
    private String fallbackContent; // 本地消息内容
    /**
     * Values 3, 4 and 5 switch getters to local data, and 3 also reads h5Service; any other value
     * falls through to the SDK objects.
     */
    private int sourceType; // 消息来源类型

    public int getSourceType() {
        return this.sourceType;
    }

    /**
     * 转换后消息方向 In:收到消息 out：已发出消息
     */
    public MsgDirectionEnum getDirection() {
        // Order matters: sourceType wins over imMessage, which wins over recentContact. A recent
        // contact with a blank sender, or one sent from AccountHelper's current account id, counts
        // as outgoing; with no source at all the item counts as incoming.
        if (this.sourceType == 3 || this.sourceType == 4) {
            return MsgDirectionEnum.In;
        } else if (this.sourceType == 5) {
            return MsgDirectionEnum.Out;
        } else if (this.imMessage != null) {
            return imMessage.getDirect();
        } else if (this.recentContact != null) {
            if (StringUtils.isBlank(this.recentContact.getFromAccount())) {
                return MsgDirectionEnum.Out;
            }

            if (this.recentContact.getFromAccount().equals(AccountHelper.getCurrentAccid())) {
                return MsgDirectionEnum.Out;
            } else {
                return MsgDirectionEnum.In;
            }
        } else {
            return MsgDirectionEnum.In;
        }
    }

    /**
     * Type 3 never has an account id. Otherwise customMessage comes before recentContact and then
     * imMessage, an order different from getDirection.
     */
    public String getAccid() {
        String accid = null;
        if (this.sourceType == 3) {
            accid = null;
        } else if (this.customMessage != null) {
            accid = this.customMessage.msgAccid;
        } else if (this.recentContact != null) {
            accid = this.recentContact.getFromAccount();
        } else if (this.imMessage != null) {
            accid = this.imMessage.getFromAccount();
        }
        return accid;
    }

    /**
     * Type 3 uses the H5 service name and type 5 has no nickname; other rows take the name from
     * the first non-null of customMessage, recentContact and imMessage.
     */
    public String getNickName() {
        String nickName = null;
        if (this.sourceType == 3) {
            if (this.h5Service != null) {
                nickName = this.h5Service.ServiceName;
            }
        } else if (this.sourceType == 5) {
            nickName = null;
        } else if (this.customMessage != null) {
            nickName = this.customMessage.msgServiceName;
        } else if (this.recentContact != null) {
            nickName = this.recentContact.getFromNick();
        } else if (this.imMessage != null) {
            nickName = this.imMessage.getFromNick();
        }
        return nickName;
    }

    /**
     * Local types 3, 4 and 5 use fallbackTime even when an SDK object is present, and fallbackTime
     * is also the last resort when neither SDK object exists.
     */
    public long getTime() {
        if (this.sourceType == 3 || this.sourceType == 4 || this.sourceType == 5) {
            return this.fallbackTime;
        } else if (this.recentContact != null) {
            return this.recentContact.getTime();
        } else if (this.imMessage != null) {
            return imMessage.getTime();
        } else {
            return this.fallbackTime;
        }
    }


    /**
     * For local rows, a custom message whose type is the string "100" reports custom and anything
     * else text; rows with no source report undef.
     */
    public MsgTypeEnum getMsgType() {
        if (this.sourceType == 3 || this.sourceType == 4 || this.sourceType == 5) {
            if (this.customMessage != null && "100".equals(this.customMessage.type)) {
                return MsgTypeEnum.custom;
            }
            return MsgTypeEnum.text;
        } else if (this.recentContact != null) {
            return this.recentContact.getMsgType();
        } else if (this.imMessage != null) {
            return imMessage.getMsgType();
        } else {
            return MsgTypeEnum.undef;
        }
    }

    /**
     * Local rows with a type "100" custom message get a new HZBtnAttachment filled from its data's
     * title, content, button title and button url; with null data the attachment stays empty.
     * Other local rows have no attachment.
     */
    public MsgAttachment getAttachment() {
        if (this.sourceType == 3 || this.sourceType == 4 || this.sourceType == 5) {
            if (this.customMessage != null && "100".equals(this.customMessage.type)) {
                HZBtnAttachment att = new HZBtnAttachment();
                if (this.customMessage != null && this.customMessage.data != null) {
                    att.setData(this.customMessage.data.title, this.customMessage.data.content, this.customMessage.data.btnTitle, this.customMessage.data.btnUrl, null);
                }
                return att;
            }
            return null;
        } else if (this.recentContact != null) {
            return this.recentContact.getAttachment();
        } else if (this.imMessage != null) {
            return imMessage.getAttachment();
        } else {
            return null;
        }
    }

    /**
     * Unlike the other getters, recentContact and imMessage are checked before sourceType, so a
     * local row that also holds one of them shows the SDK content. Custom type "0" gives data.msg
     * and other types data.content; type 5 uses fallbackContent and type 3 the H5 service name.
     */
    public String getContent() {
        if (this.recentContact != null) {
            return this.recentContact.getContent();
        } else if (this.imMessage != null) {
            return this.imMessage.getContent();
        } else if (this.customMessage != null && this.customMessage.data != null) {
            if ("0".equals(this.customMessage.type)) {
                return this.customMessage.data.msg;
            } else {
                return this.customMessage.data.content;
            }
        } else if (this.sourceType == 5) {
            return this.fallbackContent;
        } else if (this.sourceType == 3) {
            return this.h5Service.ServiceName;
        } else {
            return null;
        }
    }

    /**
     * 是否当前展示消息是否可回复
     */
    public boolean isReply() {
        // Types 4 and 5 cannot be replied to. Type 3 depends on the H5 service's reply type, which
        // H5ServiceResp fixes at 1, so any non-null service is replyable. Other rows read the
        // extension from the recent contact, or else the message's local extension.
        if (this.sourceType == 4 || this.sourceType == 5) {
            return false;
        } else if (this.sourceType == 3) {
            return (this.h5Service != null && 1 == this.h5Service.getReplyTypeInt());
        }
        Map<String, Object> map = null;
        if (this.recentContact != null) {
            map = this.recentContact.getExtension();
        } else if (this.imMessage != null) {
            map = this.imMessage.getLocalExtension();
        }
        // Only the string "1" under "isHzImReply" means replyable; a missing key gives null, which
        // is not equal to "1".
        return (map == null) ? false : "1".equals((String) map.get("isHzImReply"));
    }
}
