/*
 * Loads the city list for a source type, either from the server or from the local Room city table,
 * and hands a CityDataListInfo to a CityListCallback. requestCityList sends the stored version for
 * that source and, when offline, answers directly from the database. requestCityListByProject
 * fetches a project's cities and never touches storage. On a full list response, the hot domestic
 * and oversea cities are appended to the main lists with group "热门", the listener is notified, and
 * a background thread replaces the table rows for that source. The listener, dialog, sourceType
 * and silentRequest fields are shared by all requests made through one instance.
 */
package com.almenex.hotel.querycity;

import android.app.Dialog;
import android.content.Context;

import com.almenex.RoomDataBase.database.RoomInfoDataBase;
import com.almenex.model.city.CityDataListInfo;
import com.almenex.model.city.CityInfo;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;
import com.gallalia.biz.RequestCallback2;
import com.gallalia.biz.RequestInfo;
import com.gallalia.biz.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityListRequester implements RequestCallback2 {

    private Context context;
    private Dialog loadingDialog;
    private CityListCallback listener;
    /**
     * Last source type passed to a request method on the online path; onResponseError uses it for
     * the offline fallback, and the project handler stamps it on hot cities.
     */
    private int sourceType;
    /**
     * Type ids given to RequestInfo and matched in each callback switch.
     */
    private final int typeCityList = 1;
    private final int typeCityListByProject = 2;
    /**
     * Overwritten by each request method except the offline path of requestCityList; true keeps
     * the loading dialog hidden.
     */
    private boolean silentRequest = true;

    public interface CityListCallback {
        void onCityListLoaded(CityDataListInfo dataList);
        void onCityListFailed();
    }

    public CityListRequester(Context context, Dialog loadingDialog) {
        this.context = context;
        this.loadingDialog = loadingDialog;
    }

    public void setListener(CityListCallback listener) {
        this.listener = listener;
    }



    public void requestCityList(String timeStamp, int appTypes, boolean isSilent) {
        // Offline, the listener receives the cached domestic and oversea rows synchronously, and
        // sourceType and silentRequest keep the values set by earlier calls.
        if (!DisplayUtils.isNetworkAvailable(context)) {
            CityDataListInfo dataListSrc = new CityDataListInfo();
            deliverLocalCities(appTypes, dataListSrc);
        } else {
            sourceType = appTypes;
            silentRequest = isSilent;
            try {
                // Version that onResponseSuccess stored under "cityInfoVersion" plus the source,
                // e.g. "cityInfoVersion8" for appTypes 8.
                String cityVer = AppPreferences.getString2("cityInfoVersion"
                        + appTypes, "");

                List<CityInfo> localCities = RoomInfoDataBase.getInstance(MyApplication.getInstance())
                        .cityDao().findByDomesticAndSourceType(true, appTypes);

                // When the table holds no domestic rows for this source, an empty version is sent
                // instead of the stored one.
                if(localCities==null || (localCities!=null&& localCities.size()<=0)){
                    cityVer="";
                }

                if(localCities!=null)  localCities.clear();

                JSONObject requestData = new JSONObject();
                requestData.put("timeStamp", timeStamp);
                requestData.put("source", "" + appTypes);
                requestData.put("currentVer", cityVer);
                RequestInfo requestInfo = new RequestInfo(typeCityList,
                        "/client/city/getCityList/", requestData, isSilent,
                        new BaseResponse(), this);
                ApiClient.sendRequest(context, requestInfo,
                        CityDataListInfo.class, appTypes);
            } catch (JSONException ex) {
            }
        }
    }

    /**
     * Fills dataListSrc in place with the domestic (true) and oversea (false) rows of the source
     * type, replacing any lists it held, then notifies the listener; with no listener the result
     * is discarded.
     */
    private void deliverLocalCities(int appTypes, CityDataListInfo dataListSrc) {
        List<CityInfo> localCities = RoomInfoDataBase.getInstance(MyApplication.getInstance())
                .cityDao().findByDomesticAndSourceType(true, appTypes);
        List<CityInfo> oversea = RoomInfoDataBase.getInstance(MyApplication.getInstance())
                .cityDao().findByDomesticAndSourceType(false, appTypes);
        dataListSrc.setDomestic(localCities);
        dataListSrc.setOversea(oversea);

        if (listener != null) {
            listener.onCityListLoaded(dataListSrc);
        }
    }

    public void requestCityListByProject(String projectId, int appTypes, boolean isSilent) {
        sourceType = appTypes;
        silentRequest = isSilent;
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("projectId", projectId);

            // This RequestInfo constructor takes no silent flag; the dialog still follows
            // silentRequest in onBeforeRequest.
            RequestInfo requestInfo = new RequestInfo(typeCityListByProject,
                    "/client/city/getCityListByProjectId/", requestData,
                    new BaseResponse(), this);
            ApiClient.sendRequest(context, requestInfo,
                    CityDataListInfo.class, appTypes);
        } catch (JSONException ex) {
        }
    }

    @Override
    public boolean onBeforeRequest(int type) {
        switch (type) {
            case typeCityList:
            case typeCityListByProject:
                if (!silentRequest) {
                    // Created on the first visible request and reused afterwards; it is shown only
                    // if the activity is not finishing and the dialog is not already showing.
                    if (loadingDialog == null) {
                        loadingDialog = DialogHelper
                                .showLoadingRes(context, R.string.MSG_003);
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
                // Handled only when the data is a CityDataListInfo and the tag is an Integer;
                // otherwise nothing reaches the listener from this branch.
                case typeCityList: {
                    if (response.getData() != null
                            && response.getData() instanceof CityDataListInfo) {
                        final CityDataListInfo data = (CityDataListInfo) response
                                .getData();
                        if (response.getTag() != null
                                && response.getTag() instanceof Integer
                                && data != null) {

                            final int source = (Integer) response.getTag();
                            // Saved before the refresh check, so the next requestCityList sends
                            // this version even when the cached rows are reused.
                            AppPreferences.putString2("cityInfoVersion" + source, data.getVersion());

                            // When no refresh is needed, the response object is filled with the
                            // cached rows and delivered; the break leaves the switch, skipping the
                            // hot-city merge and the database rewrite.
                            if (!data.isNeedRefresh()) {
                                deliverLocalCities(source, data);
                                break;
                            }

                            // 国内热门城市处理
                            if (data != null && data.getDomesticHot() != null && data.getDomesticHot().size() > 0) {
                                // Null hot entries are skipped, and each kept one is stamped with
                                // the source and with the "热门" group that
                                // CityHistoryHelper.getHotCities filters on.
                                List<CityInfo> dataList = new ArrayList<CityInfo>();
                                for (int i = 0; i < data.getDomesticHot().size(); i++) {
                                    CityInfo cityInfo = data.getDomesticHot().get(i);
                                    if (cityInfo != null) {
                                        cityInfo.setSourceType(source);
                                        cityInfo.setGroup("热门");
                                        dataList.add(cityInfo);
                                    }
                                }
                                // 按顺序加在后面
                                data.getDomestic().addAll(dataList);
                            }
                            // 国际热门城市处理
                            if (data != null && data.getOverseaHot() != null && data.getOverseaHot().size() > 0) {
                                List<CityInfo> dataList = new ArrayList<CityInfo>();
                                for (int i = 0; i < data.getOverseaHot().size(); i++) {
                                    CityInfo cityInfo = data.getOverseaHot().get(i);
                                    if (cityInfo != null) {
                                        cityInfo.setSourceType(source);
                                        cityInfo.setGroup("热门");
                                        dataList.add(cityInfo);
                                    }
                                }
                                // 按顺序加在后面
                                data.getOversea().addAll(dataList);
                            }

                            // The listener is notified before the storage thread below is started.
                            if (listener != null) {
                                listener.onCityListLoaded(data);
                            }

                            // Runs off the calling thread: all rows for the source are deleted
                            // first, then both lists, including the appended hot cities, are
                            // inserted with the source type set again on every entry; an empty
                            // list is not inserted.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    RoomInfoDataBase.getInstance(MyApplication.getInstance())
                                            .cityDao().deleteBySourceType(source);
                                    if (data != null && data.getDomestic() != null && data.getDomestic().size() > 0) {
                                        for (int i = 0; i < data.getDomestic().size(); i++) {
                                            data.getDomestic().get(i).setSourceType(source);
                                        }
                                        RoomInfoDataBase.getInstance(MyApplication.getInstance())
                                                .cityDao().insertCities(data.getDomestic());
                                    }
                                    if (data != null && data.getOversea() != null && data.getOversea().size() > 0) {
                                        for (int i = 0; i < data.getOversea().size(); i++) {
                                            data.getOversea().get(i).setSourceType(source);
                                        }
                                        RoomInfoDataBase.getInstance(MyApplication.getInstance())
                                                .cityDao().insertCities(data.getOversea());
                                    }
                                }
                            });
                            thread.start();
                        }
                    }
                }
                break;
                case typeCityListByProject: {
                    if (response.getData() != null
                            && response.getData() instanceof CityDataListInfo) {
                        // Project results are only delivered: no version is saved and the database
                        // is not changed.
                        CityDataListInfo data = (CityDataListInfo) response.getData();

                        if (data != null && data.getDomesticHot() != null && data.getDomesticHot().size() > 0) {
                            List<CityInfo> dataList = new ArrayList<CityInfo>();
                            for (int i = 0; i < data.getDomesticHot().size(); i++) {
                                CityInfo cityInfo = data.getDomesticHot().get(i);
                                // Stamps the sourceType field rather than a value from the
                                // response tag.
                                cityInfo.setSourceType(sourceType);
                                cityInfo.setGroup("热门");
                                dataList.add(cityInfo);
                            }
                            // 按顺序加在后面
                            data.getDomestic().addAll(dataList);
                        }
                        if (data != null && data.getOverseaHot() != null && data.getOverseaHot().size() > 0) {
                            List<CityInfo> dataList = new ArrayList<CityInfo>();
                            for (int i = 0; i < data.getOverseaHot().size(); i++) {
                                CityInfo cityInfo = data.getOverseaHot().get(i);
                                cityInfo.setSourceType(sourceType);
                                cityInfo.setGroup("热门");
                                dataList.add(cityInfo);
                            }
                            // 按顺序加在后面
                            data.getOversea().addAll(dataList);
                        }
                        if (listener != null) {
                            listener.onCityListLoaded(data);
                        }
                    }
                }
                break;
            }
        } else {
            switch (type) {
                case typeCityList:
                case typeCityListByProject:
                    if (listener != null) {
                        listener.onCityListFailed();
                    }
                    break;
            }
            // For both request types the failure callback runs first, then the server message is
            // shown.
            DisplayUtils.showErrorMessage(context, response.getMessage());
        }
        return false;
    }

    @Override
    public boolean onResponseError(Throwable error, String msg, int type) {
        switch (type) {
            case typeCityList: {
                // A transport error on the full list falls back to the cached rows for the last
                // requested source, whereas a project request reports failure instead.
                CityDataListInfo dataListSrc = new CityDataListInfo();
                deliverLocalCities(sourceType, dataListSrc);
            }
            break;
            case typeCityListByProject:
                if (listener != null) {
                    listener.onCityListFailed();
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
        // Dismisses a dialog shown by onBeforeRequest, including one passed to the constructor.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        switch (type) {
            case typeCityList:
            case typeCityListByProject:
                if (listener != null) {
                    listener.onCityListFailed();
                }
                break;
        }
        return false;
    }

}
