// Stand-in for the NetEase IM SDK (the IM service is not rebuilt): no IM server is reachable, so it holds no contacts; sent messages are kept in their session's history.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgService {
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return new InvocationFuture<List<RecentContact>>(new ArrayList<RecentContact>());
    }

    private static final List<IMMessage> sent = new ArrayList<>();

    /** Keeps the message in its session's history (nothing leaves this device). */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        synchronized (sent) {
            sent.add(message);
        }
        return new InvocationFuture<Void>(null);
    }

    public InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> result = new ArrayList<IMMessage>();
        synchronized (sent) {
            for (int i = sent.size() - 1; i >= 0 && result.size() < limit; i--) {
                IMMessage m = sent.get(i);
                if (m.getSessionId().equals(anchor.getSessionId()) && m.getSessionType() == anchor.getSessionType()
                        && (direction == QueryDirectionEnum.QUERY_OLD ? m.getTime() <= anchor.getTime() : m.getTime() >= anchor.getTime())) {
                    result.add(0, m);
                }
            }
        }
        if (!asc) {
            java.util.Collections.reverse(result);
        }
        return new InvocationFuture<List<IMMessage>>(result);
    }
}
