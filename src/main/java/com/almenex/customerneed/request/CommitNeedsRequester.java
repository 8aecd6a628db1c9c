/*
 * Sends two kinds of backend requests, a service-item list and a batch commit of customer needs,
 * and reports their outcomes through a single CommitListener. Each request carries its type code
 * in RequestInfo, and onResponseSuccess switches on that code to decide which listener method to
 * call. commitBatch records the items of the first needs group in pendingBatch before sending. On
 * a successful commit, onBatchCommitted receives those recorded items, so the reply is matched to
 * whatever the latest commitBatch call stored. On failure the listener receives null.
 */
package com.almenex.customerneed.request;

import android.content.Context;

import com.almenex.customerneed.model.ToolsMsgPullInfo;
import com.almenex.customerneed.model.ToolsServiceInfo;
import com.almenex.customerneed.model.ToolsServicePushInfo;
import com.vellavan.model.YKFCustomerNeed;
import com.vellavan.model.YKFCustomerNeeds;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitNeedsRequester implements RequestCallback2 {

    private Context context;
    private CommitListener listener;
    //获取服务项列表
    private final int typeService = 0;
    //提交需求
    private final int typeCommit = 2;

    /**
     * Holds the items of the first group from the most recent commitBatch call and starts as an
     * empty list. It is handed back unchanged on a successful commit, and later commits overwrite
     * it.
     */
    private List<YKFCustomerNeed> pendingBatch;
    private int state = 0;

    public CommitNeedsRequester(Context context) {
        this.context = context;
        pendingBatch = new ArrayList<>();
    }

    /**
     * Posts hotelId, category, roomId and pmsOrderId to the service-list endpoint. The reply is
     * parsed as ToolsServiceInfo and arrives in onResponseSuccess under typeService.
     */
    public void requestServiceList(String hotelId, String categoryId, String roomId, String pmsOrderId) {
        try {
            JSONObject json = new JSONObject();
            json.put("hotelId", hotelId);
            json.put("category", categoryId);
            json.put("roomId", roomId);
            json.put("pmsOrderId", pmsOrderId);
            RequestInfo info = new RequestInfo(typeService, "/local/ykf/getservicelist/", json, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, info, ToolsServiceInfo.class);
        } catch (Exception e) {
        }
    }

    /**
     * Wraps the whole batch in one push payload and sends it under typeCommit. The reply is parsed
     * as ToolsMsgPullInfo.
     */
    public void commitBatch(List<YKFCustomerNeeds> batch) {
        try {

            // Only the first group's items are remembered. For example, with two groups only
            // batch.get(0).items is reported on success. A null or empty batch, or a null first
            // group, leaves pendingBatch at its previous value.
            if (batch != null && batch.size() > 0 && batch.get(0) != null) {
                pendingBatch = batch.get(0).items;
            }

            ToolsServicePushInfo needs = new ToolsServicePushInfo();
            needs.batch = batch;
            // fastjson turns the payload into a JSON string, and org.json then parses that string
            // into the JSONObject that RequestInfo takes. A JSONException is printed and no
            // listener call follows.
            JSONObject json = new JSONObject(com.alibaba.fastjson.JSON.toJSONString(needs));
            BaseResponse baseResponse = new BaseResponse<>();
            RequestInfo info = new RequestInfo(typeCommit, "/local/YKF/commitdemandsbatch/", json, baseResponse, this, true);
            ApiClient.sendRequest(context, info, ToolsMsgPullInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int type) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int type) {
        if(baseResponse.isSuccess()){
            switch (type) {
                case typeService:
                    if(baseResponse.getData() != null
                            && baseResponse.getData() instanceof ToolsServiceInfo){
                        if(listener != null && baseResponse.getData() != null){
                            listener.onServiceLoaded((ToolsServiceInfo) baseResponse.getData());
                        }
                    }
                    break;
                case typeCommit:
                    if(baseResponse.getData() != null
                            && baseResponse.getData() instanceof ToolsMsgPullInfo){
                        if(listener != null){
                            ToolsMsgPullInfo pullInfo = (ToolsMsgPullInfo) baseResponse.getData();
                            if(pullInfo != null && pullInfo.list != null && pullInfo.list.size() > 0){
                                // The commit counts as accepted only when the first entry of the
                                // returned list has code 0. Any other code, or an empty or null
                                // list, reports null.
                                if(pullInfo.list.get(0).getCode() == 0){
                                    listener.onBatchCommitted(pendingBatch);
                                }
                                else{
                                    listener.onBatchCommitted(null);
                                }
                            }
                            else{
                                listener.onBatchCommitted(null);
                            }
                        }
                    }
                    else if(listener != null){
                        listener.onBatchCommitted(null);
                    }
                    break;
            }
        }
        else{
            switch (type) {
                case typeService:
                    if(listener != null){
                        listener.onServiceLoaded(null);
                    }
                    break;
                case typeCommit:
                    if(listener != null){
                        listener.onBatchCommitted(null);
                    }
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

    public void setListener(CommitListener listener) {
        this.listener = listener;
    }

    /**
     * Receives results on the callbacks above. Both methods get null when their request did not
     * succeed.
     */
    public interface CommitListener {
        //服务项列表结果，失败时为null
        void onServiceLoaded(ToolsServiceInfo toolsServiceInfo);

        //提交批量需求结果
        void onBatchCommitted(List<YKFCustomerNeed> batch);

    }
}
