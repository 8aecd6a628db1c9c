/*
 * Asks the server for the change rules of a chosen flight and passes the parsed body, or the
 * failure message, to a ChangeRuleListener together with the caller's request code.
 * queryChangeRule builds the JSON from the flight and the two city strings and sends it with this
 * object as callback. The success or failure hook later calls the listener, so setListener must be
 * called before a reply arrives.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.ChangeRuleSearchResponseBody;
import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.ChangeRuleSearchResponse;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 改签 Query
 */
public class ChangeRuleQuery extends BaseTravelCallback {
    /**
     * Holds the constructor's context and is the one passed to TravalHttpRequest.send.
     */
    public Context context5;
    public ChangeRuleListener listener;
    /**
     * 请求标识，回调时原样返回
     */
    public int requestCode;

    public ChangeRuleQuery(Context context, Dialog dialog, boolean showLoading) {
        super(context, dialog, showLoading);
        context5 = context;
    }

    public void setListener(ChangeRuleListener listener) {
        this.listener = listener;
    }

    /**
     * 航班改签检查变更规则
     *
     * @param flightInfo 选择的航班信息entity
     * @param _requestCode 请求标识，回调时原样返回
     * @param rWay 出发城市
     * @param rCity 到达城市
     */
    public void queryChangeRule(FlightInfo flightInfo, int _requestCode, String rWay, String rCity) throws UnsupportedEncodingException, JSONException {
        RequestBody body = new RequestBody();

        // Stored in a field, so each reply carries the code of the latest call on this instance.
        requestCode = _requestCode;
        body.params = buildRequestJson(flightInfo,rWay,rCity);
        // Tag 1 is the value onRequestSuccess checks; replies with any other tag are ignored
        // there.
        TravalRequestInfo requestInfo = new TravalRequestInfo(1,
                "/Flight/QueryChangeRule/", null, body,
                new ChangeRuleSearchResponse(new RequestHead(), new RequestValue()), this);
        TravalHttpRequest.send(context5, requestInfo);
    }

    @Override
    public void onRequestSuccess(TravalResponseParser t, int tag) {
        // A reply with another tag or response type reaches no listener. A matching one passes a
        // null message to mark success.
        if (tag == 1) {
            if (t instanceof ChangeRuleSearchResponse) {
                ChangeRuleSearchResponse response = ((ChangeRuleSearchResponse) t);
                listener.onGetChangeRule(response.changeRuleSearchBody, null,requestCode);
            }
        }
    }

    @Override
    public void onRequestFailed(Throwable throwable, String msg, int tag) {
        listener.onGetChangeRule(null, msg,requestCode);
    }

    /**
     * Each value is read straight off flightInfo, so its checkCabinInfo and PriceInfo_Adult must
     * be non-null. DataSource is sent twice, under DataSource and under SourceType. A
     * JSONException is printed and swallowed, so the object is returned with whatever keys were
     * put before the failure.
     */
    public JSONObject buildRequestJson(FlightInfo flightInfo,String rWay,String rCity) {
        JSONObject json = new JSONObject();

        try {
            json.put("DataSource", flightInfo.DataSource);
            json.put("Carrier", flightInfo.CarrierCode);
            json.put("FlightNo", flightInfo.FlightNumber);
            json.put("SeatClass", flightInfo.checkCabinInfo.RealSubclass);
            json.put("FormCity", rWay);
            json.put("ToCity", rCity);
            json.put("TakeOffTime", flightInfo.DeptDateTime);
            json.put("TicketParPrice", flightInfo.checkCabinInfo.PriceInfo_Adult.Price);
            json.put("SourceType", flightInfo.DataSource);
            json.put("appVersion", 11);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public interface ChangeRuleListener {
        void onGetChangeRule(ChangeRuleSearchResponseBody body, String msg, int requestCode);
    }

}
