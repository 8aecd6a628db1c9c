/*
 * Sends the home page's banner, discovery-feed, like and share-count requests through ApiClient
 * and is itself the callback for all of them, routing results by record id to the one
 * HomePageListener set through setListener. A successful banner response always reaches the
 * listener, with null when it is not a FrontPageResponse; the discovery feed reports null when its
 * response fails or errors. Like and share-count results are not passed on. The listener stays
 * null until setListener is called, and the callbacks check for that before using it.
 */
package com.almenex.home.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.almenex.found.model.FoundData;
import com.almenex.home.model.FoundShareEntity;
import com.gallalia.Common.UserSession;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.FrontPageResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageRequest implements RequestCallback2 {
    public interface HomePageListener {
        void onGetBannerData(FrontPageResponse frontPageResponse);
        void onGetFoundData(FoundData foundData, int recordId);
    }

    /**
     * Record ids for the banner and share-count requests; the feed and like requests use the
     * literals 2 and 1, and the callbacks match the feed on 2.
     */
    private final int bannerCode = 3;
    private final int shareCountCode = 4;
    private HomePageListener listener;
    private Context context;

    /**
     * Page number from the latest requestFoundPage call.
     */
    private int pageIndex;

    public HomePageRequest(Context context) {
        this.context = context;
    }

    public void setListener(HomePageListener listener) {
        this.listener = listener;
    }

    public void requestBanner(boolean isReLoad) {
        int width = 0;
        int height = 0;
        DisplayMetrics dm = new DisplayMetrics();
        // With a null context no request is sent.
        if (context != null) {
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);

            // 按屏幕密度选择请求的图片尺寸
            if (UserSession.getDensity(context) >= 3) {
                width = 960;
                height = 568;
            } else if (UserSession.getDensity(context) >= 2) {
                width = 720;
                height = 426;
            } else {
                width = 640;
                height = 379;
            }


            try {
                JSONObject object = new JSONObject();
                object.put("queryType", "HOME");
                object.put("width", width);
                object.put("height", height);
                // The city is sent only on a reload and only when a current city is known.
                if (UserSession.currentCity != null && isReLoad) {
                       object.put("CityName", UserSession.currentCity.cityName);
                }

                // The response type is given as a FrontPageResponse instance instead of a data
                // class, which is what the instanceof check in onResponseSuccess tests for.
                RequestInfo requestInfo = new RequestInfo(bannerCode, "/local/App/QueryFronPageInfo/", object, true,
                        new FrontPageResponse(), this);
                ApiClient.sendRequest(context, requestInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestFoundPage(int pager) {
        pageIndex = pager;
        try {
            JSONObject object = new JSONObject();
            // Index and size go out as strings, with the page size fixed at 10.
            object.put("index", "" + pager);
            object.put("size", "10");
            RequestInfo requestInfo = new RequestInfo(2, "/local/found/discovery/", object, new BaseResponse(), this, false);
            ApiClient.sendRequest(context, requestInfo, FoundData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预热点赞数量接口
     * @param id 文章id
     * @param state 1,点赞；0，取消点赞
     */
    public void requestLike(String id, boolean state) {
        // A null or empty id sends nothing.
        if (!TextUtils.isEmpty(id)) {
            try {
                JSONObject object = new JSONObject();
                object.put("id", id);
                // Sends "1" to like and "0" to unlike.
                object.put("isLike", state ? "1" : "0");
                RequestInfo requestInfo = new RequestInfo(1, "/local/found/like/", object, new BaseResponse(), this, true);
                ApiClient.sendRequest(context, requestInfo, String.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void requestShareCount(String id) {
        if (!TextUtils.isEmpty(id)) {
            try {
                JSONObject object = new JSONObject();
                object.put("id", id);
                RequestInfo requestInfo = new RequestInfo(shareCountCode, "/local/found/countshare/", object, new BaseResponse(), this, true);
                ApiClient.sendRequest(context, requestInfo, FoundShareEntity.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onBeforeRequest(int recordId) {
        switch (recordId) {
            case 2:
                if (pageIndex > 1) {
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int recordId) {
        if (response.isSuccess()) {
            switch (recordId) {
                case bannerCode:
                    // A successful banner response of another type still calls the listener, with
                    // null.
                    if(listener != null && response instanceof FrontPageResponse) {
                        listener.onGetBannerData((FrontPageResponse) response);
                    } else {
                        if(listener != null) {
                            listener.onGetBannerData(null);
                        }
                    }
                    break;
                case 2:
                    if (listener != null && response.getData() != null && response.getData() instanceof FoundData) {
                        FoundData data = (FoundData)response.getData();
                        if (listener != null) listener.onGetFoundData(data, recordId);
                    }
                    break;
            }

        } else {
            // A failed feed response passes null data with its record id.
            switch (recordId) {
                case 2:
                    if (listener != null) {
                        listener.onGetFoundData(null, recordId);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String msg, int recordId) {
        // Only the feed reports errors; banner, like and share-count errors reach no listener
        // call.
        switch (recordId) {
            case 2:
                if (listener != null) {
                    listener.onGetFoundData(null, recordId);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int recordId) {

        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int recordId) {
        return false;
    }
}
