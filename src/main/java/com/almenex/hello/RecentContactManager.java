package com.almenex.hello;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * Sums the unread messages of the IM recent contacts and tells the listener (the Hello tab's badge).
 */
public class RecentContactManager {

    public interface UnreadChangeListener {
        void onUnreadCount(boolean hasUnread, int count);

        void onUnreadFlag(boolean hasUnread);
    }

    private static RecentContactManager instance;

    private UnreadChangeListener listener;
    private int unreadCount;

    public static synchronized RecentContactManager getInstance() {
        if (instance == null) {
            instance = new RecentContactManager();
        }
        return instance;
    }

    public void setUnreadChangeListener(UnreadChangeListener listener) {
        this.listener = listener;
    }

    public int getUnreadCount() {
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new UnreadCounter());
        return unreadCount;
    }

    private class UnreadCounter extends RequestCallbackWrapper<List<RecentContact>> {
        @Override
        public void onResult(int code, List<RecentContact> recents, Throwable e) {
            if (code != 200 || recents == null) {
                return;
            }
            int count = 0;
            for (RecentContact r : recents) {
                count += r.getUnreadCount();
            }
            unreadCount = count;
            if (listener != null) {
                listener.onUnreadCount(count > 0, count);
            }
        }
    }
}
