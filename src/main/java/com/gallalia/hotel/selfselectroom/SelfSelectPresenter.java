/*
 * Sends the self-select check-in requests for one reservation through ApiClient: recommended
 * rooms, room lock, order detail, assignment check and unlock. All replies come back to this
 * object's RequestCallback2 methods, which tell them apart by request type. A loading dialog is
 * shown before every request except unlock, and it is closed on success and when the request
 * finishes. Successful results go to whichever of three listeners handles that type, and a failed
 * result becomes a toast. A listener that is still null when its reply arrives means the result is
 * dropped.
 */
package com.gallalia.hotel.selfselectroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.almenex.utils.AppLogger;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.OrderInfoResponse2;
import com.gallalia.biz.response.RecommendChamberListResponse;
import com.gallalia.entity.OrderInfo;
import com.gallalia.hotel.selfselectroom.mode.RecommendChamber;
import com.gallalia.hotel.selfselectroom.view.CVSelfSelectPopupWindow;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfSelectPresenter implements RequestCallback2{

    /**
     * Type codes passed in each RequestInfo and handed back to the callbacks; they must stay
     * distinct.
     */
    private final int REQUEST_RECOMMEND = 0;
    private final int REQUEST_LOCK = 1;
    private final int REQUEST_ORDER_DETAIL = 2;
    private final int REQUEST_ASSIGN = 3;
    private final int REQUEST_UNLOCK = 4;

    private String tag = SelfSelectPresenter.class.getSimpleName();
    private Context context;
    private String resNo;
    private OnRecommendListener recommendListener;
    private OnDataListener dataListener;
    private OnAssignResultListener assignListener;
    /**
     * May be null. onBeforeRequest then creates one and keeps it for later requests.
     */
    protected Dialog loadingDialog;

    /**
     * resNo is sent as "resno" in every request body.
     */
    public SelfSelectPresenter(Context context, String resNo,Dialog loadingDialog){
        this.context = context;
        this.resNo = resNo;
        this.loadingDialog = loadingDialog;

    }

    public void setRecommendListener(OnRecommendListener recommendListener){
        this.recommendListener = recommendListener;
    }
    public void requestRecommendChambers(){
        JSONObject req = new JSONObject();
        try {
            req.put("resno", resNo);
            // The response object is a RecommendChamberListResponse, which is what lets
            // handleRecommendResponse cast it later.
            ApiClient.sendRequest(context,new RequestInfo(REQUEST_RECOMMEND,"/local/CheckIn/GetRecommendChambers/",req,new RecommendChamberListResponse(),this,false));
        } catch (JSONException e) {
            // If building the body fails, nothing is sent and the error is only logged.
            AppLogger.logError(tag, e.getMessage());
        }
    }

    public void setDataListener(OnDataListener dataListener){
        this.dataListener = dataListener;
    }
    /**
     * The chamber numbers are sent as one string, exactly as given. The result reaches
     * OnDataListener.onLockResult.
     */
    public void lockRooms(String selectedChamberNos){

        JSONObject req = new JSONObject();

        try {
            req.put("resno", resNo);
            req.put("selectedChamberNos", selectedChamberNos);

            ApiClient.sendRequest(context, new RequestInfo(REQUEST_LOCK, "/local/CheckIn/LockRooms/",
                    req, new BaseResponse(), this, false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The loaded order reaches OnDataListener.onOrderDetail.
     */
    public void requestOrderDetail(){
        JSONObject req = new JSONObject();

        try {
            req.put("resno", resNo);
            // The response object is an OrderInfoResponse2, which the REQUEST_ORDER_DETAIL branch
            // casts to.
            ApiClient.sendRequest(context,new RequestInfo(REQUEST_ORDER_DETAIL,"/local/Resv/GetInlandOrderDetail/",
                    req,new OrderInfoResponse2(),this,true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The server's result code and message reach OnAssignResultListener.onAssignResult.
     */
    public void checkAssignSuccess(String hotelNo, String selectedChamberNos){
        JSONObject req = new JSONObject();

        try {
            req.put("resno", resNo);
            req.put("hotelId", hotelNo);
            req.put("selectedChamberNos", selectedChamberNos);
            ApiClient.sendRequest(context, new RequestInfo(REQUEST_ASSIGN, "/local/CheckIn/IsAssignSuccess/",
                    req, new BaseResponse(), this, false));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void setAssignListener(OnAssignResultListener assignListener){
        this.assignListener = assignListener;
    }

    /**
     * No dialog is shown for this request, and a successful reply is ignored. A failed reply still
     * shows a toast.
     */
    public void unlockRooms(){
        JSONObject req = new JSONObject();

        try {
            req.put("resno", resNo);

            ApiClient.sendRequest(context, new RequestInfo(REQUEST_UNLOCK, "/local/CheckIn/UnlockRooms/",
                    req, new BaseResponse(), this, false));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    @Override
    public boolean onBeforeRequest(int requestType) {
        // REQUEST_UNLOCK matches no case here, so unlock runs without the loading dialog.
        switch(requestType) {
            case REQUEST_RECOMMEND:
            case REQUEST_LOCK:
            case REQUEST_ORDER_DETAIL:
            case REQUEST_ASSIGN:
                // The dialog is built only once and reused for every later request.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                }
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.show();
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestType) {

        // The dialog is closed before any listener or popup runs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // For every type, a reply that is not a success only shows its message as a toast, and no
        // listener is called.
        if(response.isSuccess()) {
            switch (requestType) {
                case REQUEST_ORDER_DETAIL:
                    // This cast holds because REQUEST_ORDER_DETAIL is only sent with an
                    // OrderInfoResponse2.
                    OrderInfoResponse2 orderInfoResponse2 = (OrderInfoResponse2) response;
                    OrderInfo orderInfo = orderInfoResponse2.getOrderInfo();
                    if(dataListener != null){
                        dataListener.onOrderDetail(orderInfo);
                    }
                    break;
                case REQUEST_RECOMMEND:
                    handleRecommendResponse((RecommendChamberListResponse) response);
                    break;
                case REQUEST_ASSIGN:
                    if(assignListener != null){
                        // Reached only for a successful reply, so the result code passed on comes
                        // from a success.
                        assignListener.onAssignResult(response.getResultCode(),response.getMessage());
                    }
                    break;
                case REQUEST_LOCK:
                    if(dataListener != null){
                        dataListener.onLockResult(response);
                    }
                    break;
                case REQUEST_UNLOCK:
                    break;
            }
        }else{
            ToastUtils.show(context, response.getMessage());
        }

        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String requestUrl, int requestType) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestType) {

        // The isShowing check skips a dialog that onResponseSuccess has already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestType) {
        return false;
    }

    /**
     * Any result code other than 1, 2 or 3 is ignored without feedback.
     */
    private void handleRecommendResponse(RecommendChamberListResponse response){

        // 结果码3返回推荐房间，1、2弹出提示窗口
        switch (response.getResultCode()) {
            case 3:
                if(recommendListener != null){
                    recommendListener.onRecommendLoaded(response.getRecommendChambers());
                }
                break;
            case 1:
            case 2:
                // context must be an Activity, because the cast below needs one to reach its decor
                // view, which anchors the popup.
                CVSelfSelectPopupWindow popupWindow = new CVSelfSelectPopupWindow(context);
                popupWindow.refreshView(response.getResultCode(), response.getMessage());
                popupWindow.show(((Activity)context).getWindow().getDecorView());
                // Choosing to see all rooms in the popup calls onRecommendRefresh. Nothing happens
                // if no recommend listener is set.
                popupWindow.setOnCVSelfSelectPopupWindowListener(new CVSelfSelectPopupWindow.PopupWindowListener() {
                    @Override
                    public void onCheckAllRooms() {

                        if(recommendListener != null){
                            recommendListener.onRecommendRefresh();
                        }
                    }
                });
                break;
        }
    }

    /**
     * onRecommendLoaded receives the rooms from a code-3 reply, and onRecommendRefresh is called
     * from the code-1 or code-2 popup.
     */
    public interface OnRecommendListener{
        public void onRecommendRefresh();
        public void onRecommendLoaded(List<RecommendChamber> recommendChambers);
    }

    /**
     * Receives successful lock and order-detail results.
     */
    public interface OnDataListener{
        public void onLockResult(BaseResponse baseResponse);
        public void onOrderDetail(OrderInfo orderInfo);
    }

    /**
     * Receives the code and message of a successful assignment check.
     */
    public interface OnAssignResultListener{
        public void onAssignResult(int resultCode,String message);
    }

}
