package com.almenex.home.request;

import android.content.Context;

import com.almenex.home.model.Chat163ScenarioAllTeamResp;
import com.almenex.home.model.PushHistoryCountResp;
import com.almenex.notice.model.NoticeLastReadList;
import com.almenex.notice.model.UnreadCountList;
import com.almenex.profile.messagecenter.model.NoticeDetails;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends message-center requests and routes each reply by its request code: 2 team ids, 4 push
 * history count, 5 notice details, 6 last notice, 7 unread count.
 */
public class MessageCenterLoader implements RequestCallback2 {

    private final int unreadCountType = 7;

    private String allNoticeType = "99";
    /**
     * Sorts recent contacts. Those whose tag has bit 0 set come first, then newer getTime before
     * older. For example, tags 1 and 0 give weights 1 - 0 = 1, so the first contact returns -1 and
     * sorts ahead. The same bit and the same time compare as 0.
     */
    public Comparator<RecentContact> recentContactComparator = new Comparator() {
        public int compare(Object o1, Object o2) {
            return this.compareContacts((RecentContact)o1, (RecentContact)o2);
        }

        public int compareContacts(RecentContact o1, RecentContact o2) {
            // Only bit 0 of the tag counts, so tags 2 and 0 tie here and fall through to the time
            // comparison.
            long time1 = o1.getTag() & 1L;
            long time2 = o2.getTag() & 1L;
            long weights = time1 - time2;
            if(weights != 0L) {
                return weights > 0L?-1:1;
            } else {
                long timeLong = o1.getTime() - o2.getTime();
                return timeLong == 0L?0:(timeLong > 0L?-1:1);
            }
        }
    };

    public interface MessageCenterCallback {
        void onAllTeamIdsLoaded(Chat163ScenarioAllTeamResp result);
        void onPushHistoryCountLoaded(PushHistoryCountResp result);
        void onUnreadCountLoaded(UnreadCountList result);
        void onNoticeDetailsLoaded(NoticeDetails noticeDetails);
        void onLastNoticeLoaded(NoticeDetails noticeDetails);
    }

    private Context context;
    private MessageCenterCallback listener;

    public MessageCenterLoader(Context context) {
        this.context = context;
    }

    public void requestAllTeamIds() {
        RequestInfo requestInfo = new RequestInfo(2, "/local/Scenario/GetAllTeamId/", null, new BaseResponse(), this, false);
        ApiClient.sendRequest(context, requestInfo, Chat163ScenarioAllTeamResp.class);
    }

    /**
     * Always asks for a single item (page 1, size 1). Type "03" is answered through
     * onLastNoticeLoaded. "99" and any other type are answered through onNoticeDetailsLoaded.
     */
    public void requestNoticeList(String noticeTypeCode) {
        try {
            int reqestCode;
            if (allNoticeType.equals(noticeTypeCode)) {
                reqestCode = 5;
            } else if ("03".equals(noticeTypeCode)) {
                reqestCode = 6;
            } else {
                reqestCode = 5;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("noticeTypeCode", noticeTypeCode);
            jsonObject.put("pageIndex", "1");
            jsonObject.put("pageSize", "1");
            RequestInfo requestInfo = new RequestInfo(reqestCode, "/local/Notice/GetNoticeList/", jsonObject,
                    new BaseResponse(), this, true);
            ApiClient.sendRequest(context, requestInfo, NoticeDetails.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取未读数
     */
    public void requestUnreadCount() {
        NoticeLastReadList lastReadList = AppPreferences.getNoticeLastReadList();
        JSONObject jsonObject = new JSONObject();
        try {
            // Each optional field is added only when a value is stored. A JSONException is
            // swallowed, and the request still goes out with whatever fields were already put.
            if(lastReadList != null) {
                jsonObject.put("lastTypedMaxSerial", JsonUtils.getGson().toJson(lastReadList));
            }
            // 首次启动app时间
            if(!CommonUtils.isEmpty(AppPreferences.getString2("FirstOpenAppTimeStr", null))){
                jsonObject.put("appFirstOpenTime", AppPreferences.getString2("FirstOpenAppTimeStr", null));
            }
        } catch(JSONException e) {
        }

        RequestInfo requestInfo = new RequestInfo(unreadCountType, "/local/Notice/GetNoticeConfigAndUnreadCount/", jsonObject,
                new BaseResponse(), this, true);
        ApiClient.sendRequest(context, requestInfo, UnreadCountList.class);
    }

    @Override
    public boolean onBeforeRequest(int requestCode)
    {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode)
    {
        if(baseResponse.isSuccess()) {
            switch (requestCode)
            {
                case 2:
                    // Missing data, or data of another type, is dropped without any callback. The
                    // same holds for every case below.
                    if (baseResponse.getData() != null && baseResponse.getData() instanceof Chat163ScenarioAllTeamResp)
                    {
                        if (listener != null) {
                            listener.onAllTeamIdsLoaded((Chat163ScenarioAllTeamResp) baseResponse.getData());
                        }
                    }
                    break;
                case 4:
                    if (baseResponse.getData() != null && baseResponse.getData() instanceof PushHistoryCountResp) {
                        PushHistoryCountResp info = (PushHistoryCountResp)baseResponse.getData();
                        if (listener != null) {
                            listener.onPushHistoryCountLoaded(info);
                        }
                    }
                    break;
                case 5:
                    if (baseResponse.getData() != null && baseResponse.getData() instanceof NoticeDetails) {
                        NoticeDetails details = (NoticeDetails)baseResponse.getData();
                        if (listener != null) {
                            listener.onNoticeDetailsLoaded(details);
                        }
                    }
                    break;
                case 6:
                    if (baseResponse.getData() != null && baseResponse.getData() instanceof NoticeDetails) {
                        NoticeDetails details = (NoticeDetails)baseResponse.getData();
                        if (listener != null) {
                            listener.onLastNoticeLoaded(details);
                        }
                    }
                    break;
                case unreadCountType:
                    if (baseResponse.getData() != null && baseResponse.getData() instanceof UnreadCountList)
                    {
                        // 请求时间
                        long l = System.currentTimeMillis();
                        // Records when unread counts last arrived. It is written only after a
                        // successful response carrying an UnreadCountList.
                        AppPreferences.putLong2("lastRequestnNoticeConfigTime", l);

                        UnreadCountList unreadList = (UnreadCountList)baseResponse.getData();
                        // The member id is stamped before saving, so the stored counts are tied to
                        // the current member.
                        unreadList.setMemberId(DisplayUtils.getMemberId());// 保存会员ID
                        AppPreferences.saveUnreadCountList(unreadList);
                        listener.onUnreadCountLoaded(unreadList);

                    }
                    break;
            }
        }
        else if(requestCode != 4){
            DisplayUtils.showMessage(context, baseResponse.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String errorMessage, int requestCode)
    {
        return false;
    }

    public boolean onFinishRequest(int requestCode)
    {
        return false;
    }

    public boolean onResponseAuthChange(BaseResponse reponse, int requestcode)
    {
        return false;
    }

    /**
     * With no listener set, replies for codes 2, 4, 5 and 6 are discarded.
     */
    public void setListener(MessageCenterCallback listener){
        this.listener = listener;
    }
}
