/*
 * Asks the server for the cabins of one flight and passes the parsed FlightInfo to a
 * CabinListener. queryCabins builds the request from the flight and the two chosen airports and
 * sends it with this presenter as callback. The reply then arrives in onRequestSuccess or
 * onRequestFailed, and each of them calls the listener.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.FlightInfo;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.FlightInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询舱位信息
 */
public class CabinPresenter extends BaseTravelCallback {
    private CabinListener listener;
    private int requestCode;

    public void setListener(CabinListener listener) {
        this.listener = listener;
    }

    public CabinPresenter(Context context, Dialog loadingDialog, boolean needRequestToken) {
        super(context, loadingDialog, needRequestToken);
        this.context = context;
    }

    /**
     * Throws JSONException out of put to the caller. DataSource is sent as a string, and the
     * leading 1 in the request info is the code onRequestSuccess checks.
     */
    public void queryCabins(FlightInfo flightInfo, String departAirport, String arriveAirport) throws JSONException {
        RequestBody requestBody = RequestBody.create();
        JSONObject params = new JSONObject();
        params.put("DataSource", flightInfo.DataSource + "");
        params.put("DepartAirport", departAirport);
        params.put("ArriveAirport", arriveAirport);
        params.put("DepartCity", flightInfo.DeptCityCode);
        params.put("ArriveCity", flightInfo.ArrvCityCode);
        params.put("DepartDate", flightInfo.DeptDateTime);
        params.put("Carrier", flightInfo.CarrierCode);
        params.put("FlightNumber", flightInfo.FlightNumber);
        requestBody.params = params;
        TravalRequestInfo requestInfo = new TravalRequestInfo(1, "/Flight/QueryCabin/", null, requestBody, new FlightInfoResponse(new RequestHead(), new RequestValue()), this);
        TravalHttpRequest.send(context, requestInfo);
    }


    @Override
    public void onRequestSuccess(TravalResponseParser response, int requestCode) {
        if (requestCode == 1 && response instanceof FlightInfoResponse) {
            FlightInfoResponse flightInfoResponse = (FlightInfoResponse) response;
            if (listener != null) {
                // The message comes from the response head; the third argument is the requestCode
                // field, not the callback parameter.
                listener.onGetCanbinList(flightInfoResponse.flightInfo, flightInfoResponse.getHead().resultMsg, this.requestCode);
            }
        }
    }

    @Override
    public void onRequestFailed(Throwable e, String errorMsg, int requestCode) {
        // Unlike the success path, the listener is called with no null check, so setListener must
        // come before a failure can arrive; -1 marks a failure.
        listener.onGetCanbinList(null, errorMsg, -1);
    }

    public interface CabinListener {
        void onGetCanbinList(FlightInfo flightInfo, String errorMsg, int requestCode);
    }
}
