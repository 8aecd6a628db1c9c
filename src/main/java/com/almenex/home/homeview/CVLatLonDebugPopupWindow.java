/*
 * Shows a full-window popup that sets the app's saved location in one of two ways: by
 * reverse-geocoding a typed latitude and longitude, or from a live AMap location fix. Both paths
 * store the result in the public static fields and pass it to DisplayUtils.saveLocation. The typed
 * path sets the shared DisplayUtils.mockLocating flag and the live path clears it. Reverse
 * geocoding is asynchronous: getAddress sets lat and lon, and onRegeocodeSearched reads them back
 * later when saving. Dismissing the popup stops the location client.
 */
package com.almenex.home.homeview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.ToastUtils;
import com.gallalia.R;

/**
 * Listens both for live location updates and for geocode results, so this one instance receives
 * the outcome of either button.
 */
public class CVLatLonDebugPopupWindow extends PopupWindow implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {
    private Context context;
    private TextView currentLocationCityInfo;
    private TextView startCurrentLocationTv;
    private TextView cityInfoTv;
    private TextView statrLocationTv;
    private AMapLocationClient aMapLocationClient;
    /**
     * These fields are static, so the last location set here is shared by all instances and
     * survives dismissing the popup. onRegeocodeSearched relies on getAddress having set lat and
     * lon first.
     */
    public static double lat, lon;
    public static String adCode, cityName, cityCode, district, street;
    private GeocodeSearch geocoderSearch;
    private EditText latEt;
    private EditText lonEt;


    public CVLatLonDebugPopupWindow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.cv_latlon_debug, null);
        currentLocationCityInfo = (TextView) contentView.findViewById(R.id.cv_latlan_debug_current_location_cityinfo_tv_id);
        startCurrentLocationTv = (TextView) contentView.findViewById(R.id.cv_latlon_debug_start_current_location_tv_id);
        latEt = (EditText) contentView.findViewById(R.id.cv_latlon_debug_lat_et_id);
        lonEt = (EditText) contentView.findViewById(R.id.cv_latlon_debug_lon_et_id);
        cityInfoTv = (TextView) contentView.findViewById(R.id.cv_latlon_cityinfo_tv_id);
        statrLocationTv = (TextView) contentView.findViewById(R.id.cv_latlon_debug_start_ocation_tv_id);
        // Match-parent layout mode, no background, no outside touches and focusable together make
        // the popup cover the window and take key input for the EditTexts.
        setContentView(contentView);
        setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(android.R.style.Animation_Dialog);
        setBackgroundDrawable(null);
        setOutsideTouchable(false);
        setFocusable(true);
        update();

        // One GeocodeSearch is reused for every lookup, with this popup as its listener.
        geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(this);
        statrLocationTv.setOnClickListener(onClickListener);
        startCurrentLocationTv.setOnClickListener(onClickListener);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cv_latlon_debug_start_ocation_tv_id:
                    getAddress();
                    break;
                case R.id.cv_latlon_debug_start_current_location_tv_id:

                    startCurrentLocaition();
                    break;
            }
        }
    };


    /**
     * Creates the location client once, with the application context, and starts it on every
     * click. If mock mode is on, it is switched off and a toast is shown.
     */
    private void startCurrentLocaition() {
        if (aMapLocationClient == null) {
            aMapLocationClient = DisplayUtils.createLocationClient(MyApplication.getInstance().getApplicationContext(), this);
            AMapLocationClientOption mLocationOption = DisplayUtils.buildLocationOption(1000L);
            aMapLocationClient.setLocationOption(mLocationOption);
        }

        // The client keeps running until dismiss and feeds each update to onLocationChanged.
        aMapLocationClient.startLocation();

        if (DisplayUtils.mockLocating) {
            DisplayUtils.mockLocating = false;
            ToastUtils.show(MyApplication.getInstance().getApplicationContext(), "停止模拟定位，开始定位当前位置");
        }
    }


    /**
     * Only result code 1000 with a non-null address is used: it fills the static fields, shows
     * them, saves them with the lat and lon from getAddress, and confirms with a toast. Any other
     * code is shown raw in a toast. A 1000 result with no address does nothing beyond the log
     * line.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        AppLogger.logError("LatLonDebug", "" + i);
        if (i == 1000) {
            if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
                adCode = regeocodeAddress.getAdCode();
                cityName = regeocodeAddress.getCity();
                cityCode = regeocodeAddress.getCityCode();
                district = regeocodeAddress.getDistrict();
                street = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                cityInfoTv.setText("" + adCode + "\ncityName = " + cityName + "\ncityCode = " + cityCode + "\n district = " + district + "\nstreet + " + street);
                // saveLocation takes longitude before latitude.
                DisplayUtils.saveLocation(cityName, cityCode, adCode, lon, lat, district, street);
                ToastUtils.show(context, "模拟定位成功");
            }
        } else {
            ToastUtils.show(context, "" + i);

        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Turns mock mode on before checking the input, so the flag is set even when the input is
     * rejected. An empty latitude or longitude shows a toast and stops, and a value that can't be
     * parsed returns silently.
     */
    public void getAddress() {
        DisplayUtils.mockLocating = true;
        ToastUtils.show(context, "");
        String latStr = latEt.getText().toString().trim();
        if (CommonUtils.isEmpty(latStr)) {
            ToastUtils.show(context, "");
        } else {
            String lonStr = lonEt.getText().toString().trim();
            if (CommonUtils.isEmpty(lonStr)) {
                ToastUtils.show(context, "请输入查询经度");
            } else {
                try {
                    lat = Double.parseDouble(latStr);
                    lon = Double.parseDouble(lonStr);
                } catch (NumberFormatException e) {
                    return;
                }
                LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                // Asks AMap for the address within a 200-metre radius of the typed point, in AMap
                // coordinates; the answer arrives in onRegeocodeSearched.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        }

    }

    /**
     * Shows at offset 0,0 with no gravity, filling the window as set up in init.
     */
    public void show(View parent) {
        this.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * On error code 0, builds a text report, copies the values into the static fields and saves
     * them; on this path street holds the full address. Other codes show the error code and
     * message, and a null location clears the text.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        String currentCityInfo = "";
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                currentCityInfo += amapLocation.getLatitude() + "\n";// 获取纬度
                currentCityInfo += amapLocation.getLongitude() + "\n";// 获取经度
                currentCityInfo += "Address：" + amapLocation.getAddress() + "\n";
                currentCityInfo += "Province：" + amapLocation.getProvince() + "\n";// 省信息
                currentCityInfo += "City：" + amapLocation.getCity() + "\n";// 城市信息
                currentCityInfo += "District：" + amapLocation.getDistrict() + "\n";// 城区信息
                currentCityInfo += "Street：" + amapLocation.getStreet() + "\n";// 街道信息
                currentCityInfo += "CityCode：" + amapLocation.getCityCode() + "\n";// 城市编码
                currentCityInfo += "AdCode：" + amapLocation.getAdCode() + "\n";// 地区编码

                lat = amapLocation.getLatitude();
                lon = amapLocation.getLongitude();
                adCode = amapLocation.getAdCode();
                cityName = amapLocation.getCity();
                cityCode = amapLocation.getCityCode();
                district = amapLocation.getDistrict();
                street = amapLocation.getAddress();
                DisplayUtils.saveLocation(cityName, cityCode, adCode, lon, lat, district, street);
            } else {
                currentCityInfo += amapLocation.getErrorCode() + ", errorMsg = " + amapLocation.getErrorInfo();
            }
        }
        currentLocationCityInfo.setText("" + currentCityInfo);
    }

    /**
     * Stops the location client after closing so updates end, then passes it to DisplayUtils to be
     * destroyed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
        }
        DisplayUtils.destroyLocationClient(aMapLocationClient);
    }
}
