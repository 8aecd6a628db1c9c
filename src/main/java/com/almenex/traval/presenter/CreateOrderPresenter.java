/*
 * Sends two order calls and reports their results to an OrderListener. createOrder posts params
 * the caller built with request code 2, and bookOrder posts a member id with code 7.
 * onRequestSuccess tells the replies apart by that code and by parser type, then calls
 * onGetFlightOrder or onGetBookOrder. On failure only a create-order call gives visible feedback,
 * as a dialog.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.FlightOrderInfo;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.FlightBookInfo;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.FlightBookResponse;
import com.almenex.traval.request.response.FlightOrderResponse;
import com.gallalia.Common.DialogHelper;

import org.json.JSONObject;

public class CreateOrderPresenter extends BaseTravelCallback {
    public OrderListener listener;
    private String tag = "AirCreateOrderPresanter";

    public void setListener(OrderListener listener) {
        this.listener = listener;
    }

    public CreateOrderPresenter(Context context, Dialog loadingDialog, boolean needRequestToken) {
        super(context, loadingDialog, needRequestToken);
        this.context = context;
    }
    /**
     * The params are sent as given; the FlightOrderResponse parser supplies flightOrderInfo for
     * the listener.
     */
    public void createOrder(JSONObject params){
        RequestBody requesBody = RequestBody.create();
        requesBody.params = params;
        TravalRequestInfo requestInfo = new TravalRequestInfo(2,"/Order/CreateOrder/",null,requesBody, new FlightOrderResponse(new RequestHead(), new RequestValue()),this);
        TravalHttpRequest.send(context,requestInfo);
    }
    /**
     * Any exception while building or sending is caught and dropped, so the caller then gets no
     * callback and no error.
     */
    public void bookOrder(String memberId){
        try {
            RequestBody requestBody = new RequestBody();
            JSONObject params = new JSONObject();
            params.put("MemberId", memberId);
            requestBody.params = params;
            TravalRequestInfo requestInfo = new TravalRequestInfo(7, "/Order/Booking/", null, requestBody, new FlightBookResponse(new RequestHead(), new RequestValue()), this);
            TravalHttpRequest.send(context, requestInfo);
        }catch (Exception ex){

        }
    }


    @Override
    public void onRequestSuccess(TravalResponseParser response,int requestCode) {
        // A reply with the right code but another parser type is ignored, as is a missing
        // listener.
        if(requestCode == 2){//创建订单请求
            if (response instanceof FlightOrderResponse) {
                FlightOrderResponse orderResponse = (FlightOrderResponse) response;
                if (listener != null) {
                    listener.onGetFlightOrder(orderResponse.flightOrderInfo, response.getHead().resultMsg);
                }
            }
        }else if(requestCode == 7){//预定订单请求处理
            if (response instanceof FlightBookResponse) {
                FlightBookResponse bookResponse = (FlightBookResponse) response;
                if (listener != null) {
                    listener.onGetBookOrder(bookResponse.flightBookInfo);
                }
            }
        }

    }

    @Override
    public void onRequestFailed(Throwable e, String errorMsg,int requestCode) {
        // The base class handling runs first. Then a failed create-order call (code 2) shows
        // errorMsg in a titled dialog, and a failed booking shows nothing here. The listener is
        // not called on failure.
        super.onRequestFailed(e, errorMsg, requestCode);
        if(requestCode == 2){
            DialogHelper.showTitledMessage(context,errorMsg, "");
        }
    }

    public interface OrderListener {
        void onGetBookOrder(FlightBookInfo info);
        void onGetFlightOrder(FlightOrderInfo info, String errorMsg);
    }
}
