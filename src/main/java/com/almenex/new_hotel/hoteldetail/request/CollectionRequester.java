/*
 * Adds a hotel to the user's saved list or removes it, and reports the outcome to a listener.
 * requestCollection picks the endpoint and request code, 1 for add and 2 for remove, then hands
 * the request to ApiClient with this object as the callback. The RequestCallback2 methods below
 * show a loading dialog before the request, pass success or error on, and dismiss the dialog when
 * the request finishes. A dialog passed to the constructor is reused. If none is passed, one is
 * created on the first request and kept for later ones.
 */
package com.almenex.new_hotel.hoteldetail.request;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.HotelDetailResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionRequester implements RequestCallback2 {

    private Context context;
    private CollectionListener listener;
    private Dialog dialog;

    public interface CollectionListener {
        /**
         * islike carries the response's success flag, not the new saved state. status is the
         * request code: 1 for add, 2 for remove.
         */
        void onHotelDetailCollection(boolean islike, int status);
    }


    public CollectionRequester(Context requesterContext, Dialog requesterdialog, CollectionListener collectionListener) {
        context = requesterContext;
        dialog = requesterdialog;
        listener = collectionListener;
    }


    /**
     * like：1 已收藏（取消收藏），其他 未收藏（添加收藏）
     *
     * @param like    是否收藏
     * @param hotelId 酒店ID
     */
    public void requestCollection(int like, final String hotelId) {

        // Offline, only the toast is shown and no request is sent.
        if (!DisplayUtils.isNetworkAvailable(context)) {
            ToastUtils.showCustomToast(context, "无网络");
            return;
        }

        try {
            RequestInfo requestInfo;
            JSONObject param = new JSONObject().put("hotelID", hotelId);
            // Any like value other than 1, including 0, sends an add request.
            int code = 1;
            String requestApi = "/local/guest/AddUsualHotel/";
            // 点击前是否收藏
            if (like == 1) {
                code = 2;
                requestApi = "/local/guest/DelUsualHotel/";
            }

            requestInfo = new RequestInfo(code, requestApi, param, new HotelDetailResponse(), this, true);
            ApiClient.sendRequest(context, requestInfo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onBeforeRequest(int requestCode) {

        switch (requestCode) {
            case 1:
            case 2:
                // A null dialog is created here and stored in the field, so later requests reuse
                // it.
                if (dialog == null) {
                    dialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                }
                // Showing is skipped while the activity is finishing or the dialog is already up,
                // so overlapping requests share one visible dialog.
                if (!DialogHelper.isActivityFinishing(context) && dialog != null &&!dialog.isShowing()) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }

                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int requestCode) {
        switch (requestCode) {
            case 1:
                // A null response produces no callback, so the listener hears nothing for that
                // request.
                if (listener != null && baseResponse != null) {
                    listener.onHotelDetailCollection(baseResponse.isSuccess(), 1);
                }
                break;
            case 2:
                if (listener != null && baseResponse != null) {
                    listener.onHotelDetailCollection(baseResponse.isSuccess(), 2);
                }
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String errorMsg, int requestCode) {

        switch (requestCode) {
            case 1:
            case 2:
                // Add and remove failures show the same error toast. The listener is not called on
                // error.
                ToastUtils.showCustomToast(context, context.getResources().getString(R.string.MSG_ERRORMESSAGE_003));
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Dismissal checks isShowing first, so a request whose dialog never appeared finishes
        // quietly.
        if (dialog != null && dialog.isShowing() && context != null && !DialogHelper.isActivityFinishing(context)){
            dialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int requestCode) {
        return false;
    }
}
