/*
 * Wraps an event message in device and session metadata and posts it through ApiClient. upload
 * builds a JSON record of host IP, event time, group, member, device, channel, location, city, app
 * version, model and platform. It nests the message under Msg and sends the record as
 * dataTraceParam. Several values are computed lazily and cached in static fields shared across
 * calls, and the callback methods only return fixed booleans.
 */
package com.almenex.buriedpoint;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.GuestInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class BuriedPointUploader implements RequestCallback2 {

    public static final String TAG = BuriedPointUploader.class.getSimpleName();
    /**
     * Cached across uploads; an empty result from LocalIpHelper leaves it empty, so the lookup is
     * retried on the next call.
     */
    public static String host;    //主机ip地址

    public BuriedPointUploader() {
    }

    public void upload(Context context, final JSONObject msgParams) {
        try {
            Date date = new Date();
            //指定格式化格式
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String eventTime = dateFormat.format(date);
            JSONObject jsonObject = new JSONObject();
            if (TextUtils.isEmpty(host)) {
                host = LocalIpHelper.getLocalIpAddress();
            }
            jsonObject.put("Host", host);
            jsonObject.put("EventTime", eventTime);
            jsonObject.put("GroupID", "yisu");
            // With no GuestInfo instance the MemberID key is left out.
            if (GuestInfo.GetInstance() != null) {
                jsonObject.put("MemberID", GuestInfo.GetInstance().MemberID);
            }
            // deviceNo is fetched again when null or empty, while appVersion below is fetched
            // again only when null.
            if (TextUtils.isEmpty(ApiClient.deviceNo)) {
                ApiClient.deviceNo = DisplayUtils.getDeviceId(context);
            }
            jsonObject.put("DevID", ApiClient.deviceNo);
            jsonObject.put("ChannelID", ApiClient.channel);
            jsonObject.put("Longitude", ApiClient.longitude);
            jsonObject.put("Latitude", ApiClient.latitude);
            // Citycode is present only while DisplayUtils.currentCity is set.
            if (DisplayUtils.currentCity != null) {
                jsonObject.put("Citycode", DisplayUtils.currentCity.getCityId());
            }
            if (ApiClient.appVersion == null) {
                ApiClient.appVersion = DisplayUtils.getAppVersion(context);
            }
            jsonObject.put("Version", ApiClient.appVersion);
            jsonObject.put("Model", Build.MODEL);
            jsonObject.put("Platform", "ANDRIOD");
            if (jsonObject != null) {
                jsonObject.put("Msg", msgParams);
            }

            JSONObject params = new JSONObject();
            params.put("dataTraceParam", jsonObject);

            if (jsonObject instanceof JSONObject) {
                AppLogger.logDebug(TAG, jsonObject.toString());
            } else {
                AppLogger.logDebug(TAG, jsonObject.toString());
            }
            // The request carries mark -200, which comes back in the callbacks, and passing this
            // makes the uploader receive them.
            RequestInfo info = new RequestInfo(-200, "/client/dataTrace/kafka/", params, true, new BaseResponse(), this);
            ApiClient.sendRequest(context, info);
        } catch (Exception e) {
            // upload failures are ignored
        } catch (Throwable t) {
            throw t;
        }
    }

    @Override
    public boolean onBeforeRequest(int mark) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int mark) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse resp, int mark) {
        return true;
    }

    @Override
    public boolean onResponseError(Throwable e, String errInfo, int mark) {
        return true;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse resp, int mark) {
        return false;
    }
}
