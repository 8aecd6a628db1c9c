// Stand-in for the NetEase IM SDK (the IM service is not rebuilt): no IM server is reachable, so it holds no contacts or messages.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MessageBuilder {
    /** An empty message that only marks a session and a time, as the anchor of a history query. */
    public static IMMessage createEmptyMessage(final String sessionId, final SessionTypeEnum sessionType, final long time) {
        return new EmptyMessage(sessionId, sessionType, time);
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new TextMessage(sessionId, sessionType, System.currentTimeMillis(), text);
    }

    private static class TextMessage extends EmptyMessage {
        private final String text;

        TextMessage(String sessionId, SessionTypeEnum sessionType, long time, String text) {
            super(sessionId, sessionType, time);
            this.text = text;
        }

        public MsgTypeEnum getMsgType() { return MsgTypeEnum.text; }
        public String getContent() { return text; }
    }

    private static class EmptyMessage implements IMMessage {
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final long time;

        EmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.time = time;
        }

        public String getSessionId() { return sessionId; }
        public SessionTypeEnum getSessionType() { return sessionType; }
        public MsgDirectionEnum getDirect() { return MsgDirectionEnum.Out; }
        public long getTime() { return time; }
        public MsgTypeEnum getMsgType() { return MsgTypeEnum.undef; }
        public String getContent() { return ""; }
        public String getPushContent() { return ""; }
        public MsgAttachment getAttachment() { return null; }
        public String getFromAccount() { return ""; }
        public String getFromNick() { return ""; }
        /**
         * Each call gives a new empty map, so anything put into it is lost; in the SDK the map
         * comes from the local extension stored with the message.
         */
        public Map<String, Object> getLocalExtension() { return new HashMap<>(); }
    }
}
