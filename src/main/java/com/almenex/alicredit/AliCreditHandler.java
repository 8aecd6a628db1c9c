/*
 * Drives a credit-stay authorization for a booked order. startAliCredit stores the order and a
 * refresh flag on the shared singleton. It then posts the order number to the bill-creation
 * endpoint and passes the returned middle-page URL to the caller's AuthCallback. When that request
 * fails, or when an authorization result is handed to showResult, the stored pending order decides
 * what happens: with one, the booking-success screen opens and the order is cleared; without one,
 * a titled dialog explains the result. createAliCreditBill posts to the same endpoint without
 * touching pending state, and the static helpers classify orders and turn reason codes into user
 * text.
 */
package com.almenex.alicredit;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.almenex.hotel.order.bookingsuccess.BookOrderSuccessActivity;
import com.almenex.hotel.order.bookingsuccess.model.AliCreditAuthInfo;
import com.almenex.hotel.order.bookingsuccess.model.BookingCompleteLocalDataInfo;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.MiddlePageUrlResponse;
import com.gallalia.entity.OrderInfo;

import org.json.JSONObject;

public class AliCreditHandler {

    /**
     * Created eagerly; pendingOrder and needRefresh live on it so that the static showResult can
     * read state set by startAliCredit.
     */
    private static AliCreditHandler instance = new AliCreditHandler();
    /**
     * Order awaiting an authorization result; set by startAliCredit, then read and reset to null
     * by showResult once it opens the success screen.
     */
    public OrderInfo pendingOrder = null;
    /**
     * Refresh flag passed to startAliCredit, stored alongside pendingOrder.
     */
    public boolean needRefresh = false;

    public static AliCreditHandler getInstance() {
        return instance;
    }

    /**
     * Reports to callback only on a successful response; a business failure shows the server
     * message as a toast and a transport error shows a fixed failure toast, with no navigation. A
     * null resno sends nothing and invokes no callback, and pendingOrder is left untouched.
     */
    public void createAliCreditBill(String resno, final Activity activity, final AuthCallback callback, boolean showWaitDialog) {
        try {
            if (resno != null) {
                JSONObject postData = new JSONObject();
                postData.put("resno", resno);
                // The callback's onStart and onFinish are forwarded from the request's before and
                // finish hooks, so a caller sees both around a sent request.
                ApiClient.sendRequest(activity, new RequestInfo(1, "/local/Pay/CreateAliCreditBill/", postData, new MiddlePageUrlResponse(), new RequestCallback2() {
                    @Override
                    public boolean onBeforeRequest(int tag) {
                        if (callback != null) {
                            callback.onStart();
                        }
                        return false;
                    }

                    @Override
                    public boolean onFinishRequest(int tag) {
                        if (callback != null) {
                            callback.onFinish();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResponseSuccess(BaseResponse response, int tag) {
                        if (response.isSuccess()) {
                            // The cast relies on the MiddlePageUrlResponse passed into RequestInfo
                            // as the expected response type.
                            MiddlePageUrlResponse resp = (MiddlePageUrlResponse) response;
                            if (callback != null) {
                                callback.onSuccess(resp.getMiddlePageUrl());
                            }
                        } else {
                            ToastUtils.show(activity, response.getMessage());
                        }
                        return false;
                    }

                    @Override
                    public boolean onResponseError(Throwable error, String content, int tag) {
                        ToastUtils.show(activity, "信用住授权失败！");
                        return false;
                    }

                    @Override
                    public boolean onResponseAuthChange(BaseResponse response, int tag) {
                        return false;
                    }

                }, true));
            }

        } catch (Exception e) {
            // JSONObject.put declares the checked JSONException, so the body is wrapped; a failure
            // here is only printed and no callback method runs.
            e.printStackTrace();
        }
    }

    /**
     * Stores the order and flag on the singleton before requesting the bill, so a failure path or
     * a later showResult call finds pendingOrder set; a null order is ignored entirely.
     */
    public void startAliCredit(OrderInfo svInfo, final Activity activity, final AuthCallback callback, boolean refresh) {
        if (svInfo != null) {
            // Written through getInstance() so the shared singleton holds the value even when this
            // method runs on another instance.
            getInstance().pendingOrder = svInfo;
            getInstance().needRefresh = refresh;
            requestCreditBill(activity, callback, svInfo.resno);
        }
    }

    /**
     * Sends the same request as createAliCreditBill, but failures go to showResult as FatalFail;
     * because startAliCredit set pendingOrder first, this opens the success page with state 5
     * instead of a toast.
     */
    private void requestCreditBill(final Activity activity, final AuthCallback callback, String orderID) {
        try {
            JSONObject postData = new JSONObject();
            postData.put("resno", orderID);
            ApiClient.sendRequest(activity, new RequestInfo(1, "/local/Pay/CreateAliCreditBill/", postData, new MiddlePageUrlResponse(), new RequestCallback2() {
                @Override
                public boolean onBeforeRequest(int tag) {
                    if (callback != null) {
                        callback.onStart();
                    }
                    return false;
                }

                @Override
                public boolean onFinishRequest(int tag) {
                    if (callback != null) {
                        callback.onFinish();
                    }
                    return false;
                }

                @Override
                public boolean onResponseSuccess(BaseResponse response, int tag) {
                    if (response.isSuccess()) {
                        MiddlePageUrlResponse resp = (MiddlePageUrlResponse) response;
                        if (callback != null) {
                            callback.onSuccess(resp.getMiddlePageUrl());
                        }
                    } else {
                        //跳转下单成功页
                        showResult(activity, EAliCreditResult.EAliCreditTypeFatalFail, "", response.getMessage());
                    }
                    return false;
                }

                @Override
                public boolean onResponseError(Throwable error, String content, int tag) {
                    //跳转下单成功页
                    showResult(activity, EAliCreditResult.EAliCreditTypeFatalFail, "", content);
                    return false;
                }

                @Override
                public boolean onResponseAuthChange(BaseResponse response, int tag) {
                    return false;
                }

            }, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //判断是否信用住离店
    public static boolean isAliCreditLiveOrder(OrderInfo order) {
        boolean result = false;
        if (order != null) {
            // Only flagged orders whose status string is exactly "1" or "4" qualify; a null status
            // or any other value gives false.
            if (order.IsAliCreditLiveOrder && ("1".equals(order.AliCreditLiveOrderStatus) || "4".equals(order.AliCreditLiveOrderStatus))) {
                result = true;
            }
        }
        return result;
    }

    //信用住授权失败提示信息，未知的原因码原样返回
    public static String getReasonMessage(String reasoncode) {
        // Starts as the input so an unrecognized code comes back unchanged, e.g. "X" yields "X".
        String reason = reasoncode;
        // Null or empty codes get a general hint about authorizing in the payment app instead of
        // an empty string.
        if (TextUtils.isEmpty(reasoncode)) {
            reason = "信用住功能使用支付宝客户端授权。若授权失败，请更新到最新版本的支付宝再次授权。";
        } else {
            // Matching is exact and case-sensitive; each known code maps to one fixed user-facing
            // message.
            if (reasoncode.equals("REASON_CODE_NO_CERTIFIE")) {
                reason = "对不起，您还没有实名认证，您可在支付宝客户端-财富-头像-账户详情-身份信息做实名认证（可能要24小时左右生效）";
            } else if (reasoncode.equals("REASON_CODE_ALIPAY_SESAME_SCORE_NOT_ENOUGH")) {
                reason = "亲，您的支付宝芝麻信用有待提高，600分以上可享先住后付哦。";
            } else if (reasoncode.equals("REASON_CODE_NO_BOUND_FAST_PAYMENT")) {
                reason = "对不起，您未绑定快捷支付，您可在支付宝客户端-财富-银行卡点击新增绑定。";
            } else if (reasoncode.equals("REASON_CODE_TRADE_CHECK_IN_NAME_BLACK_USER")) {
                reason = "为了您的账户安全，仅限支付宝持有人预订入住";
            } else if (reasoncode.equals("REASON_CODE_REMAINING_AMOUNT_NOT_ENOUGH")) {
                reason = "对不起，您可以减少一些金额预订哦，多多入住信用住酒店和累计支付宝交易即可提升限额。";
            } else if (reasoncode.equals("REASON_CODE_UNSETTLE_ORDER")) {
                reason = "对不起，您还有很多未结账的订单哦，赶快去入住或结账吧！";
            } else if (reasoncode.equals("REASON_CODE_RISK_USER")) {
                reason = "根据对您账户情况的综合评估，暂时无法预订信用住哦，您可以购买预付/面付商品，感谢您的支持！";
            } else if (reasoncode.equals("REASON_CODE_ERROR_USER")) {
                reason = "卖家或者买家的账号信息异常";
            } else if (reasoncode.equals("REASON_CODE_ERROR_HOTEL")) {
                reason = "酒店状态异常";
            } else if (reasoncode.equals("REASON_CODE_SYSTEM_ERROR")) {
                reason = "对不起，系统君开小差了，请稍候再试。";
            } else if (reasoncode.equals("REASON_CODE_CREATE_ORDER_FAIL")) {
                reason = "下单失败";
            } else if (reasoncode.equals("REASON_CODE_TOKEN_CHECK_FAIL")) {
                reason = "token校验失败";
            } else if (reasoncode.equals("REASON_CODE_EXCEED_UPPER_BOOKING_NIGHTS")) {
                reason = "亲，您预订时长已经超过可预订的最大天数，请酌情缩短入住时间进行购买吧 ！";
            } else if (reasoncode.equals("REASON_CODE_ERROR_SELF")) {
                reason = "必须本人本卡";
            }
        }
        return reason;
    }

    //枚举信用住授权返回结果，
    public enum EAliCreditResult {
        EAliCreditTypeSucc,
        EAliCreditTypeFail,
        EAliCreditTypeFatalFail,
    }

    /**
     * onStart runs before sending, onSuccess receives the middle-page URL only on a successful
     * response, and onFinish runs when the request finishes.
     */
    public interface AuthCallback {

        void onStart();

        void onSuccess(String url);

        void onFinish();
    }

    /**
     * The outcome depends on whether the singleton holds a pending order. With one, the
     * booking-success screen opens carrying the order and an auth info, and activity is finished.
     * Without one, a dialog is built from eAuthType, savedMoney and authResult.
     */
    public static void showResult(Activity activity, EAliCreditResult eAuthType, String savedMoney, String authResult) {
        if (AliCreditHandler.getInstance().pendingOrder != null) {
            // The default 4 covers EAliCreditTypeFail; Succ gives 3 and FatalFail gives 5.
            int aliCreditState = 4;
            if (eAuthType == EAliCreditResult.EAliCreditTypeSucc) {
                aliCreditState = 3;
            } else if (eAuthType == EAliCreditResult.EAliCreditTypeFatalFail) {
                aliCreditState = 5;
            }
            //跳转下单成功页
            AliCreditAuthInfo aliCreditInfo = new AliCreditAuthInfo(true, authResult, CommonUtils.isBlank(savedMoney) ? "" : savedMoney, aliCreditState);
            // The price text is the order total as a string only when positive; a total of 0
            // passes null as the text but still passes 0 as the numeric total.
            BookingCompleteLocalDataInfo completeBookingDataInfo = new BookingCompleteLocalDataInfo(true, false, false, AliCreditHandler.getInstance().pendingOrder.totalPrice > 0 ? AliCreditHandler.getInstance().pendingOrder.totalPrice + "" : null, 0, 0, 0, AliCreditHandler.getInstance().pendingOrder.totalPrice, -1, false, AliCreditHandler.getInstance().pendingOrder, aliCreditInfo);
            Intent rIntent = new Intent(activity, BookOrderSuccessActivity.class);
            rIntent.putExtra("completeBookingDataInfo", completeBookingDataInfo);
            activity.startActivity(rIntent);
            activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.activity_out);
            // Finishing the caller after the transition is set means returning from the success
            // page does not land back on it; pendingOrder is then cleared so the next showResult
            // takes the dialog branch.
            activity.finish();
            // Need clear
            AliCreditHandler.getInstance().pendingOrder = null;
        } else {
            String strTitle = "温馨提示";
            // Fail and FatalFail share the failure title.
            if (eAuthType != EAliCreditResult.EAliCreditTypeSucc) {
                strTitle = "信用住授权失败";
            }
            boolean hasSavedMoney = false;
            // Savings count only when the text is non-empty and not the literal "0"; e.g. "12"
            // counts, while "0" and null do not.
            if (!TextUtils.isEmpty(savedMoney) && !savedMoney.equals("0")) {
                hasSavedMoney = true;
            }
            String result = "";
            // Both Fail and FatalFail are translated through getReasonMessage. Succ without savings
            // ends in the last branch.
            if (eAuthType == EAliCreditResult.EAliCreditTypeSucc && hasSavedMoney) {
                // e.g. Succ with savedMoney "12" shows the success text with 12 inserted before
                // the currency unit.
                result = "信用住授权成功, 为您节省" + savedMoney + "元";
            } else if (eAuthType != EAliCreditResult.EAliCreditTypeSucc) {
                result = AliCreditHandler.getReasonMessage(authResult);
            } else {
                result = "信用住授权成功";
            }
            DialogHelper.showTitledMessage(activity, strTitle, result);
        }
    }
}
