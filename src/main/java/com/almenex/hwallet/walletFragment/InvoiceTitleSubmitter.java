/*
 * Builds the JSON parameters for a stored-value card invoice title, sends them through ApiClient,
 * and reports the outcome through InvoiceSuccessListener. submitInvoiceTitle assembles the fields
 * and registers this object as the request callback with request type 1. Of the callbacks, only
 * onResponseSuccess acts: it forwards the response's success flag to the listener.
 */
package com.almenex.hwallet.walletFragment;

import android.app.Dialog;
import android.content.Context;

import com.almenex.hwallet.model.HWalletRecommend;
import com.gallalia.Common.StringUtils;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.InvoiceTitle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交储值卡发票抬头信息
 */
public class InvoiceTitleSubmitter implements RequestCallback2 {

    private Context context;
    private Dialog dialog;

    /**
     * Final so it can serve as a constant case label in onResponseSuccess, which matches responses
     * back to this request.
     */
    private final int requestType = 1;

    private InvoiceSuccessListener listener;

    public InvoiceTitleSubmitter(Context context, Dialog dialog, InvoiceSuccessListener listener){
        this.context = context;
        this.dialog = dialog;
        this.listener = listener;
    }

    public void submitInvoiceTitle(InvoiceTitle title) {
        JSONObject param = new JSONObject();
        try {
            String invoiceTitle = title.Title;
            param.put("orderid", title.orderId).put("invoiceTitle", invoiceTitle);

            // TaxpayerNo is preferred and taxPayerId is used when it is empty; the credit code is
            // sent only when neither gives a value, so at most one of taxpayerId and unisocialcode
            // appears.
            String taxpayerNo = StringUtils.isEmptyText(title.TaxpayerNo)?title.taxPayerId:title.TaxpayerNo;
            if(!StringUtils.isEmptyText(taxpayerNo)) {
                param.put("taxpayerId", taxpayerNo);
            }else if(!StringUtils.isEmptyText(title.UnifiedSocialCreditCode)){
                param.put("unisocialcode", title.UnifiedSocialCreditCode);
            }

            if (!StringUtils.isEmptyText(title.ContactAddress)) {
                param.put("address", title.ContactAddress);
                param.put("isElectric","orther");
            }

            // This block runs after the address block, so when both address and email are filled,
            // isElectric ends up as "1"; it keeps the address value only when email is empty.
            if (!StringUtils.isEmptyText(title.email)) {
                param.put("email", title.email);
                param.put("isElectric","1");
            }

            param.put("payId", title.PayID).put("receiver", title.MemberName);

            RequestInfo requestInfo = new RequestInfo(requestType,"/local/guest/AddValueCardInvoiceV2/", param, new BaseResponse(), this, true);
            ApiClient.sendRequest(context, requestInfo, HWalletRecommend.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int i) {
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse baseResponse, int type) {
        switch (type){
            case requestType:
                // The referid argument is always an empty string here; only the success flag
                // carries information.
                if(listener!=null)listener.addValueCardInvoiceV2Success("",baseResponse.isSuccess());
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable throwable, String s, int i) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int i) {
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse baseResponse, int i) {
        return false;
    }

    public interface InvoiceSuccessListener{
        void addValueCardInvoiceV2Success(String referid, boolean success);
    }
}
