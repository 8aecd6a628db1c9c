/*
 * Sends two comment API requests and routes their outcomes to a CommentCallback. loadCommentForm
 * and submitComment/sendComment build a JSONObject and hand it to ApiClient with this object as
 * the RequestCallback2, tagged by a request code; that code comes back in each callback method to
 * pick the handler. onBeforeRequest shows a shared loading dialog, creating it on first use, and
 * onFinishRequest dismisses it. Successful responses are cast to CommentFormRes or
 * CommentResultRes and passed on, while failed ones only show a toast.
 */
package com.almenex.profile.comment;

import android.app.Dialog;
import android.content.Context;

import com.almenex.profile.comment.model.CommentFormRes;
import com.almenex.profile.comment.model.CommentResultRes;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentRequester implements RequestCallback2 {

    /**
     * Request codes travel inside RequestInfo and come back in the RequestCallback2 methods; as
     * private final ints set from literals they are constant variables, which lets them serve as
     * switch case labels.
     */
    private final int formRequestCode = 1;
    private final int submitRequestCode = 2;

    /**
     * May be null from the constructor; onBeforeRequest then builds one and keeps it here for
     * later requests.
     */
    private Dialog loadingDialog;
    private final Context context;
    private CommentCallback callback;
    /**
     * Starts true and is changed only by submitComment, so a later loadCommentForm shows or skips
     * the dialog according to the last submit call.
     */
    private boolean showLoading = true;

    public CommentRequester(Context context, Dialog loadingDialog, CommentCallback callback) {
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.callback = callback;
    }

    /**
     * The source key is added only when isSource is true; otherwise it is left out of the body. If
     * a JSONException is thrown, the request is never sent and no callback runs.
     */
    public void loadCommentForm(boolean isSource,String rsvnOrderId, String hotelId,
                                String checkinDate, String checkOutDate) {

        try {
            JSONObject jsonObject = new JSONObject();
            if(isSource){
                jsonObject.put("source", "1");
            }
            jsonObject.put("rsvnOrderId", rsvnOrderId);
            jsonObject.put("hotelId", hotelId);
            jsonObject.put("checkinDate", checkinDate);
            jsonObject.put("checkoutDate", checkOutDate);
            ApiClient.sendRequest(context, new RequestInfo(formRequestCode,
                    "/local/Comment/GetCommentForm/", jsonObject,
                    new BaseResponse(), this, true), CommentFormRes.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交点评
     */
    public void submitComment(boolean showLoading, String hotelId, String rsvnOrderId, String commentContent,
                              String checkinDate, String checkoutDate,String NPSScore, String receiveOrderId,
                              String roomNo, String starRank, String roomImg, String commentSource,
                              String IsHotelImg, String IsRoomImg, String RoomRank) {
        // Stored before sending because onBeforeRequest reads this field when the request starts,
        // not the call arguments.
        this.showLoading = showLoading;
        sendComment(hotelId, rsvnOrderId, commentContent, checkinDate, checkoutDate, NPSScore, receiveOrderId, roomNo,
                starRank, roomImg, commentSource, IsHotelImg, IsRoomImg, RoomRank);
    }

    /**
     * 提交点评
     */
    public void sendComment(String hotelId, String rsvnOrderId, String commentContent, String checkinDate,
                            String checkoutDate, String NPSScore, String receiveOrderId, String roomNo,
                            String starRank, String roomImg, String commentSource, String IsHotelImg,
                            String IsRoomImg, String RoomRank) {
        // Several parameters go under different JSON keys: roomImg as points, IsHotelImg as
        // ishotel, IsRoomImg as isreawrd and RoomRank as toimprove. Calling this method directly
        // leaves showLoading at whatever value it last had.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hotelId", hotelId);
            jsonObject.put("rsvnOrderId", rsvnOrderId);
            jsonObject.put("content", commentContent);
            jsonObject.put("checkinDate", checkinDate);
            // The checkout date goes under checkOutDate here, while loadCommentForm sends it as
            // checkoutDate.
            jsonObject.put("checkOutDate", checkoutDate);
            jsonObject.put("npsScore", NPSScore);
            jsonObject.put("receiveOrderId", receiveOrderId);
            jsonObject.put("roomNo", roomNo);
            jsonObject.put("starRank", starRank);
            jsonObject.put("points", roomImg);
            jsonObject.put("commentSource", commentSource);
            jsonObject.put("ishotel", IsHotelImg);
            jsonObject.put("isreawrd", IsRoomImg);
            jsonObject.put("toimprove", RoomRank);
            ApiClient.sendRequest(context, new RequestInfo(submitRequestCode, "/local/Comment/AddComment/",
                    jsonObject, new BaseResponse(), this, true),
                    CommentResultRes.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onBeforeRequest(int requestCode) {
        // Only the two known request codes touch the dialog; any other code falls through and
        // returns false.
        switch (requestCode) {
            case formRequestCode:
            case submitRequestCode:
                // A dialog built here cannot be dismissed by tapping outside it and is kept in the
                // field for later requests.
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                    loadingDialog.setCanceledOnTouchOutside(false);
                }
                // Showing is skipped when the dialog is already visible, so overlapping requests
                // do not call show twice.
                if (showLoading && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {
        // A response that is not a success never reaches the callback; the user only sees the
        // server message as a toast through the application context.
        if (response.isSuccess()) {
            switch (requestCode) {
                case formRequestCode:
                    //加载点评表单数据
                    if (response.getData() != null && response.getData() instanceof CommentFormRes) {
                        if (callback != null) {
                            callback.onFormLoaded((CommentFormRes) response.getData());
                        }
                    }
                    break;
                case submitRequestCode:
                    //提交点评返回数据
                    if (callback != null) {
                        // Unlike the form case, a submit always notifies the callback, passing
                        // null when data is missing or of another type, so onCommentSubmitted must
                        // accept null.
                        if (response.getData() != null && response.getData() instanceof CommentResultRes) {
                            callback.onCommentSubmitted((CommentResultRes) response.getData());
                        } else {
                            callback.onCommentSubmitted((CommentResultRes) null);
                        }
                    }
                    break;
            }

        } else {
            ToastUtils.show(MyApplication.getInstance().getApplicationContext(), response.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable e, String strErrorMsg, int requestCode) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Dismisses for any request code, since both requests share one dialog.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
        return false;
    }

    /**
     * Receives results only on successful responses; either method may be skipped as described in
     * onResponseSuccess.
     */
    public interface CommentCallback {
        void onFormLoaded(CommentFormRes formRes);

        void onCommentSubmitted(CommentResultRes resultRes);

    }
}
