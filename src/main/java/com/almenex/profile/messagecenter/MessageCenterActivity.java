/*
 * Requests the notice list for the message type given in the intent and shows each notice as one
 * list row. Both notice-detail callbacks render through showNotices. The loader's other callbacks
 * are required by its interface but do nothing on this screen.
 */
package com.almenex.profile.messagecenter;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almenex.home.request.MessageCenterLoader;
import com.almenex.home.model.Chat163ScenarioAllTeamResp;
import com.almenex.home.model.PushHistoryCountResp;
import com.almenex.notice.model.UnreadCountList;
import com.almenex.profile.messagecenter.model.NoticeDetail;
import com.almenex.profile.messagecenter.model.NoticeDetails;
import com.almenex.utils.AppConstants;
import com.gallalia.Common.AbstractBaseActivity;
import com.gallalia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：按消息类型（extra AppConstants.EXTRA_MSG_TYPE）列出通知
 */
public class MessageCenterActivity extends AbstractBaseActivity implements MessageCenterLoader.MessageCenterCallback {

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_center);
        findViewById(R.id.message_center_back_id).setOnClickListener(v -> finish());
        // Each row's whole string goes into text1, with the line break inside it, and text2 stays
        // empty.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_2, android.R.id.text1, new ArrayList<String>());
        ((ListView) findViewById(R.id.message_center_list_id)).setAdapter(adapter);
        MessageCenterLoader loader = new MessageCenterLoader(this);
        loader.setListener(this);
        // A missing extra is passed on as null.
        loader.requestNoticeList(getIntent().getStringExtra(AppConstants.EXTRA_MSG_TYPE));
    }

    private void showNotices(NoticeDetails details) {
        // Clearing first means a second callback replaces the rows instead of adding to them.
        adapter.clear();
        List<NoticeDetail> list = details != null ? details.getNoticeList() : null;
        if (list != null) {
            for (NoticeDetail detail : list) {
                // A row reads as the send time, two spaces, the title, a line break, then the
                // content. Any null field prints as "null".
                adapter.add(detail.getSendTime() + "  " + detail.getTitle() + "\n" + detail.getContent());
            }
        }
    }

    /**
     * The team ids, push-history count and unread count go unused on this screen.
     */
    @Override
    public void onAllTeamIdsLoaded(Chat163ScenarioAllTeamResp result) {
    }

    @Override
    public void onPushHistoryCountLoaded(PushHistoryCountResp result) {
    }

    @Override
    public void onUnreadCountLoaded(UnreadCountList result) {
    }

    @Override
    public void onNoticeDetailsLoaded(NoticeDetails noticeDetails) {
        showNotices(noticeDetails);
    }

    @Override
    public void onLastNoticeLoaded(NoticeDetails noticeDetails) {
        showNotices(noticeDetails);
    }
}
