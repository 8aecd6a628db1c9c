/*
 * Sends four order requests (detail, refund ticket alert, delivery creation and invoice update)
 * and routes each reply to the matching OrderListener method by the tag given when it was sent.
 * The tags are 1, 5, 6 and 8, and onRequestSuccess dispatches on the same numbers, so a new
 * request needs a new tag and a new branch there. Replies whose head holds a result code of zero
 * or less are toasted before dispatch, and any failure only shows a fixed toast. One listener
 * serves all four calls and tells them apart by the method called.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.FlightOrderInfo;
import com.almenex.traval.entity.FlightUpdateInvoiceInfo;
import com.almenex.traval.entity.QueryOrderDetailEntity;
import com.almenex.traval.entity.QueryOrderTicketDetailEntity;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.CreateDeliveryEntity;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.CreateDeliveryResponse;
import com.almenex.traval.request.response.FlightUpdateInvoiceResponse;
import com.almenex.traval.request.response.QueryOrderDetailResponse;
import com.almenex.traval.request.response.QueryOrderTicketDetailResponse;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.entity.InvoiceTitle;
import com.gallalia.entity.MailAddress;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManager extends BaseTravelCallback {
    /**
     * Checked for null before each success dispatch. A manager without a listener still toasts but
     * reports nothing.
     */
    private OrderListener listener;

    public OrderManager(Context context, Dialog dialog, boolean showLoading) {
        super(context, dialog, showLoading);
        this.context = context;
    }

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    /**
     * 查询订单详情
     *
     * @param entity 订单信息
     */
    public void queryOrderDetail(FlightOrderInfo entity) throws JSONException {
        // A null entity sends nothing and calls no listener.
        if (entity != null) {
            RequestBody body = new RequestBody();
            JSONObject json = new JSONObject();
            json.put("MainOrderId", entity.MainOrderId);
            json.put("AgentNo", entity.AgentNo);
            // CompanyNo is left out when blank. A blank MemberId is replaced by
            // DisplayUtils.getMemberId() rather than dropped.
            if (!CommonUtils.isBlank(entity.CompanyNo)) {
                json.put("CompanyNo", entity.CompanyNo);
            }
            if (!CommonUtils.isBlank(entity.MemberId)) {
                json.put("MemberId", entity.MemberId);
            } else {
                json.put("MemberId", DisplayUtils.getMemberId());
            }
            body.params = json;
            // Tag 1 links this request to the onGetOrder branch.
            TravalRequestInfo requestInfo = new TravalRequestInfo(1,
                    "/Order/QueryOrder/", null, body,
                    new QueryOrderDetailResponse(new RequestHead(), new RequestValue()), this);

            TravalHttpRequest.send(context, requestInfo);
        }
    }

    /**
     * 退票弹框提示
     */

    public void queryRefundTicketAlert(FlightOrderInfo entity) throws JSONException {
        if (entity != null) {
            RequestBody body = new RequestBody();
            JSONObject json = new JSONObject();
            json.put("MainOrderId", entity.MainOrderId);
            body.params = json;
            // Tag 5 selects the onGetTicketAlert branch. That branch is the only one that also
            // reports null when the reply is of another type.
            TravalRequestInfo requestInfo = new TravalRequestInfo(5,
                    "/Order/GetRefundTicketAlert/", null, body,
                    new QueryOrderTicketDetailResponse(new RequestHead(), new RequestValue()), this);

            TravalHttpRequest.send(context, requestInfo);
        }
    }

    /**
     * 创建订单快递
     *
     * @param mainOrderId 订单ID
     * @param invoiceTitle 发票信息
     * @param mailAddress 邮寄地址
     * @param seedFee 邮费
     */
    public void createDelivery(String mainOrderId, InvoiceTitle invoiceTitle, MailAddress mailAddress, String seedFee) throws JSONException {
        RequestBody body = new RequestBody();
        JSONObject json = new JSONObject();
        json.put("MainOrderId", mainOrderId);
        // Without a mail address the address keys are left out; the same holds for the three
        // invoice keys when invoiceTitle is null.
        if(mailAddress != null){
            json.put("ReceiverName", mailAddress.ReceiverName);
            json.put("ExpressPhone", mailAddress.Mobile);
            try {
                // Joining the four parts turns a null part into the text null, which replace
                // removes. For example, parts P, null, A and X join to PnullAX and become PAX. The
                // catch stores the plain join instead.
                json.put("Address", (mailAddress.ProvinceChs + mailAddress.CityChs + mailAddress.AreaChs + mailAddress.Address).replace("null", ""));
            } catch (Exception e) {
                json.put("Address", mailAddress.ProvinceChs + mailAddress.CityChs + mailAddress.AreaChs + mailAddress.Address);
            }
            json.put("PostCode", mailAddress.zipCode);
            json.put("AddressId", mailAddress.Id);
        }
        if(invoiceTitle != null) {
            json.put("InvoiceTitle", invoiceTitle.TaxpayerName);
            json.put("TaxNumber", invoiceTitle.TaxpayerNo);
            // The invoice sign comes from Tid here, but from sign in updateInvoiceInfo.
            json.put("InvoiceSign", invoiceTitle.Tid);
        }
        // Added with or without an address. org.json's put drops the key when seedFee is null.
        json.put("SeedFee", seedFee);
        body.params = json;
        TravalRequestInfo requestInfo = new TravalRequestInfo(6,
                "/Order/CreateDeliveryBill/", null, body,
                new CreateDeliveryResponse(new RequestHead(), new RequestValue()), this);

        TravalHttpRequest.send(context, requestInfo);
    }

    /**
     * 发票快递编辑
     *
     * @param mainOrderId 订单ID
     * @param invoiceTitle 发票信息
     * @param mailAddress 邮寄地址
     */
    public void updateInvoiceInfo(String mainOrderId, InvoiceTitle invoiceTitle, MailAddress mailAddress) throws JSONException {
        RequestBody body = new RequestBody();
        JSONObject json = new JSONObject();
        json.put("MainOrderId", mainOrderId);
        if(mailAddress != null) {
            json.put("ReceiverName", mailAddress.ReceiverName);
            json.put("ExpressPhone", mailAddress.Mobile);
            // Here the join is sent as is, without the null removal done in createDelivery.
            json.put("Address", mailAddress.ProvinceChs + mailAddress.CityChs + mailAddress.AreaChs + mailAddress.Address);
            json.put("PostCode", mailAddress.zipCode);
            json.put("AddressId", mailAddress.Id);
        }
        if(invoiceTitle != null) {
            json.put("InvoiceTitle", invoiceTitle.TaxpayerName);
            json.put("TaxNumber", invoiceTitle.TaxpayerNo);
            json.put("InvoiceSign", invoiceTitle.sign);
        }
        body.params = json;
        // Tag 8 pairs with the onUpdateInvoiceInfo branch.
        TravalRequestInfo requestInfo = new TravalRequestInfo(8,
                "/Order/UpdateInvoiceInfo/", null, body,
                new FlightUpdateInvoiceResponse(new RequestHead(), new RequestValue()), this);

        TravalHttpRequest.send(context, requestInfo);
    }


    @Override
    public void onRequestSuccess(TravalResponseParser t, int tag) {
        // A reply the server refused carries its reason in the head; the listener still gets null.
        if (t.getHead().resultCode <= 0) {
            DialogHelper.toast(context, t.getHead().resultMsg);
        }
        // Tags 1, 6 and 8 call the listener only when the reply has the expected response type;
        // otherwise nothing is reported.
        if (tag == 1) {
            if (t instanceof QueryOrderDetailResponse) {
                QueryOrderDetailResponse response = (QueryOrderDetailResponse) t;
                if (listener != null) {
                    listener.onGetOrder(response.queryOrderDetailEntity);
                }
            }
        }else if(tag == 5){
            if(t instanceof QueryOrderTicketDetailResponse){
                QueryOrderTicketDetailResponse response = (QueryOrderTicketDetailResponse)t;
                if(listener != null){
                    listener.onGetTicketAlert(response.queryOrderTicketDetailEntity);
                }
            }else {
                if(listener != null){
                    listener.onGetTicketAlert(null);
                }
            }

        } else if(tag == 6){
            if(t instanceof CreateDeliveryResponse){
                CreateDeliveryResponse response = (CreateDeliveryResponse)t;
                if(listener != null){
                    listener.onCreateDelivery(response.createDeliveryBody);
                }
            }
        } else if(tag == 8) {
            if (t instanceof FlightUpdateInvoiceResponse) {
                FlightUpdateInvoiceResponse response = (FlightUpdateInvoiceResponse)t;
                if (listener != null) {
                    listener.onUpdateInvoiceInfo(response.flightUpdateInvoiceInfo);
                }
            }
        }
    }

    /**
     * A failure of any of the four requests is shown as a toast; msg is the raw reply body, so a
     * fixed text is shown. No listener method is called.
     */
    @Override
    public void onRequestFailed(Throwable throwable, String msg, int tag) {
        DialogHelper.toastRes(context, R.string.msg_210);
    }

    /**
     * Each method receives the parsed entity of one request; onGetTicketAlert may also receive
     * null.
     */
    public interface OrderListener {
        void onCreateDelivery(CreateDeliveryEntity entity);
        void onGetOrder(QueryOrderDetailEntity entity);
        void onGetTicketAlert(QueryOrderTicketDetailEntity entity);
        void onUpdateInvoiceInfo(FlightUpdateInvoiceInfo flightUpdateInvoiceInfo);
    }
}
