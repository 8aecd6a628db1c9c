/*
 * Runs the hotel-order payment flow against the backend. Each request method builds a JSON
 * parameter object, wraps it in a RequestInfo tagged with a numeric request code and this
 * presenter as callback, and sends it through ApiClient. The RequestCallback2 methods then switch
 * on that code. Before a request, they show a loading dialog or ask the listener to refresh. On
 * success, they cast the typed response and notify the PaymentListener or start Alipay or WeChat
 * payment; on failure they report it. When a request finishes, they dismiss the shared dialog. A
 * successful mix-pay-info response (code 9) chains a pay-ways request (code 2), and prepayId and
 * nonceStr are set only by Alipay (4) or WeChat (5) successes.
 */
package com.gallalia.pay.method;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.almenex.utils.AppLogger;
import com.almenex.webview.HotelFormWebActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.gallalia.Common.AlipayResult;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.FormResponse;
import com.gallalia.biz.response.InnerPaymentsResponse;
import com.gallalia.biz.response.OrderInfoResponse2;
import com.gallalia.biz.response.OrderPayInfoResponse;
import com.gallalia.biz.response.OrderPayWebAlipayResponse;
import com.gallalia.biz.response.OrderPayWeixinResponse;
import com.gallalia.biz.response.PayMethodResponse;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.GuestInfo;
import com.gallalia.entity.InnerPayments;
import com.gallalia.entity.OrderInfo;
import com.gallalia.entity.OrderPayInfo;
import com.gallalia.entity.OrderPayWeixinInfo;
import com.gallalia.entity.PayMethodInfo;
import com.gallalia.pay.model.HotelPaySortBankInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every request built here names this object as its callback, so all results come back through the
 * four overrides below, keyed by the request code given to RequestInfo.
 */
public class PaymentPresenter implements RequestCallback2 {

    private final int payRequestCode=13;
    private Context context;
    /**
     * One dialog slot shared by all requests and the Alipay handler. It may start as the dialog
     * passed to the constructor. It is replaced when a payment code starts with no dialog showing,
     * always for code 4, and after Alipay launches; onFinishRequest dismisses whichever one it
     * holds.
     */
    public Dialog dialog = null;
    /**
     * Fallback order number, used whenever a method receives a null OrderInfo.
     */
    private final String resNo;

    /**
     * Null until a code 4 response (Alipay PayID) or a code 5 response (WeChat prepayid) succeeds.
     */
    private String prepayId;
    /**
     * For Alipay this holds the out-trade number, not a nonce; for WeChat it holds the noncestr.
     */
    private String nonceStr;

    /**
     * 微信支付API
     */
    private IWXAPI wxApi;

    /**
     * Several callback paths call this without a null check (codes 0, 3, 6, 7, 11 and failures),
     * so it must be non-null whenever those codes are used.
     */
    private PaymentListener listener;


    public PaymentPresenter(Context context, String resNo, PaymentListener listener, Dialog dialog) {

        this.context = context;
        this.listener = listener;
        this.resNo = resNo;
        this.dialog = dialog;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    /**
     * Code 12 with String.class, so the response data arrives as a String and case 12 hands it to
     * onHuaweiPayResult. With a null orderInfo, putting a null assureType removes the key, so the
     * request carries only resno.
     */
    public void requestHuaweiPay(OrderInfo orderInfo) {
        try {
            JSONObject parameter = new JSONObject();
            parameter.put("resno", orderInfo == null ? resNo : orderInfo.resno);
            parameter.put("assureType", orderInfo != null ? orderInfo.assureType : null);
            RequestInfo reqInfo = new RequestInfo(12, "/local/Pay/HuaWeiPay/", parameter,
                    new BaseResponse(), this, true);
            ApiClient.sendRequest(context, reqInfo, String.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 10: onBeforeRequest calls listener.onRefresh first, and a success delivers the parsed
     * OrderInfo through onOrderInfoLoaded.
     */
    public void requestOrderDetail() {
        try {
            JSONObject parameter = new JSONObject();
            parameter.put("resno", resNo);
            RequestInfo reqInfo = new RequestInfo(10, "/local/Resv/GetInlandOrderDetail/",
            		parameter, new OrderInfoResponse2(), this, true);
            ApiClient.sendRequest(context, reqInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 0 sends no parameters; like code 10 it triggers onRefresh before sending, and a failure
     * maps to onLoadFailed.
     */
    public void requestInnerPayments() {
        RequestInfo reqInfo = new RequestInfo(0, "/local/guest/GetInnerPayments/", null,
                new InnerPaymentsResponse(), this, true);
        ApiClient.sendRequest(context, reqInfo);
    }

    /**
     * Code 9. If successful, onPayMethodLoaded runs first, and then a non-null PayMethodInfo
     * automatically triggers requestPayWays.
     */
    public void requestMixPayInfo(String thirdWay) {
        JSONObject parameter = new JSONObject();

        try {
            parameter.put("resno", resNo);
            // thirdWay is omitted entirely when empty, rather than sent as an empty string.
            if (!CommonUtils.isEmpty(thirdWay))
                parameter.put("thirdWay", "" + thirdWay);

            RequestInfo reqInfo = new RequestInfo(9, "/local/pay/GetMixPayInfo/",
                    parameter, new PayMethodResponse(), this, true);
            ApiClient.sendRequest(context, reqInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 2 parses data as HotelPaySortBankInfo, which case 2 then checks with instanceof;
     * onFinishRequest also calls onPayWaysFinished for this code.
     */
    public void requestPayWays() {

        RequestInfo reqInfo = new RequestInfo(2, "/local/pay/GetHotelPayWays/", null,
                new BaseResponse(), this, true);
        ApiClient.sendRequest(context, reqInfo, HotelPaySortBankInfo.class);

    }


    /**
     * Code 8 has no case in any callback switch, so it shows no dialog and notifies no listener.
     * It uses the resNo argument, not the field, and sends it under the key "resNo".
     */
    public void recordUserPayInfo(String thirdWay, String resNo) {

        try {
            JSONObject parameter = new JSONObject();
            parameter.put("thirdWay", thirdWay);
            parameter.put("resNo", resNo);
            RequestInfo reqInfo = new RequestInfo(8, "/local/pay/RecordUserPayInfo/",
                    parameter, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, reqInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Code 7 with a caller-built parameter object: it shows the payment loading dialog, success
     * calls onPayProcessed and failure calls onPayFailed.
     */
    public void submitPay(JSONObject parameter) {
        RequestInfo reqInfo = new RequestInfo(7, "/local/pay/pay/", parameter,
                new BaseResponse(), this, true);
        ApiClient.sendRequest(context, reqInfo);
    }

    /**
     * The caller chooses requestcode and the matching response object, and onResponseSuccess casts
     * by code. For example, code 5 must come with an OrderPayWeixinResponse and code 4 with an
     * OrderPayInfoResponse, or the cast throws.
     */
    public void requestOrderMixPay(String validCode,
            Integer thirdWay, int requestcode, BaseResponse response, float PrepaidCardAmount,
            int integralAmount, float payAmount, float chargesAmount,
            boolean isSkeyFirPay,OrderInfo orderInfo,boolean isCreditAuth) {

        JSONObject parameter = new JSONObject();

        try {
            parameter.put("resno", orderInfo == null ? resNo : orderInfo.resno);

            if (orderInfo != null) {
                parameter.put("assureType", orderInfo.assureType);
            }

            if (thirdWay != null)
                parameter.put("thirdWay", thirdWay);
            if (!CommonUtils.isEmpty(validCode))
                parameter.put("ValidCode", validCode);
            // Zero or negative amounts are clamped before being sent as strings: -3.5 becomes
            // "0.0", and a negative integralAmount becomes "0". payAmount and chargesAmount are
            // sent as given, without clamping.
            if (PrepaidCardAmount <= 0)
                PrepaidCardAmount = 0;
            parameter.put("valueCard", String.valueOf(PrepaidCardAmount));

            if (integralAmount <= 0)
                integralAmount = 0;
            if (isSkeyFirPay)
                parameter.put("isUnionFirPay", "1");
            else
                parameter.put("isUnionFirPay", "0");
            parameter.put("point", String.valueOf(integralAmount));

            parameter.put("wallet", String.valueOf(payAmount));

            parameter.put("thirdMon", String.valueOf(chargesAmount));

            // When no GuestInfo instance exists, latestMobile is sent as an empty string instead
            // of being left out.
            GuestInfo guestInfo = GuestInfo.GetInstance();

            if (guestInfo != null)
                parameter.put("latestMobile", guestInfo.Mobile);
            else
            {
                parameter.put("latestMobile", "");
            }
            if(isCreditAuth)
            {
                parameter.put("isCreditAuth", "1");
            }
            else
            {
                parameter.put("isCreditAuth", "0");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This sits outside the try, so even after a JSONException the request goes out with
        // whatever keys were added before the failure.
        RequestInfo reqInfo = new RequestInfo(requestcode, "/local/pay/OrderMixPay/", parameter, response, this, true);
        ApiClient.sendRequest(context, reqInfo);

    }

    /**
     * Unlike OrderMixPay, amount and type are sent as JSON numbers, not strings; the caller
     * supplies the code and response type.
     */
    public void requestCardRecharge(float payAmount, int thirdWay, BaseResponse response, int requestCode) {
        try {
            JSONObject parameter = new JSONObject();
            parameter.put("amount", payAmount);
            parameter.put("type", thirdWay);
            RequestInfo reqInfo = new RequestInfo(requestCode, "/local/pay/CardRecharge/",
                    parameter, response, this, true);
            ApiClient.sendRequest(context, reqInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestArrearagePay(int Requestcode, BaseResponse response, String ValidCode,
            String ReceiveOrderId, String OrderId, String hotelid, float payAmount, int type) {

        try {
            JSONObject parameter = new JSONObject();
            // A null or empty validCode is sent as "" so the key is always present.
            parameter.put("validCode", CommonUtils.isEmpty(ValidCode) ? "" : ValidCode);
            parameter.put("receiveOrderId", ReceiveOrderId);
            parameter.put("OrderId", OrderId);
            parameter.put("hotelid", hotelid);
            parameter.put("payAmount", payAmount);
            parameter.put("type", type);
            RequestInfo reqInfo = new RequestInfo(Requestcode, "/local/Pay/ReceiveArrearagePay/", parameter,
                    response, this, true);
            ApiClient.sendRequest(context, reqInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be set before a code 5 response arrives; otherwise sendWeixinPay builds the request but
     * never sends it.
     */
    public void setWxApi(IWXAPI wxApi) {

        this.wxApi = wxApi;
    }

    @Override
    public boolean onBeforeRequest(int requestCode) {

        // Payment codes reuse a dialog that is already showing rather than stacking a second one.
        // Code 4 always creates a new cancelable ProgressDialog. Codes 0 and 10 show nothing and
        // only ask the listener to refresh.
        switch (requestCode) {
            case 3:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                if (dialog == null || !dialog.isShowing()) {

                    dialog = DialogHelper.showLoadingRes(context, R.string.MSG_PAYMENT_005);
                    dialog.setCancelable(false);
                    dialog.show();
                }
                break;
            case 4:
                dialog = ProgressDialog.show(context, context.getString(R.string.confirm_title),
                        context.getString(R.string.signorder));
                dialog.setCancelable(true);
                dialog.show();
                break;
            case 0:
            case 10:
                listener.onRefresh();
                break;
            case 17:
                if (dialog == null || !dialog.isShowing()) {
                    dialog = DialogHelper.showLoading(context);
                    dialog.setCancelable(false);
                    dialog.show();
                }
            default:
                break;

        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int requestCode) {

        // isSuccess decides the branch. Only the success branch reads the typed payload; the
        // failure branch toasts the server message and maps the code to a failure callback.
        if (response.isSuccess()) {

            switch (requestCode) {

                case 0:
                    InnerPaymentsResponse res = (InnerPaymentsResponse) response;
                    listener.onInnerPaymentsLoaded(res.getInnerPayments());

                    break;

                case 9:

                    PayMethodInfo payMethodInfo = ((PayMethodResponse) response).getPayMethod();
                    if (listener != null) {
                        listener.onPayMethodLoaded(payMethodInfo);
                    }
                    if (payMethodInfo != null) {
                        requestPayWays();
                    }

                    break;

                case 2:

                    if (listener != null) {
                        // The instanceof test also rejects null data, so a payload of another type
                        // is silently ignored and onPayWaysLoaded is not called.
                        if (response.getData() != null && response.getData() instanceof HotelPaySortBankInfo) {
                            HotelPaySortBankInfo bankInfo = (HotelPaySortBankInfo) response.getData();

                            List<BankInfo> hotelPayWayList = bankInfo.HotelPayWayList;
                            // HotelPayWayList must be non-null here. Each Code is parsed into
                            // PayType, and a non-numeric or null Code falls back to 0. For
                            // example, "4" gives PayType 4, which also copies the bank-level
                            // IsOpenUnionPay; "abc" gives 0.
                            for (BankInfo info : hotelPayWayList) {
                                try {
                                    info.PayType = Integer.parseInt(info.Code);
                                } catch (Exception e) {
                                    info.PayType = 0;
                                }
                                
                                if (4 == info.PayType) {
                                	info.IsOpenUnionPay=bankInfo.IsOpenUnionPay;
                                }

                                // The Remark is copied only when non-empty, so an activityTipsStr
                                // already on the entry is otherwise kept.
                                if (!TextUtils.isEmpty(info.Remark)) {
                                    info.activityTipsStr = info.Remark;
                                }
                            }
                            listener.onPayWaysLoaded(hotelPayWayList,bankInfo);
                        }
                    }

                    break;

                case 3:
                    listener.onSubmitSucceeded();
                    break;

                case 6:

                    OrderPayWebAlipayResponse res4 = (OrderPayWebAlipayResponse) response;
                    listener.onArrearagePayResult(res4);

                    break;

                case 7:
                case 11:
                    listener.onPayProcessed();
                    break;

                case 4:
                    OrderPayInfoResponse res5 = (OrderPayInfoResponse) response;
                    // Alipay is launched first, and the ids are recorded only when pay info is
                    // present; a missing pay info leaves the earlier ids untouched.
                    if (res5.getOrderPayInfo() != null) {
                        startAlipay(res5);
                        prepayId = res5.getOrderPayInfo().PayID;
                        nonceStr = res5.getOutTradeNo();
                    }
                    break;
                case 5:
                    OrderPayWeixinInfo payWeixinInfo = ((OrderPayWeixinResponse) response).getOrderPayWeixinInfo();
                    // This is called even with null info; sendWeixinPay checks for that itself.
                    sendWeixinPay(payWeixinInfo);
                    if (payWeixinInfo != null) {
                        nonceStr = payWeixinInfo.noncestr;
                        prepayId = payWeixinInfo.prepayid;
                    }

                    break;
                case 10:

                    if (listener != null) {
                        listener.onOrderInfoLoaded(((OrderInfoResponse2) response).getOrderInfo());
                    }

                    break;

                case 12:
                    if (listener != null) {
                        if (response.getData() != null && response.getData() instanceof String) {
                            listener.onHuaweiPayResult((String) response.getData());
                        }
                    }
                    break;
                case 17:
                    if (response != null) {
                        FormResponse response20130603 = (FormResponse) response;
                        if (response20130603 != null && !TextUtils.isEmpty(response20130603.getForm())) {
                            String form = response20130603.getForm();
                            // This strips the literal four-character text backslash-r-backslash-n,
                            // as it appears escaped in the form string, not real carriage returns.
                            form = form.replace("\\r\\n", "");

                            Intent intent = new Intent(context, HotelFormWebActivity.class);
                            // The listener decides how to start HotelFormWebActivity, which
                            // receives the cleaned form under the HOTELFORMWEB extra.
                            intent.putExtra("HOTELFORMWEB", form);
                            if (listener != null) {
                                listener.openWebForm(intent);
                            }
                        } else {
                            // An empty form only shows a toast; no failure callback is fired.
                            ToastUtils.showWithFallback(context, "解析失败，请重试");
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {

            ToastUtils.show(context, response.getMessage());
            switch (requestCode) {
                case 3:
                case 6:
                case 7:
                case 11:
                case 12:
                case 17:
                    // Codes 4, 5, 8 and 10 fall to default here, so a rejected response for them
                    // fires no listener callback beyond the toast.
                    listener.onPayFailed();
                    break;
                case 0:
                case 2:
                case 9:
                    listener.onLoadFailed();
                    break;

                default:
                    break;
            }

        }

        return false;
    }

    private void startAlipay(OrderPayInfoResponse response) {
        OrderPayInfo orderPayInfo = response.getOrderPayInfo();
        String orderInfo = orderPayInfo.OrderInfo;
        String sign = orderPayInfo.Sign;
        // The Alipay order string is the server's order info with the sign appended as-is. For
        // example, "a=1" and "xyz" give a=1&sign="xyz"&sign_type="RSA".
        String info = String.format("%s&sign=\"%s\"&sign_type=\"RSA\"", orderInfo, sign);

        launchAlipay(info);
    }

    @Override
    public boolean onResponseError(Throwable error, String message, int requestCode) {
        // Transport errors report payment failure only for codes 3, 7, 11 and 17, and load failure
        // for 0, 2 and 9; codes 6 and 12, unlike in onResponseSuccess, fire nothing here.
        switch (requestCode) {
            case 3:
            case 7:
            case 11:
            case 17:
                listener.onPayFailed();
                break;
            case 0:
            case 2:
            case 9:
                listener.onLoadFailed();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onFinishRequest(int requestCode) {
        // Whatever the code, any showing dialog is dismissed, including one created for a
        // different request that is still running.
        switch (requestCode) {
            case 2:
                listener.onPayWaysFinished();
                break;

            default:
                break;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        return false;
    }

    /**
     * The presenter's only outlet. onPaySuccess comes only from an Alipay result of "9000"; WeChat
     * results do not arrive through this class.
     */
    public interface PaymentListener {

        void onPaySuccess();

        void onPayProcessed();

        void onSubmitSucceeded();

        void onPayFailed();

        void onHuaweiPayResult(String result);

        void onRefresh();

        void onInnerPaymentsLoaded(InnerPayments payments);

        void onOrderInfoLoaded(OrderInfo orderInfo);

        void onPayMethodLoaded(PayMethodInfo info);

        void onPayWaysLoaded(List<BankInfo> payWays, HotelPaySortBankInfo hotelPaySortBankInfo);

        void onPayWaysFinished();

        void onArrearagePayResult(OrderPayWebAlipayResponse response);

        void onLoadFailed();

        void openWebForm(Intent intent);
    }

    private void launchAlipay(String info) {

        // paying is true only while pay() runs synchronously and is reset in finally, whether pay
        // returns or throws.
        if (!paying) {
            paying = true;
            try {

                com.payment.alipay.AlipayTask payTask = new com.payment.alipay.AlipayTask(); 
                // 支付结果以 what == 201 的消息回传给 handler
                if (payTask.pay(info, handler, 201, (Activity) context)) {
                    dialog = DialogHelper.showProgressDialog(context, null, context.getString(R.string.jumpAlipay), false);
                }
            } catch (Exception e) {
                // Any exception from starting Alipay, including a context that is not an Activity,
                // ends in this toast and fires no listener callback.
                Toast.makeText(context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
            } finally {
                paying = false;
            }
        }
    }

    boolean paying = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is not dismissed once the host activity is finishing.
            if (!DialogHelper.isActivityFinishing(context)) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            switch (msg.what) {
                case 201: {
                    // The result string from msg.obj is parsed into AlipayResult, and its status
                    // is compared as a string.
                    AlipayResult payResult = new AlipayResult((String) msg.obj);
                    String resultStatus = String.valueOf(payResult.resultStatus);
                    // resultStatus 为“9000”代表支付成功，“8000”代表支付结果确认中
                    try {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            listener.onPaySuccess();
                        } else if (TextUtils.equals(resultStatus, "8000")) {
                            // "8000" only shows a message and calls neither onPaySuccess nor
                            // onPayFailed, so the listener must learn the outcome some other way.
                            DialogHelper.showMessage(context, "支付结果确认中");
                        } else {
                            DialogHelper.showMessage(context, context.getString(R.string.alipayfaild));
                            listener.onPayFailed();
                        }
                    } catch (Exception e) {
                        DialogHelper.showMessage(context, e.getMessage());
                        listener.onPayFailed();
                    }
                    break;
                }

                default:
                    break;

            }
        }

    };

    private void sendWeixinPay(OrderPayWeixinInfo weixinInfo) {

        if (weixinInfo != null) {

             // The fields are copied from the server's prepay response; the timestamp is converted
             // to a string, and packageValue is the fixed value the WeChat SDK expects for app
             // payment.
             PayReq req = new PayReq();
            AppLogger.logError("simon", "商户id:::" + weixinInfo.partnerid);
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = weixinInfo.partnerid;
            req.prepayId = weixinInfo.prepayid;
            req.nonceStr = weixinInfo.noncestr;
            req.timeStamp = String.valueOf(weixinInfo.timestamp);
            req.packageValue = "Sign=WXPay";
            req.sign = weixinInfo.sign;
            AppLogger.logError(
                    "jx",
                    "支付信息：：：：：appId::" + req.appId + "|partnerId::" + req.partnerId + "|prepayId::"
                            + req.prepayId + "|nonceStr::" + req.nonceStr + "|timeStamp::" + req.timeStamp
                            + "|packageValue::" + req.packageValue + "|sign::" + req.sign);

            // Without a wxApi the request is built and logged but never sent, and no failure is
            // reported.
            if (wxApi != null) {

                wxApi.sendReq(req);
            }

        }
    }

	/**
	 * Auth changes are ignored for every request code.
	 */
	@Override
	public boolean onResponseAuthChange(BaseResponse response, int requestCode) {
		return false;
	}

    /**
     * Removes every pending message, including a queued Alipay result, so handleMessage will not
     * touch the dialog or listener afterwards; call it when the host is torn down.
     */
    public void cancelPendingMessages() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
