/*
 * Fetches notice configuration and unread counts from the server, and makes at most one request a
 * minute unless the caller forces one. requestNoticeConfig can answer from the UnreadCountList
 * cached in AppPreferences when the last successful fetch is under 60 seconds old. Otherwise it
 * builds a JSON body from the stored last-read serials and the first-open time, then sends request
 * type 1 with this object as its callback. onResponseSuccess stamps the fetch time, tags the list
 * with the member id, caches it and hands it to the listener; the other callbacks do nothing.
 */
package com.almenex.notice;

import android.content.Context;

import com.google.gson.Gson;
import com.almenex.notice.model.NoticeLastReadList;
import com.almenex.notice.model.UnreadCountList;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.JsonUtils;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求消息类型、消息未读数据
 */
public class NoticeConfigLoader implements RequestCallback2 {

    private Context context;
    /**
     * Request id given to RequestInfo and matched by case 1 in onResponseSuccess.
     */
    private final int type = 1;
    private UnreadCountCallback listener;

    public interface UnreadCountCallback {
        void onUnreadCountLoaded(UnreadCountList list);
    }

    public NoticeConfigLoader(Context context, UnreadCountCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 请求消息类型
     * @param forceRefresh 是否强制刷新，即无论是否间隔时间1分钟以内，都请求接口
     */
    public void requestNoticeConfig(boolean forceRefresh) {
        // Example: last fetch at 100000 ms and now 130000 ms gives 30000 < 60000, so the cached
        // list is used. With no cached list, the code falls through to the network. The timestamp
        // is written only on a successful type-1 reply, so failed requests never open the
        // one-minute window.
        if (!forceRefresh) {
            long lastTime = AppPreferences.getLong2("lastRequestnNoticeConfigTime", 0L);
            if (System.currentTimeMillis() - lastTime < 60 * 1000) {
                UnreadCountList list = AppPreferences.getUnreadCountList();
                if (list != null) {
                    listener.onUnreadCountLoaded(list);
                    return;
                }
            }
        }
        NoticeLastReadList listread = AppPreferences.getNoticeLastReadList();
        JSONObject jsonObject = new JSONObject();
        try {
            String lastString="";
            if (listread != null) {
                Gson gson = JsonUtils.getGson();
                // The last-read list is sent as one JSON string of Gson text, not as a nested
                // object.
                lastString = gson.toJson(listread);
                jsonObject.put("lastTypedMaxSerial", lastString);
            }
            // appFirstOpenTime is added only when the stored string is non-empty; the preference
            // is read twice, once to test and once to put.
            if(!CommonUtils.isEmpty(AppPreferences.getString2("FirstOpenAppTimeStr",null))){
                jsonObject.put("appFirstOpenTime", AppPreferences.getString2("FirstOpenAppTimeStr",null));
            }
        } catch (JSONException e) {
        }
        // A JSONException from either put is ignored, and the request still goes out with whatever
        // keys were added before it.
        ApiClient.sendRequest(
                context,
                new RequestInfo(type, "/local/Notice/GetNoticeConfigAndUnreadCount/",
                        jsonObject, new BaseResponse(), this, true), UnreadCountList.class);
    }

    @Override
    public boolean onBeforeRequest(int type) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int type) {
        if (response.isSuccess()) {
            switch (type) {
                case 1:
                    if (response.getData() != null
                            && response.getData() instanceof UnreadCountList) {
                        // The time is recorded only once the data has the expected type, which
                        // sets the throttle checked in requestNoticeConfig.
                        AppPreferences.putLong2("lastRequestnNoticeConfigTime", System.currentTimeMillis());
                        UnreadCountList list = (UnreadCountList) response.getData();
                        // Stamps the current member id onto the list before it is cached.
                        list.setMemberId(DisplayUtils.getMemberId());
                        AppPreferences.saveUnreadCountList(list);
                        if (listener != null) {
                            listener.onUnreadCountLoaded(list);
                        }
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String message, int type) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int type) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int type) {
        return false;
    }
}
