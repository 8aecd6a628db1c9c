/*
 * Loads the newer order detail from the client endpoints and reports it to an
 * OrderNewInfoCallback, using the embedded LoadingView as its progress display. loadOrderDetail
 * records showLoading and sends request code 1. onBeforeRequest starts the view only when that
 * flag is set, the success handler finishes the view and forwards the detail with the flag as
 * isRefresh, and the failure paths switch the view to its failure state. The dialog is never
 * created here; a dialog passed to the constructor is only dismissed. The callback comes from
 * setCallback, and without it results reach no listener.
 */
package com.almenex.profile.order;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.OrderNewInfoResponse;
import com.gallalia.widget.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版订单详情Presenter
 *
 */
public class OrderNewDetailPresenter implements RequestCallback2 {

    private final Context context;
    private Dialog dialog;
    private OrderNewInfoCallback callback;
    /**
     * Used without null checks for code 1, so loads need a non-null view.
     */
    private LoadingView loadingView;
    boolean showLoading = true;

    public void setCallback(OrderNewInfoCallback callback) {
        this.callback = callback;
    }

    public OrderNewDetailPresenter(final Context context, final Dialog dialog, final LoadingView loadingView) {
        this.context = context;
        this.dialog = dialog;
        this.loadingView = loadingView;
    }

    public void loadOrderDetail(final String hotelRegion, final String resno, final String orderId, boolean showLoading) {
        this.showLoading = showLoading;
        try {
            JSONObject object = new JSONObject();
            String url = "";
            // "outland" picks the outland endpoint; any other region, null included, picks the
            // inland one.
            if ("outland".equals(hotelRegion)) {
                url = "/client/resv/outLandOrderDetail/";
            } else {
                url = "/client/resv/inlandOrderDetail/";
            }
            object.put("resNo", resno);
            object.put("orderId", orderId);
            ApiClient.sendRequest(context, new RequestInfo(1, url, object, new OrderNewInfoResponse(), this, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int what) {
        switch (what) {
            case 1:
                if (showLoading) {
                    loadingView.startLoading();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse result, int what) {
        if (result.isSuccess()) {
            switch (what) {
                case 1:
                    loadingView.finished();
                    OrderNewInfoResponse orderResponse = (OrderNewInfoResponse) result;
                    if (callback != null) {
                        callback.onOrderDetailLoaded(orderResponse.getOrderNewInfo(), showLoading);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A rejected detail load shows the failure view and the server message;
            // onOrderDetailError is not called on this path.
            if (what == 1) {
                loadingView.showFaildView();
            }
            DisplayUtils.showMessage(context, result.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String msg, int what) {
        // Unlike onFinishRequest, this dismissal does not check whether the activity is usable.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (what) {
            case 1:
                // Network errors both show the failure view and notify onOrderDetailError.
                loadingView.showFaildView();
                if (callback != null) {
                    callback.onOrderDetailError();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int what) {
        if (dialog != null && dialog.isShowing() && DialogHelper.isActivityUsable(context)) {
            dialog.dismiss();
        }
        switch (what) {
            case 1:
                loadingView.finished();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse result, int what) {
        return false;
    }

}
