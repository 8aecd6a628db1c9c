/*
 * Fetches a guest's service history and the service-item list, and forwards the parsed results to
 * one ToolsResultListener. Each send method builds a JSON body from hotelId, roomId, pmsOrderId
 * and category, then tags the RequestInfo with a type code. onResponseSuccess switches on that
 * code to pick the listener method. A successful reply with data of the expected class is
 * delivered as is. An unsuccessful reply delivers null, and a successful reply with missing or
 * mistyped data delivers nothing at all.
 */
package com.almenex.customerneed.request;

import android.content.Context;

import com.almenex.customerneed.model.ToolsHistoryInfo;
import com.almenex.customerneed.model.ToolsServiceInfo;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONObject;

/**
 * 服务项历史及服务项列表请求
 */
public class ToolsServiceRequest implements RequestCallback2 {

    private Context context;
    private ToolsResultListener listener;

    /**
     * These codes are echoed back in every callback and select the switch case, so they must stay
     * distinct. The history and retry codes share one handling.
     */
    private final int typeHistory = 0;
    private final int typeHistoryRetry = 1;
    //获取服务项列表
    private final int typeService = 17;

    public ToolsServiceRequest(Context context) {
        this.context = context;
    }

    /**
     * Posts to the service-history endpoint, and the reply is parsed as ToolsHistoryInfo under
     * typeHistory.
     */
    public void requestServiceHistory(String hotelId, String categoryId, String roomId, String pmsOrderId) {
        try {
            JSONObject json = new JSONObject();
            json.put("hotelId", hotelId);
            json.put("roomId", roomId);
            json.put("pmsOrderId", pmsOrderId);
            json.put("category", categoryId);
            RequestInfo info = new RequestInfo(typeHistory, "/local/ykf/getservicehistory/", json, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, info, ToolsHistoryInfo.class);
        } catch (Exception e) {
        }
    }

    public void requestServiceList(String hotelId, String categoryId, String roomId, String pmsOrderId) {
        try {
            JSONObject json = new JSONObject();
            json.put("hotelId", hotelId);
            json.put("category", categoryId);
            json.put("roomId", roomId);
            json.put("pmsOrderId", pmsOrderId);
            // Type 17 routes this reply to the typeService case, where it is parsed as
            // ToolsServiceInfo.
            RequestInfo info = new RequestInfo(typeService, "/local/ykf/getservicelist/", json, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, info, ToolsServiceInfo.class);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onBeforeRequest(int type) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int type) {
        if (baseResponse.isSuccess()) {
            switch (type) {
                case typeHistory:
                    if (baseResponse.getData() != null
                            && baseResponse.getData() instanceof ToolsHistoryInfo) {
                        if (listener != null) {
                            listener.onHistoryLoaded((ToolsHistoryInfo) baseResponse.getData());
                        }
                    }
                    break;
                // The retry code is treated exactly like typeHistory and delivers the same
                // ToolsHistoryInfo.
                case typeHistoryRetry:
                    if (baseResponse.getData() != null
                            && baseResponse.getData() instanceof ToolsHistoryInfo) {
                        if (listener != null) {
                            listener.onHistoryLoaded((ToolsHistoryInfo) baseResponse.getData());
                        }
                    }
                    break;
                case typeService:
                    if (baseResponse.getData() != null
                            && baseResponse.getData() instanceof ToolsServiceInfo) {
                        if (listener != null) {
                            listener.onServiceLoaded((ToolsServiceInfo) baseResponse.getData());
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch (type) {
                case typeHistory:
                    if (listener != null) {
                        listener.onHistoryLoaded(null);
                    }
                    break;
                case typeHistoryRetry:
                    if (listener != null) {
                        listener.onHistoryLoaded(null);
                    }
                    break;
                case typeService:
                    if (listener != null) {
                        listener.onServiceLoaded(null);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String description, int type) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int type) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int type) {
        return false;
    }

    //设置监听器响应
    public void setListener(ToolsResultListener listener) {
        // Only one listener is kept, and it is read when a response arrives. It must be set before
        // replies come back, or the results are dropped.
        this.listener = listener;
    }

    /**
     * A null argument in either method means the request was not successful.
     */
    public interface ToolsResultListener {
        //获取服务项历史
        void onHistoryLoaded(ToolsHistoryInfo toolsHistoryInfo);

        //获取服务项列表
        void onServiceLoaded(ToolsServiceInfo toolsServiceInfo);
    }
}
