/*
 * Sends order requests through ApiClient and turns their callbacks into ResultListener events,
 * with a loading dialog shown while a request runs. requestSlumpNotice posts the order id as
 * request index 4, and that index picks the branch in each callback. A successful response goes by
 * index to the matching listener method. A failed one shows its message as a toast and, for index
 * 4, also reports onSlumpChecked(false). onFinishRequest dismisses the same dialog that
 * onBeforeRequest showed.
 */
package com.almenex.hotel.order.bookingsuccess;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteResponse;
import com.almenex.hotel.order.bookingsuccess.model.CVAlmenexWelfareItems;
import com.almenex.hotel.order.bookingsuccess.model.GetBookCompleteAlertInfo;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.response.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingSuccessRequest implements RequestCallback2 {

    private Context context;

    private ResultListener listener;

    /**
     * May be null at construction; onBeforeRequest then creates one from R.string.MSG_003 and
     * reuses it for later requests.
     */
    private Dialog loadingDialog;

    private boolean requesting = false;

    public BookingSuccessRequest(Context context, ResultListener listener, Dialog loadingDialog) {
        this.context = context;
        this.listener = listener;
        this.loadingDialog = loadingDialog;
    }

    /**
     * Builds {"orderId": orderId} and sends it as index 4 with a plain BaseResponse and this
     * object as callback. If a JSONException is thrown, it is only printed, no request is sent and
     * the listener hears nothing.
     */
    public void requestSlumpNotice(String orderId){
        JSONObject object = new JSONObject();
        try {
            object.put("orderId", orderId);
            RequestInfo requestInfo = new RequestInfo(4,
                    "/local/resv/ResvPriceSlumpNotice/", object, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, requestInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int urlIndex) {
        // Only indices 1, 4, 5 and 6 show the dialog. The isShowing check stops an overlapping
        // request from calling show a second time.
        switch (urlIndex){
            case 1:
            case 4:
            case 5:
            case 6:
                if (loadingDialog == null) {
                    loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                }
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.show();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse resp, int urlIndex) {
        // Index 1 casts the whole response to BookingCompleteResponse, so that request needs that
        // response type. Index 6 and the welfare step check the payload type before casting.
        if(resp.isSuccess()){
            switch (urlIndex){
                case 1: //预订
                    if(listener != null){
                        listener.onBookingResult((BookingCompleteResponse)resp);
                    }
                    return false;
                case 4:
                    if(listener != null){
                        listener.onSlumpChecked(true);
                    }
                    break;
                case 5://获取惠住权益项目
                    break;
                case 6://获取订单完成弹窗信息
                    if(listener != null && resp.getData() != null && resp.getData() instanceof GetBookCompleteAlertInfo){
                        listener.onCompleteAlert((GetBookCompleteAlertInfo)resp.getData());
                    }
                    return false;
                default:
                    return false;
            }
            // Reached only by indices 4 and 5; it fires only when the payload is a
            // CVAlmenexWelfareItems.
            if(listener!=null && resp.getData() != null && resp.getData() instanceof CVAlmenexWelfareItems){
                listener.onWelfareItems((CVAlmenexWelfareItems) resp.getData());
            }
        }else{
            // Every failed response shows its message. Only index 4 also tells the listener, so a
            // caller waiting on the slump check hears true or false.
            ToastUtils.show(context, resp.getMessage());
            switch (urlIndex){
                case 4:
                    if(listener != null){
                        listener.onSlumpChecked(false);
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String jstr, int urlIndex) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int urlIndex) {
        // Clears the busy flag and hides the dialog for every index, including ones that never
        // showed it.
        requesting = false;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse resp, int urlIndex) {
        return false;
    }

    public interface ResultListener{
        void onBookingResult(BookingCompleteResponse response);

        void onWelfareItems(CVAlmenexWelfareItems welfareItems);

        void onCompleteAlert(GetBookCompleteAlertInfo completeAlertInfo);

        void onSlumpChecked(boolean isSuccess);
    }
}
