/*
 * Drives the order detail screen's server calls: loading inland or outland detail, reissuing a
 * ticket, cancelling, deleting, and deleting a shared order, each sent through ApiClient under its
 * own request code. The RequestCallback2 handlers switch on that code to choose the progress
 * display, the embedded LoadingView for codes 1 and 7 or a dialog for 2 and 4, and to forward
 * parsed results to the OrderDetailCallback. The callback is set separately through setCallback,
 * and until it is set results reach no listener. The showLoading flag is shared between
 * loadOrderDetail, onBeforeRequest and the detail callbacks.
 */
package com.almenex.profile.order;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.almenex.home.entity.GiftBagOrderDetail;
import com.almenex.home.entity.GiftBagOrderDetailParser;
import com.almenex.hotel.order.shareorder.model.OperateShareOrdersResult;
import com.almenex.profile.order.model.OrderDetailOnlineCheckinData;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.OrderInfoResponse2;
import com.gallalia.biz.response.StringResponse;
import com.gallalia.biz.response.TicketResponse;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.TicketEntity;
import com.gallalia.widget.LoadingView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情相关业务Presenter
 *
 */
public class OrderDetailPresenter implements RequestCallback2 {

    private final Context context;
    /**
     * Dialog for the current blocking action; onBeforeRequest replaces it for codes 2 and 4, and
     * the error and finish handlers dismiss whatever it holds.
     */
    private Dialog dialog;
    private OrderDetailCallback callback;
    /**
     * Used without null checks for codes 1 and 7, so detail loads need a non-null view.
     */
    private LoadingView loadingView;
    /**
     * Set by each loadOrderDetail call; when false the LoadingView is not started, and the value
     * is passed on as the isRefresh argument of the detail callbacks.
     */
    boolean showLoading = true;

    public void setCallback(OrderDetailCallback callback) {
        this.callback = callback;
    }

    public OrderDetailPresenter(final Context context, final Dialog dialog, final LoadingView loadingView) {
        this.context = context;
        this.dialog = dialog;
        this.loadingView = loadingView;
    }

    public void loadOrderDetail(final String hotelRegion, final String resno, final String orderId, int isPreviousOrderList, boolean showLoading) {
        this.showLoading = showLoading;
        JSONObject object = new JSONObject();
        String newUrl = "";
        // "outland" picks the outland endpoint; any other value, null included, picks the inland
        // one.
        if ("outland".equals(hotelRegion)) {
            newUrl = "/local/Resv/GetOutlandOrderDetail/";
        } else {
            newUrl = "/local/Resv/GetInlandOrderDetail/";
        }
        try {
            object.put("resNo", resno);
            object.put("orderId", orderId);
            // The flag travels as a string, for example 1 becomes "1".
            object.put("isPreviousOrder", "" + isPreviousOrderList);
            // Code 1 ties the response to the detail case of the handlers and to the LoadingView
            // path.
            ApiClient.sendRequest(context, new RequestInfo(1, newUrl, object, new OrderInfoResponse2(), this, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新出票 订单号
     *
     */
    public void issueTicket(final String resno) {
        try {
            JSONObject object = new JSONObject();
            object.put("resno", resno);
            // Code 4 shows a cancelable progress dialog, and on success the server's string value
            // goes to onTicketIssued.
            ApiClient.sendRequest(context, new RequestInfo(4, "/local/Wallet/IssuingTicket/", object,
                    new StringResponse(), this, true));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 取消订单
     *
     * @param order
     */
    public void cancelOrder(final OrderInfo order, String orderId) {
        // A null order sends nothing and produces no callback.
        if (order != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("resno", order.resno);
                object.put("hotelID", order.hotelID);
                object.put("orderId", orderId);
                String url2 = "";
                // Region picks the cancel endpoint the same way as the detail load; code 2 shows
                // the blocking cancel dialog.
                if ("outland".equals(order.HotelRegion)) {
                    url2 = "/local/Resv/CancelOutlandOrder/";
                } else {
                    url2 = "/local/resv/OrderCancel/";
                }
                ApiClient.sendRequest(context, new RequestInfo(2, url2, object,
                        new BaseResponse(), this, true));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 删除订单
     *
     * @param resno
     * @param orderId
     */
    public void deleteOrder(final String resno, final String orderId) {
        try {
            JSONObject object = new JSONObject();
            object.put("resNo", resno);
            object.put("orderId", orderId);
            // Code 8 has no progress display; its success only calls onOrderDeleted.
            ApiClient.sendRequest(context, new RequestInfo(8, "/local/resv/DeleteOrder/", object,
                    new BaseResponse(), this, true));
            // The order number is logged through the error log with tag "h5" right after the send
            // is issued.
            AppLogger.logError("h5", "删除订单编号：" + resno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除分享住公开的订单 themeGroupId
     *
     * @param orderId
     * @param themeGroupId
     */
    public void deleteShareOrder(final String orderId, final int themeGroupId) {
        try {
            JSONObject object = new JSONObject();
            object.put("orderId", orderId);
            // The group id is sent as a string under shareId, for example 12 becomes "12".
            object.put("shareId", "" + themeGroupId);
            // Passed along with OperateShareOrdersResult.class, which is the type that case 9
            // checks getData() against.
            ApiClient.sendRequest(context, new RequestInfo(9, "/local/resv/DeleteShareOrders/", object,
                    new BaseResponse(), this, true), OperateShareOrdersResult.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onBeforeRequest(int what) {
        switch (what) {
            case 2: // 取消订单
                // Each cancel replaces the dialog field with a new loading dialog that an outside
                // touch cannot dismiss.
                dialog = DialogHelper.showLoadingRes(context, R.string.MSG_BOOKING_019);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                break;
            case 1: // 订单详情
            case 7: // 在线入住
                // With showLoading false the request runs without the loading animation.
                if (showLoading) {
                    loadingView.startLoading();
                }
                break;
            case 4: // 重新出票
                // Replaces the dialog field; setCancelable(true) lets the back key dismiss it.
                dialog = ProgressDialog.show(context, "操作提示", "正在加载订单信息, 请稍等...");
                dialog.setCancelable(true);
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
                    OrderInfoResponse2 orderResponse = (OrderInfoResponse2) result;
                    if (callback != null) {
                        callback.onOrderDetailLoaded(orderResponse.getOrderInfo(), showLoading);
                    }
                    break;
                case 7:
                    loadingView.finished();
                    // Only data of type OrderDetailOnlineCheckinData is forwarded; null or any
                    // other type just finishes the loading view.
                    if (result.getData() != null && result.getData() instanceof OrderDetailOnlineCheckinData) {
                        if (callback != null) {
                            callback.onOnlineCheckinLoaded((OrderDetailOnlineCheckinData) result.getData(), showLoading);
                        }
                    }
                    break;
                case 6://专题订单列表
                    GiftBagOrderDetailParser giftBagParser = (GiftBagOrderDetailParser) result.getData();
                    if (callback != null) {
                        callback.onGiftBagOrdersLoaded(giftBagParser.List);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onOrderCancelled(result);
                    }

                    break;
                case 9:
                    if (result.getData() != null && result.getData() instanceof OperateShareOrdersResult) {
                        OperateShareOrdersResult operateShareOrdersResult = (OperateShareOrdersResult) result.getData();
                        // Three outcomes: a failure with a non-empty message is toasted through
                        // the application context, success calls onOrderDeleted, and a failure
                        // without a message does nothing visible.
                        if (!operateShareOrdersResult.isSuccess() && !CommonUtils.isEmpty(operateShareOrdersResult.getMessage())) {
                            ToastUtils.show(MyApplication.getInstance().getApplicationContext(), operateShareOrdersResult.getMessage());
                        } else if (operateShareOrdersResult.isSuccess()) {
                            if (callback != null) {
                                callback.onOrderDeleted();
                            }
                        }
                    }
                    break;
                case 8:
                    if (callback != null) {
                        callback.onOrderDeleted();
                    }
                    break;
                case 4:
                    StringResponse responses = (StringResponse) result;
                    if (callback != null) {
                        callback.onTicketIssued(responses.getValue());
                    }
                    break;
                case 3:
                    TicketResponse ticketResponse = (TicketResponse) result;
                    if (callback != null) {
                        callback.onTicketLoaded(ticketResponse.getTicket());
                    }
                    break;
                default:
                    break;
            }
        } else {
            // A failed detail load switches the LoadingView to its failure view, a failed check-in
            // load just stops loading, and for every code the server message is displayed.
            if (what == 1) {
                loadingView.showFaildView();
            }
            if (what == 7) {
                loadingView.finished();
            }
            DisplayUtils.showMessage(context, result.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String msg, int what) {
        // The dialog is dismissed here without the activity check that onFinishRequest makes.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        switch (what) {
            // Network errors on the detail load show the failure view and notify
            // onOrderDetailError; for check-in the callback only hears onRequestFinished.
            case 1:
                loadingView.showFaildView();
                if (callback != null) {
                    callback.onOrderDetailError();
                }
                break;
            case 7:
                loadingView.finished();
                if (callback != null) {
                    callback.onRequestFinished();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int what) {
        // Dismissal is skipped when DialogHelper reports the activity unusable.
        if (dialog != null && dialog.isShowing() && DialogHelper.isActivityUsable(context)) {
            dialog.dismiss();
        }
        switch (what) {
            case 1:
            case 7:
                // For the detail and check-in codes this handler finishes the LoadingView and
                // reports onRequestFinished.
                loadingView.finished();
                if (callback != null) {
                    callback.onRequestFinished();
                }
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

    /**
     * 订单详情Callback
     */
    public interface OrderDetailCallback {
        /**
         * isRefresh carries the showLoading value given to loadOrderDetail.
         */
        public void onOrderDetailLoaded(OrderInfo order, boolean isRefresh);

        public void onRequestFinished();

        public void onOrderCancelled(BaseResponse result);

        public void onOrderDetailError();

        public void onTicketLoaded(TicketEntity ticketEntity);

        /**
         * Receives the string value of the reissue response.
         */
        public void onTicketIssued(String orderNo);

        public void onGiftBagOrdersLoaded(List<GiftBagOrderDetail> object);

        public void onOrderDeleted();

        public void onOnlineCheckinLoaded(OrderDetailOnlineCheckinData onlineCheckin, boolean isRefresh);
    }

}
