/*
 * Searches flights for one query and reports the parsed result, or the failure message, to a
 * FlightSearchListener. queryFlights remembers the data source, wraps the single query in a JSON
 * array inside the request body, and sends it. The success hook echoes the remembered source, and
 * the failure hook sends -1 in its place. setShowLoading switches the base class loading dialog on
 * or off for later progress reports.
 */
package com.almenex.traval.presenter;

import android.app.Dialog;
import android.content.Context;

import com.almenex.traval.entity.FlightSearchResponseBody;
import com.almenex.traval.entity.FlyQueryData;
import com.almenex.traval.request.TravalHttpRequest;
import com.almenex.traval.request.TravalResponseParser;
import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.RequestValue;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.traval.request.response.FlightSearchResponse;

import org.json.JSONArray;
import org.json.JSONException;

public class FlightSearchQuery extends BaseTravelCallback {
    private FlightSearchListener listener;
    /**
     * Set by each queryFlights call and read back in onRequestSuccess, so a reply reports the
     * source of the latest call on this instance.
     */
    private int dataSource;

    public FlightSearchQuery(Context context, Dialog dialog, boolean showLoading) {
        super(context, dialog, showLoading);
        this.context = context;
    }

    public void setListener(FlightSearchListener listener) {
        this.listener = listener;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * 查询航班的基础信息
     */
    public void queryFlights(FlyQueryData data, int dataSource, boolean independentAgent) throws JSONException {
        this.dataSource = dataSource;
        RequestBody body = RequestBody.create();

        JSONArray array = new JSONArray();

        // The search list always holds exactly one entry, at index 0.
        array.put(0, FlyQueryData.buildFlyQueryDataJson(data, independentAgent));

        // Writes straight into body.params, so this relies on create() supplying a ready JSON
        // object.
        body.params.put("DataSource", dataSource);
        body.params.put("NeedSellOut", true);
        body.params.put("appVersion", 11);
        body.params.put("FlightSearchList", array);

        TravalRequestInfo requestInfo = new TravalRequestInfo(1,
                "/Flight/QueryFlight/", null, body,
                new FlightSearchResponse(new RequestHead(), new RequestValue()), this);

        TravalHttpRequest.send(context, requestInfo);
    }

    @Override
    public void onRequestSuccess(TravalResponseParser t, int tag) {
        if (tag == 1) {
            if (t instanceof FlightSearchResponse) {
                FlightSearchResponse response = (FlightSearchResponse) t;
                if (listener != null) {
                    listener.onFlightsLoaded(response.flightSearchBody, null, dataSource);
                }
            }
        }
    }

    @Override
    public void onRequestFailed(Throwable throwable, String msg, int tag) {
        // -1 goes out in place of the stored source, together with a null body and the message.
        listener.onFlightsLoaded(null, msg, -1);
    }

    public interface FlightSearchListener {
        void onFlightsLoaded(FlightSearchResponseBody body, String msg, int dataSource);
    }
}
