/*
 * Sends scenario-list, air-travel delete, comment and room-select requests through ApiClient,
 * tagged with request codes 1, 2, 8 and 9. It turns the hooks it receives back into
 * ScenarioCallback calls. One loading dialog, passed in or created on demand, is shared by all
 * requests. onFinishRequest closes it except for codes 1 and 9, so after a list load the caller
 * closes it with dismissLoading. The silent field is written by both loadScenarioList and
 * requestRoomSelectModule. It decides whether the list request shows the dialog and which loading
 * flag the list and room-select callbacks receive.
 */
package com.almenex.htrip.htripv2;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hotel.onlinecheckin.model.RoomSelectModule;
import com.almenex.htrip.multiphtrip.model.ScenarioListResp;
import com.almenex.profile.comment.model.CommentResultRes;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ScenarioPresenter implements RequestCallback2 {
    private Context context;
    private Dialog loadingDialog;
    private ScenarioCallback callback;
    /**
     * Read when responses arrive, not when requests are sent. Starting the list or room-select
     * request in between changes the flag that the earlier response reports.
     */
    private boolean silent;
    /**
     * Codes 1 and 2 are written as literals below, and 9 also appears as a literal in the failure
     * and error switches. All four values must stay distinct.
     */
    private final int commentRequestCode = 8;
    private final int roomSelectRequestCode = 9;

    public interface ScenarioCallback {
        void onScenarioListLoaded(ScenarioListResp scenarioListResp, boolean isLoadingFlag);
        void onAirTravelDeleted();
        void onCommentSubmitted(CommentResultRes commentResultRes);
        void onRoomSelectLoaded(RoomSelectModule module, boolean isLoading);
        void onRequestError(String message);
    }

    public ScenarioPresenter(Context context, ScenarioCallback callback, Dialog dialog) {
        this.context = context;
        this.callback = callback;
        this.loadingDialog = dialog;
    }

    public void requestRoomSelectModule(String orderId, boolean isSupport, boolean isFinished, boolean isSilence) {
        try {
            // Stored inverted: isSilence true gives silent false. The room-select callbacks report
            // !silent, so onRoomSelectLoaded receives true, the same value that was passed in.
            // Code 9 shows no dialog in onBeforeRequest.
            this.silent = !isSilence;
            JSONObject data = new JSONObject();
            data.put("orderId", orderId);
            // Booleans go to the server as the strings "1" and "0". For example, isSupport true
            // and isFinished false send "1" and "0".
            data.put("isSupport", isSupport ? "1" : "0");
            data.put("isFinished", isFinished ? "1" : "0");

            RequestInfo info = new RequestInfo(roomSelectRequestCode, "/local/hotel/GetRoomSelectModule/", data, new BaseResponse(), this, true);

            ApiClient.sendRequest(context, info, RoomSelectModule.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every argument is sent as given under its own key, except that checkoutDate goes under
     * checkOutDate. The response data is expected as CommentResultRes.
     */
    public void submitComment(String hotelId,
                              String orderId, String content, String checkinDate,
                              String checkoutDate,
                              String npsScore,
                              String receiveOrderId,
                              String roomNo,
                              String starRank,
                              String points,
                              String commentSource,
                              String ishotel,
                              String isreawrd,
                              String toimprove) {
        try {

            JSONObject data = new JSONObject();
            data.put("hotelId", hotelId);
            data.put("rsvnOrderId", orderId);
            data.put("content", content);
            data.put("checkinDate", checkinDate);
            data.put("checkOutDate", checkoutDate);

            data.put("npsScore", npsScore);
            data.put("receiveOrderId", receiveOrderId);
            data.put("roomNo", roomNo);
            data.put("starRank", starRank);
            data.put("points", points);
            data.put("commentSource", commentSource);
            data.put("ishotel", ishotel);
            data.put("isreawrd", isreawrd);
            data.put("toimprove", toimprove);

            RequestInfo info = new RequestInfo(commentRequestCode, "/local/Comment/AddComment/", data, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, info, CommentResultRes.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadScenarioList(boolean isLoadingFlag) {
        this.silent = isLoadingFlag;
        // The list request carries no body. loadScenarioList(true) skips the dialog, and the
        // callback later receives isLoadingFlag false.
        RequestInfo request = new RequestInfo(1, "/local/Scenario/AllList/",
                null, new BaseResponse(), this, true);
        ApiClient.sendRequest(context, request, ScenarioListResp.class);
    }

    public void deleteAirTravel(String orderNo) {
        try {
            JSONObject data = new JSONObject();
            data.put("orderId", orderNo);
            // No response class is given; success is reported through onAirTravelDeleted without
            // any data.
            RequestInfo request = new RequestInfo(2, "/local/Scenario/DeleteAirTravel/", data, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {
        switch (requestCode) {
            case 1:
                if (!silent) {
                    // For the list, the dialog is created without the activity-usable check and
                    // made non-cancelable by outside touch. It is then shown only while the
                    // activity is not finishing.
                    if (loadingDialog == null) {
                        loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    if (!DialogHelper.isActivityFinishing(context)
                            && loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
                break;
            case 2:
            case commentRequestCode:
                // Codes 2 and 8 fall through into default, which only breaks. Code 9 and any other
                // code show no dialog.
                if (loadingDialog == null && DialogHelper.isActivityUsable(context))
                    loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                if (loadingDialog != null && !loadingDialog.isShowing() && DialogHelper.isActivityUsable(context))
                    loadingDialog.show();
            default:
                break;

        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        RoomSelectModule roomSelectModule ;
        if (response.isSuccess()) {
            switch (requestCode) {
                case 1:
                    // A missing or mistyped list body is reported as null rather than dropped. The
                    // loading flag passed is the inverse of silent.
                    if (response.getData() == null || !(response.getData() instanceof ScenarioListResp)) {
                        ScenarioListResp scenarioListResp = null;
                        if (callback != null) {
                            callback.onScenarioListLoaded(scenarioListResp, silent ? false : true);
                        }
                    } else {
                        ScenarioListResp scenarioListResp = (ScenarioListResp) response.getData();
                        if (callback != null) {
                            callback.onScenarioListLoaded(scenarioListResp, silent ? false : true);
                        }
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onAirTravelDeleted();
                    }
                    break;
                case commentRequestCode:
                    if (callback != null) {
                        if (response.getData() == null || !(response.getData() instanceof CommentResultRes)) {
                            CommentResultRes commentResultRes = null;
                            callback.onCommentSubmitted(commentResultRes);
                        } else {
                            CommentResultRes commentResultRes = (CommentResultRes) response.getData();
                            callback.onCommentSubmitted(commentResultRes);
                        }
                    }
                    break;
                case roomSelectRequestCode:
                    // A missing or mistyped module is passed on as null. The callback still runs,
                    // so the caller can always end its loading state.
                    if (response.getData() == null || !(response.getData() instanceof RoomSelectModule)) {
                        roomSelectModule = null;

                    } else {
                        roomSelectModule = (RoomSelectModule) response.getData();
                    }
                    if (callback != null) {
                        callback.onRoomSelectLoaded(roomSelectModule, silent  ? false : true);
                    }
                    break;
                default:

                    break;
            }
        } else {
            // On a business failure, the list reports the server message through onRequestError
            // and room select reports a null module, neither with a toast. Delete and comment
            // failures are only toasted.
            switch (requestCode) {
                case 1:
                    if (callback != null) {
                        callback.onRequestError(response.getMessage());
                    }
                    break;
                case 9:
                    if (callback != null) {
                        roomSelectModule = null;
                        callback.onRoomSelectLoaded(roomSelectModule,silent ? false : true);
                    }
                    break;
                default:
                    ToastUtils.show(context.getApplicationContext(), response.getMessage());
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String message, int requestCode) {
        RoomSelectModule roomSelectModule;
        // Transport errors reach the callback only for codes 1 and 9. Delete and comment report
        // nothing here, though onFinishRequest still closes the dialog.
        switch (requestCode) {
            case 1:
                if (callback != null) {
                    callback.onRequestError(message);
                }
                break;
            case 9:
                if (callback != null){
                    roomSelectModule = null;
                    callback.onRoomSelectLoaded(roomSelectModule,silent ? false : true);
                }

                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // The list and room-select codes leave the dialog open here. After a list load it stays
        // visible until dismissLoading is called or another request's finish closes it.
        switch (requestCode) {
            case 1:
            case 9:
                break;
            default:
                dismissLoading();
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    /**
     * Public because it is the only way to close the dialog after a list load, since
     * onFinishRequest skips code 1.
     */
    public void dismissLoading() {
        if (!DialogHelper.isActivityFinishing(context)
                && loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
