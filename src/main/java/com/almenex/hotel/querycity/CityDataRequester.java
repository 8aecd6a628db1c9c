/*
 * Fetches the city dictionary from "/local/dict/GetCityData/" through ApiClient and gets the
 * outcome back through the RequestCallback2 hooks it implements. A caller builds it with a context
 * and an optional dialog, sets a CityDataCallback, then calls requestCityData. onBeforeRequest may
 * show the loading dialog, a response hook reports the result to the listener, and onFinishRequest
 * dismisses the dialog. On success the raw response JSON is saved in AppPreferences under a key
 * derived from the source type before the listener receives the parsed CityDataList.
 */
package com.almenex.hotel.querycity;

import android.app.Dialog;
import android.content.Context;

import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;
import com.gallalia.entity.CityDataList;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDataRequester implements RequestCallback2 {

    private Context context;
    /**
     * May be null; onBeforeRequest then creates one lazily, and that instance is kept for later
     * requests.
     */
    private Dialog loadingDialog;
    private CityDataCallback listener;
    /**
     * Request type id given to RequestInfo and matched in every callback switch; 1 is the only
     * type issued here.
     */
    private final int typeCityData = 1;
    /**
     * One flag for all requests, overwritten by each requestCityData call; true keeps
     * onBeforeRequest from showing the dialog.
     */
    private boolean silentRequest = true;

    public interface CityDataCallback {
        void onCityDataLoaded(CityDataList data);

        void onCityDataFailed();
    }

    public CityDataRequester(Context context, Dialog loadingDialog) {
        this.context = context;
        this.loadingDialog = loadingDialog;
    }

    public void setListener(CityDataCallback listener) {
        this.listener = listener;
    }



    /**
     * appTypes is sent as the "source" string and also passed as the last sendRequest argument;
     * onResponseSuccess reads the source type from the response tag. On a JSONException the trace
     * is only printed and nothing is sent, so no callback runs.
     */
    public void requestCityData(String timeStamp, int appTypes, boolean isSilent) {
        silentRequest = isSilent;
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("timeStamp", timeStamp);
            requestData.put("source", "" + appTypes);

            RequestInfo requestInfo = new RequestInfo(typeCityData,
                    "/local/dict/GetCityData/", requestData, isSilent,
                    new BaseResponse(), this);
            ApiClient.sendRequest(context, requestInfo,
                    CityDataList.class, appTypes);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onBeforeRequest(int type) {
        switch (type) {
            case typeCityData:
                if (!silentRequest) {
                    if (loadingDialog == null) {
                        // Created only when a visible request needs it; the finishing check below
                        // still guards the show.
                        loadingDialog = DialogHelper.showLoadingRes(context, R.string.MSG_003);
                        loadingDialog.setCanceledOnTouchOutside(false);
                    }
                    if (!DialogHelper.isActivityFinishing(context) &&
                            !loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseSuccess(BaseResponse response, int type) {
        if (response.isSuccess()) {
            switch (type) {
                case typeCityData:
                    // If the data is another type or the tag is missing or not an Integer, both
                    // the save and the listener call are skipped, so the caller gets neither
                    // callback for that response.
                    if (response.getData() != null
                            && response.getData() instanceof CityDataList
                            && response.getTag() != null
                            && response.getTag() instanceof Integer) {
                        int sourceType = (Integer) response.getTag();
                        String KEY_BASECITY_DATA = AppPreferences.getBaseCityDataKey(sourceType);
                        CityDataList dataList = (CityDataList) response.getData();
                        //保存js
                        AppPreferences.putString2(KEY_BASECITY_DATA, response.rawJson);
                        if (listener != null) {
                            listener.onCityDataLoaded(dataList);
                        }
                    }
                    break;
            }
        } else {
            switch (type) {
                case typeCityData:
                    if (listener != null) {
                        listener.onCityDataFailed();
                    }
                    break;
            }
            // Shown for every unsuccessful response, after the listener's failure callback.
            DisplayUtils.showErrorMessage(context, response.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String msg, int type) {
        switch (type) {
            // Transport errors only notify the listener; no message is displayed here.
            case typeCityData:
                if (listener != null) {
                    listener.onCityDataFailed();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onResponseAuthChange(BaseResponse response, int type) {
        return false;
    }

    @Override
    public boolean onFinishRequest(int type) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        return false;
    }
}
