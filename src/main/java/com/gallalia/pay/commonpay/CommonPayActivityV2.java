/*
 * Generic cashier built on BasePayActivity and PayController. onCreate takes the order from
 * commonOrderInfo, or builds one from businessId and OrderId, then requests inner payments and
 * mix-pay info. The mix-pay response triggers the pay-way load, and showPayView draws only once
 * inner payments, mix-pay info and pay ways are all present. pay() derives a request code from the
 * selected bank's PayType and sends a mixed-payment request. Controller callbacks finish the page
 * on submit success, cancel or a web-Alipay result, and show state text on failure.
 */
package com.gallalia.pay.commonpay;

import android.content.Intent;
import android.os.Bundle;

import com.gallalia.R;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.biz.response.FormResponse;
import com.gallalia.biz.response.OrderPayInfoResponse;
import com.gallalia.biz.response.OrderPayWebAlipayResponse;
import com.gallalia.biz.response.OrderPayWeixinResponse;
import com.gallalia.entity.BankInfo;
import com.gallalia.entity.InnerPayments;
import com.gallalia.entity.OrderInfo;
import com.gallalia.pay.BasePayActivity;
import com.gallalia.pay.commonpay.model.CommonMixPayInfo;
import com.gallalia.pay.commonpay.model.CommonOrderInfo;
import com.gallalia.pay.commonpay.model.PaymentWayInfo;
import com.gallalia.pay.model.HotelPaySortBankInfo;
import com.gallalia.pay.view.CommonMixPayView;
import com.gallalia.pay.view.widget.PayTitleView;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 通用收银台（extras commonOrderInfo, hotelOrderInfo, businessId, fromtype, paySuccessUrl,
 * payCancelUrl; or OrderId + businessId from a link). Returns isPaySuccess, payResultAction, orderId.
 */
public class CommonPayActivityV2 extends BasePayActivity implements PayController.PayCallback {

    private PayController controller;
    private CommonMixPayView mixPayView;
    private CommonOrderInfo orderInfo;
    /**
     * Stays null until showMixPayInfo receives a non-null response, which keeps showPayView from
     * drawing.
     */
    private CommonMixPayInfo mixPayInfo;
    /**
     * Rebuilt from each mix-pay response and passed both to the pay view and to PayBankHelper when
     * the bank list is built.
     */
    private PaymentWayInfo paymentWayInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPayContentView(R.layout.activity_common_pay);
        Intent intent = getIntent();
        orderInfo = (CommonOrderInfo) intent.getSerializableExtra("commonOrderInfo");
        if (orderInfo == null) {
            // Launched from a link, only the business and order ids are known. The title is null
            // and the total 0, so the total is filled later from ResidualPayment.
            orderInfo = new CommonOrderInfo(intent.getStringExtra("businessId"), intent.getStringExtra("OrderId"), null, 0);
        }
        mixPayView = (CommonMixPayView) findViewById(R.id.pay_mix_pay_view);
        mixPayView.setListener(this);
        controller = new PayController(this, orderInfo.getOrderId(), this, null);
        controller.setWxApi(WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false));
        // Both loads start here. The view waits in showPayView until their callbacks have stored
        // the data.
        controller.loadInnerPayments();
        controller.loadCommonMixPayInfo(orderInfo.getBusinessId(), orderInfo.getOrderId(), null);
    }

    @Override
    protected void showPayView() {
        // Returns until all three inputs are present, so callbacks may arrive in any order.
        if (innerPayments == null || mixPayInfo == null || payWays == null) {
            return;
        }
        if (mixPayInfo.TitleInfo != null && mixPayInfo.TitleInfo.Infoes != null) {
            ((PayTitleView) findViewById(R.id.pay_title_view)).setData(mixPayInfo.TitleInfo);
        }
        // Shows the title followed by two spaces when a title exists, then the currency symbol and
        // the total. Without a title only the symbol and amount appear.
        titleTv.setText((orderInfo.getOrderTitle() == null ? "" : orderInfo.getOrderTitle() + "  ")
                + getString(R.string.str_rmb) + orderInfo.getTotalAmount());
        mixPayView.setData(innerPayments, mixPayInfo, paymentWayInfo, orderInfo, null, payWays, selectedBank,
                getString(R.string.str_rmb), this, null, false);
    }

    @Override
    protected void pay() {
        // When thirdPrice is 0 or less, the request goes out with code 11, no third-party way and
        // a plain BaseResponse.
        Integer thirdWay = null;
        int code = 11;
        BaseResponse response = new BaseResponse();
        if (thirdPrice > 0) {
            if (selectedBank == null) {
                stateTv.setText(R.string.pay_choose_way);
                return;
            }
            thirdWay = selectedBank.PayType;
            // PayType 0 maps to code 4 with OrderPayInfoResponse, 2 maps to 5 with
            // OrderPayWeixinResponse, and any other type maps to 17 with FormResponse.
            code = thirdWay == 0 ? 4 : thirdWay == 2 ? 5 : 17;
            response = code == 4 ? new OrderPayInfoResponse() : code == 5 ? new OrderPayWeixinResponse() : new FormResponse();
            // The chosen way is recorded before the payment request is sent.
            controller.recordUserPayInfo(String.valueOf(thirdWay), orderInfo.getOrderId());
        }
        controller.requestCommonMixPay(orderInfo.getBusinessId(), null, thirdWay, code, response, costValueCard, costPoint,
                costRedBag, thirdPrice, false, orderInfo.getTotalAmount(), orderInfo.getOrderTitle());
        // After a code 5 request the state line reads pay_unfinished until a later callback
        // changes it.
        if (code == 5) {
            stateTv.setText(R.string.pay_unfinished);
        }
    }

    @Override
    protected void putResult(Intent data) {
        data.putExtra("orderId", orderInfo.getOrderId());
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the activity's own teardown runs.
        controller.release();
        super.onDestroy();
    }

    @Override
    public void prepareLoad() {
    }

    @Override
    public void openIntent(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void refreshPayState() {
        // Re-fetches mix-pay info, which reloads the pay ways again through showMixPayInfo.
        controller.loadCommonMixPayInfo(orderInfo.getBusinessId(), orderInfo.getOrderId(), null);
    }

    @Override
    public void onSubmitSuccess() {
        finishWithResult(true);
    }

    @Override
    public void onRequestFailed() {
        stateTv.setText(R.string.pay_load_failed);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onCancelPay() {
        finishWithResult(false);
    }

    @Override
    public void showInnerPayments(InnerPayments payments) {
        setInnerPayments(payments);
    }

    @Override
    public void showOrderInfo(OrderInfo info) {
    }

    @Override
    public void showMixPayInfo(CommonMixPayInfo info) {
        // A null response is ignored, leaving the previous data and the view unchanged.
        if (info == null) {
            return;
        }
        mixPayInfo = info;
        paymentWayInfo = new PaymentWayInfo();
        paymentWayInfo.setPaymentWayInfo(info);
        // An order with no known total, such as one built from a link with total 0, takes
        // ResidualPayment as its total. This happens before pay ways are requested for that
        // amount.
        if (orderInfo.getTotalAmount() <= 0) {
            orderInfo.setTotalAmount(info.ResidualPayment);
        }
        // Pay ways are requested only after mix-pay info, because they use the total and the
        // freshly built PaymentWayInfo.
        controller.loadHotelPayWays(orderInfo.getBusinessId(), orderInfo.getTotalAmount(), orderInfo.getOrderTitle());
    }

    @Override
    public void showPayForm(String formContent) {
        stateTv.setText(formContent);
    }

    @Override
    public void showPayResult(OrderPayWebAlipayResponse responseInfo) {
        // The page closes with the response's success flag, whether that flag is true or false.
        finishWithResult(responseInfo.isSuccess());
    }

    @Override
    public void showHotelPayWays(List<BankInfo> bankList, HotelPaySortBankInfo sortResult) {
        // The sort result is ignored. The list is rebuilt from the raw banks together with
        // paymentWayInfo and mixPayInfo, and setPayWays keeps any earlier selection.
        setPayWays(new PayBankHelper(this).buildBankList(bankList, paymentWayInfo, mixPayInfo, false));
    }

    @Override
    protected void showSelectedBank(BankInfo bankInfo) {
        mixPayView.setSelectedThridPayWayView(bankInfo);
    }
}
