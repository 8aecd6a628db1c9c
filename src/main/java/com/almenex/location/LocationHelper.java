/*
 * A wrapper around the AMap location client that asks for fine-location permission where it can,
 * starts locating, and handles each fix. For a fix it publishes the coordinates to ApiClient's
 * static fields, builds an address, reports it to HudTracker, and asks CityLocator to resolve the
 * city on the server. The resolved city is written into UserSession.locationCity and currentCity.
 * Both the raw fix and the city outcome go to the single LocationCallback. destroy stops and
 * releases the client, so the next start builds a fresh one.
 */
package com.almenex.location;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.almenex.home.homeview.CVLatLonDebugPopupWindow;
import com.almenex.location.city.CityLocator;
import com.almenex.model.city.CityInfo;
import com.quabelio.hudata.HudTracker;
import com.quabelio.hudata.model.entity.LocationEnum;
import com.longshihan.permissionlibrary.PermissionCallback;
import com.longshihan.permissionlibrary.Permission;
import com.longshihan.permissionlibrary.PermissionRequester;
import com.gallalia.Common.MyApplication;
import com.gallalia.Common.UserSession;
import com.gallalia.biz.ApiClient;

/**
 * 定位帮助类
 */
public class LocationHelper implements AMapLocationListener, CityLocator.CityCallback, PermissionCallback {
    /**
     * Created lazily once and reused; the option is applied only at creation, so a later
     * startLocation with a different option does not change an existing client.
     */
    private AMapLocationClient locationClient;
    private LocationCallback callback;
    private PermissionRequester permissionHelper;
    /**
     * Forwarded as the third argument of CityLocator.requestCity on every fix.
     */
    private boolean forceRefresh = false;
    private CityLocator cityLocator;
    private AMapLocationClientOption locationOption;
    private FragmentActivity activity;
    private Context context;
    /**
     * City, district and street of the latest good fix, used as the display text of the location
     * city.
     */
    private String address;

    /**
     * A permission helper exists only when the context is a FragmentActivity; otherwise
     * requestLocation starts locating straight away without asking.
     */
    public LocationHelper(Context context) {
        this.context = context;
        if (context instanceof FragmentActivity) {
            this.permissionHelper = new PermissionRequester((FragmentActivity) context);
        }
        this.forceRefresh = false;
    }
    public LocationHelper(Fragment fragment) {
        this.activity = fragment.getActivity();
        this.context = fragment.getContext();
        this.permissionHelper = new PermissionRequester(fragment);
        this.forceRefresh = false;
    }

    public LocationHelper(FragmentActivity activity) {
        this.activity = activity;
        this.context = activity;
        this.permissionHelper = new PermissionRequester(activity);
        this.forceRefresh = false;
    }

    public void requestLocation() {
        // Clearing the option means a client created from here uses
        // UserSession.createLocationOption(0L).
        this.locationOption = null;
        if (cityLocator == null) {
            cityLocator = new CityLocator(this.context);
            cityLocator.setCallback(this);
        }
        // With a permission helper, locating starts only from onResult once the
        // permission is granted.
        if (permissionHelper != null) {
            permissionHelper.setShowRationale(false).setCallback(this);
            permissionHelper.request(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
        } else {
            startLocating();
        }
    }

    /**
     * Does nothing when UserSession reports location disabled, and skips the permission request
     * entirely; requestLocation does not check that flag.
     */
    public void startLocation(AMapLocationClientOption locationOption, boolean forceRefresh) {
        if (UserSession.isLocationDisabled())
            return;
        this.forceRefresh = forceRefresh;
        this.locationOption = locationOption;
        if (cityLocator == null) {
            cityLocator = new CityLocator(this.context);
            cityLocator.setCallback(this);
        }
        startLocating();
    }

    /**
     * 方法：开始定位.
     */
    private void startLocating() {
        if (locationClient == null) {
            // Built from the application object rather than the stored context.
            locationClient = UserSession.createLocationClient(MyApplication.a(), this);
            locationClient.setLocationOption(locationOption != null ? locationOption : UserSession.createLocationOption(0L));
        }

        locationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Becomes true only for a non-null location with error code 0.
        boolean isLocked = false;
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            String lon = amapLocation.getLongitude() + "";
            String lat = amapLocation.getLatitude() + "";
            // In mock mode the coordinates sent to the server come from the debug popup, while
            // HudTracker below still receives the real fix.
            if (UserSession.mockLocating) {
                lon = CVLatLonDebugPopupWindow.lon + "";
                lat = CVLatLonDebugPopupWindow.lat + "";
            }

            ApiClient.latitude = lat;
            ApiClient.longitude = lon;
            if (cityLocator == null) {
                cityLocator = new CityLocator(this.context);
                cityLocator.setCallback(this);
            }
            cityLocator.requestCity(lat, lon, forceRefresh);
            // Null or empty parts are skipped, e.g. city "A", empty district and street "B" give
            // "AB".
            address = ((TextUtils.isEmpty(amapLocation.getCity()) ? "" : amapLocation.getCity())
                    + (TextUtils.isEmpty(amapLocation.getDistrict()) ? "" : amapLocation.getDistrict())
                    + (TextUtils.isEmpty(amapLocation.getStreet()) ? "" : amapLocation.getStreet()));
            HudTracker.setLocation(LocationEnum.GAODEMAP, amapLocation.getLongitude() + "", amapLocation.getLatitude() + "", amapLocation.getCity(), address);
            isLocked = true;
        }

        // On a failed fix the city callback gets null first; onLocationChanged then fires on every
        // call, with the raw (possibly null) location and isLocked always true.
        if (!isLocked && callback != null)
            callback.OnNewLocationCityInfo(null, true);
        if (callback != null)
            callback.onLocationChanged(amapLocation, true);
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    /**
     * Stops, releases through UserSession, destroys and clears the client so a later start creates
     * a new one; any exception during teardown is swallowed.
     */
    public void destroy() {
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
            }
            UserSession.releaseLocationClient(locationClient);
            if (locationClient != null) {
                locationClient.onDestroy();
            }
            locationClient = null;
        } catch (Exception e) {

        }
    }

	@Override
	public void onCityResolved(CityInfo cityInfo) {
		if (cityInfo != null) {
			if (!TextUtils.isEmpty(cityInfo.getCityName())) {
				UserSession.locationCity = cityInfo.tranNewCity();
				UserSession.locationCity.setGroup("当前");
				UserSession.locationCity.setSortBy("Distance");
                UserSession.locationCity.setShowText(TextUtils.isEmpty(address) ? cityInfo.getCityName() : address);
                UserSession.currentCity = cityInfo.tranNewCity();
                UserSession.currentCity.setGroup("当前");
				UserSession.currentCity.setShowText(cityInfo.getCityName());
				UserSession.currentCity.setSortBy("");
				if (callback != null)
					callback.OnNewLocationCityInfo(cityInfo, true);
			} else {
				if (callback != null) {
					UserSession.locationCity = new CityInfo();
					UserSession.currentCity = new CityInfo();
					callback.OnNewLocationCityInfo(null, false);
				}
			}
		} else {
			if (callback != null)
				callback.OnNewLocationCityInfo(null, true);
		}
	}

    @Override
    public void onResult(Permission result) {
        if (result != null && result.granted) {
            startLocating();
        } else {
            if (callback != null) {
                callback.onLocationChanged(null, false);
                callback.OnNewLocationCityInfo(null, true);
            }
        }
    }

    /**
     * Receives the raw fix and the resolved city separately, each with an isLocked flag set as
     * described above.
     */
    public interface LocationCallback {
        void onLocationChanged(AMapLocation aMapLocation, boolean isLocked);

        void OnNewLocationCityInfo(CityInfo newCityInfo, boolean isLocked);
    }
}
