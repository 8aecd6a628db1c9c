/*
 * Builds launch intents for the map apps installed on the device (packages
 * com.google.android.apps.maps, com.baidu.BaiduMap and com.autonavi.minimap) from a start point, a
 * destination and a travel-mode code, then offers them in a chooser dialog. showMapChooser fills
 * the routes list once through findRouteApps, which scans installed packages and calls the
 * matching build method for each hit. A click launches the chosen item's intent and closes the
 * dialog. Coordinates stay strings until a URL is built. When the start coordinates are empty, the
 * Google and Baidu builders fall back to the static ApiClient.latitude and ApiClient.longitude.
 */
package com.gallalia.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.almenex.utils.AppLogger;
import com.almenex.utils.CoordinateConverter;
import com.gallalia.R;
import com.gallalia.biz.ApiClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图导航软件调用类
 *
 */
public class MapNavigator {

    private static final String tag = MapNavigator.class.getSimpleName();
    /**
     * Filled lazily on the first showMapChooser call and reused after that; the click listener
     * indexes it by list position, so it must stay the same list the adapter was given.
     */
    private List<MapRouteItem> routes;
    /**
     * Set by showMapChooser and read by the click listener to close the chooser after a launch
     * attempt.
     */
    AlertDialog dialog = null;
    private Activity activity;


    /**
     * Start fields may be empty and are not validated here; each builder applies its own fallback
     * when they are.
     */
    private String startName;
    private String startLat;
    private String startLng;
    private String destName;
    private String destLat;
    private String destLng;
    /**
     * Codes "0", "1" and "2" become driving, transit and walking in the Google and Baidu URLs, and
     * any other value falls back to driving; the Gaode URL passes the raw value as its t
     * parameter.
     */
    private String travelMode;
    private String extraInfo;


    public MapNavigator(Activity activity, String startName, String startLat, String startLng, String destName, String destLat, String destLng, String travelMode, String extraInfo) {
        this.activity = activity;

        this.startName = startName;
        this.startLat = startLat;
        this.startLng = startLng;

        this.destName = destName;
        this.destLat = destLat;
        this.destLng = destLng;

        this.travelMode = travelMode;
        this.extraInfo = extraInfo;
    }

    /**
     * Returns one item per recognised installed package, in PackageManager order, or null if
     * anything in the scan throws.
     */
    public List<MapRouteItem> findRouteApps() {
        try {
            PackageManager packageManager = activity.getPackageManager();
            List<PackageInfo> packageInfos = packageManager
                    .getInstalledPackages(0);
            List<MapRouteItem> routes = new ArrayList<MapRouteItem>();
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // Packages reporting no versionName are skipped before the package-name checks.
                if (null == packageInfo.versionName) {
                    continue;
                }
                // Google地图
                if ("com.google.android.apps.maps".equalsIgnoreCase(packageInfo.packageName)) {
                    MapRouteItem googleRoute = buildGoogleRoute();
                    routes.add(googleRoute);
                }
                // 百度地图
                else if ("com.baidu.BaiduMap".equalsIgnoreCase(packageInfo.packageName)) {
                    MapRouteItem baiduRoute = buildBaiduRoute();
                    // buildBaiduRoute returns null when it cannot produce a destination point, and
                    // that app is then left out of the list.
                    if (null != baiduRoute) {
                        routes.add(baiduRoute);
                    }

                }
                // 高德地图
                else if ("com.autonavi.minimap".equalsIgnoreCase(packageInfo.packageName)) {
                    MapRouteItem gaodeRoute = buildGaodeRoute();
                    routes.add(gaodeRoute);
                }
            }
            return routes;

        } catch (Exception e) {
        }
        // Reached only through the swallowed exception; showMapChooser treats null the same as an
        // empty list.
        return null;
    }

    // http://maps.google.com/maps?saddr=纬度,经度(起点名称)&daddr=纬度,经度(目的地名称)
    @NonNull
    MapRouteItem buildGoogleRoute() {
        // Reuses the generic URL item and then targets the MapsActivity class by name; addFlags(0)
        // leaves the flags unchanged.
        MapRouteItem googleRoute = createRouteItem("");
        googleRoute.intent.addFlags(0);
        googleRoute.intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        return googleRoute;
    }

    @NonNull
    private MapRouteItem createRouteItem(String title) {
        MapRouteItem googleRoute = new MapRouteItem();
        googleRoute.title = title;
        googleRoute.iconRes = R.drawable.mapgoogle;
        googleRoute.type = 0;

        String googleRouteUrl;
        if (!CommonUtils.isEmpty(startLat) && !CommonUtils.isEmpty(startLng)) {
            googleRouteUrl = "https://maps.google.com/maps?saddr=" + startLat + "," + startLng;
            googleRouteUrl += CommonUtils.isEmpty(startName) ? "" : "(" + startName + ")";
            // The destination part is appended unchecked, so empty destination fields produce an
            // empty coordinate pair in daddr.
            googleRouteUrl += "&daddr=" + destLat + "," + destLng + "(" + destName + ")";
        }else if(!CommonUtils.isEmpty(ApiClient.latitude) && !CommonUtils.isEmpty(ApiClient.longitude)) {
            googleRouteUrl = "https://maps.google.com/maps?saddr=" + ApiClient.latitude + "," + ApiClient.longitude+"";
            googleRouteUrl += "&daddr=" + destLat + "," + destLng + "(" + destName + ")";
        } else {
            googleRouteUrl = "https://maps.google.com/maps?daddr=" + destLat + "," + destLng + "(" + destName + ")";
        }

        String selectedTravelMode = "driving";
        if ("0".equalsIgnoreCase(travelMode)) {
            selectedTravelMode = "driving";
        } else if ("1".equalsIgnoreCase(travelMode)) {
            selectedTravelMode = "transit";
        } else if ("2".equalsIgnoreCase(travelMode)) {
            selectedTravelMode = "walking";
        }
        googleRouteUrl += "&directionsmode=" + selectedTravelMode;

        AppLogger.logError(tag, "googleRouteUrl = " + googleRouteUrl);

        // The intent is replaced here, so any flags or class must be set after this method
        // returns, as buildGoogleRoute does.
        Uri uri = Uri.parse(googleRouteUrl);
        googleRoute.intent = new Intent(Intent.ACTION_VIEW);
        googleRoute.intent.setData(uri);
        return googleRoute;
    }

    @NonNull
    MapRouteItem buildBaiduRoute() {
        MapRouteItem baiduRoute = new MapRouteItem();
        baiduRoute.title = "";
        baiduRoute.iconRes = R.drawable.mapbaidu;
        baiduRoute.type = 2;

        String baiduSelectedTravelMode = "driving";
        if ("0".equalsIgnoreCase(travelMode)) {
            baiduSelectedTravelMode = "driving";
        } else if ("1".equalsIgnoreCase(travelMode)) {
            baiduSelectedTravelMode = "transit";
        } else if ("2".equalsIgnoreCase(travelMode)) {
            baiduSelectedTravelMode = "walking";
        }

        // Stays null when neither the given start nor the ApiClient location is present, which
        // selects the marker URL below.
        double[] baiduStartPoint = null;
        String baiduStartName = startName;
        boolean startPointParsed = true;
        try {
            if (!CommonUtils.isEmpty(startLat) && !CommonUtils.isEmpty(startLng)) {
                double glat = Double.parseDouble(startLat);
                double glng = Double.parseDouble(startLng);
                baiduStartPoint = CoordinateConverter.applyOffset(glng, glat);
            }else if(!CommonUtils.isEmpty(ApiClient.latitude) && !CommonUtils.isEmpty(ApiClient.longitude)) {
                double llat = Double.parseDouble(ApiClient.latitude);
                double llng = Double.parseDouble(ApiClient.longitude);
                baiduStartPoint = CoordinateConverter.applyOffset(llng, llat);
                // The ApiClient location carries no name, so the origin is sent as bare
                // coordinates.
                baiduStartName = "";
            }

        } catch (Exception e) {
            // Through the check below, this makes the method return null even when the destination
            // fields are valid.
            startPointParsed = false;
        }

        // 终点；起点解析失败时终点保持为空
        double[] baiduEndPoint = null;
        if (startPointParsed) {
            try {
                if (!CommonUtils.isEmpty(destLat) && !CommonUtils.isEmpty(destLng)) {
                    double glat = Double.parseDouble(destLat);
                    double glng = Double.parseDouble(destLng);
                    baiduEndPoint = CoordinateConverter.applyOffset(glng, glat);
                }
            } catch (Exception e) {
            }
        }

        String baiduRouteUrl = null;
        // A null end point covers empty or unparsable destination fields as well as a failed start
        // parse.
        if(baiduEndPoint == null)
        {
            ToastUtils.show(activity.getApplicationContext(),"经纬度错误！");
            return null;
        }else if(baiduStartPoint != null)
        {
            baiduRouteUrl = "baidumap://map/direction?origin=";

            // With a start name the origin reads name:N|latlng:x,y; without one it is just x,y,
            // the converted pair.
            baiduRouteUrl += CommonUtils.isEmpty(baiduStartName) ? "" : "name:"+baiduStartName+"|latlng:";
            baiduRouteUrl += baiduStartPoint[0] + "," + baiduStartPoint[1];

            baiduRouteUrl = baiduRouteUrl + "&destination=name:" + destName + "|latlng:" + baiduEndPoint[0] + ","
                    + baiduEndPoint[1] + "&mode=" + baiduSelectedTravelMode + "&src=" + MyApplication.getInstance().getPackageName();
        }else{
            // With no start point, only a marker at the destination is requested, titled with
            // destName.
            baiduRouteUrl = "baidumap://map/marker?location=" + baiduEndPoint[0] + "," + baiduEndPoint[1]
                    + "&title=" + destName + "&src=" + MyApplication.getInstance().getPackageName();
        }
        AppLogger.logError(tag, "baiduRouteUrl = " + baiduRouteUrl);
        // The intent carries only the data URI; no action or package is set on it.
        baiduRoute.intent = new Intent();
        Uri uri = Uri.parse(baiduRouteUrl);
        baiduRoute.intent.setData(uri);

        return baiduRoute;
    }

    @NonNull
    MapRouteItem buildGaodeRoute() {
        MapRouteItem gaodeRoute = new MapRouteItem();
        gaodeRoute.title = "";
        gaodeRoute.iconRes = R.drawable.mapgaode;
        gaodeRoute.type = 1;
//		 androidamap://route/plan?sourceApplication=yourAppName&slat=&slon=&sname=名称&dname=名称&dlat=&dlon=&dev=0&m=0&t=
        String fromLabel = "";
        if (!CommonUtils.isEmpty(startName)) {
            fromLabel = "&sname="+startName;
        }

        String gaodeRouteUrl = "androidamap://route/plan?sourceApplication=" + "示例应用";
        // 有起点坐标时附加 slat/slon
        gaodeRouteUrl += (CommonUtils.isEmpty(startLat) || CommonUtils.isEmpty(startLng)) ? fromLabel : fromLabel+"&slat=" + startLat + "&slon=" + startLng;
        // travelMode goes in unmapped as t, and the destination values are appended as given even
        // when empty.
        gaodeRouteUrl += "&dname=" + destName + "&dlat=" + destLat + "&dlon=" + destLng + "&dev=0&m=0&t=" + travelMode;

        AppLogger.logError(tag, "gaodeRouteUrl = " + gaodeRouteUrl);
        gaodeRoute.intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gaodeRouteUrl));
        // setPackage restricts resolution of the VIEW intent to that one package.
        gaodeRoute.intent.setPackage("com.autonavi.minimap");

        return gaodeRoute;
    }

    public void showMapChooser() {

        // The scan runs only while routes is null. An empty list is kept, so later calls toast
        // again without rescanning, while a null result is retried on the next call.
        if (routes == null) {
            routes = findRouteApps();
        }

        if (CommonUtils.isEmpty(routes)) {
            ToastUtils.show(activity, "没有找到有效地图软件");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View selectMapView = inflater.inflate(R.layout.select_map_type,
                null);

        builder.setTitle("");
        builder.setView(selectMapView);

        ListView listView = (ListView) selectMapView.findViewById(R.id.list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes routes directly because the adapter below wraps this same list.
                MapRouteItem route = routes.get(position);
                if (route.iconRes == R.drawable.mapbaidu) {
                } else if (route.iconRes == R.drawable.mapgaode) {
                }
                // startActivity throws when nothing can handle the intent; that case shows the
                // msg_148 string instead.
                try {

                    activity.startActivity(route.intent);

                } catch (Exception e) {
                    ToastUtils.show(activity, activity.getResources().getString(R.string.msg_148));
                }

                // The dialog is dismissed after every click, whether or not the launch succeeded.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Each row's text comes from MapRouteItem.toString, that is, its title.
        listView.setAdapter(new ArrayAdapter<MapRouteItem>(activity,
                android.R.layout.simple_expandable_list_item_1, routes));
        dialog = builder.create();
        dialog.show();
    }

    /**
     * One chooser entry: display title, the intent to launch, an icon resource the click handler
     * compares against, and an app code.
     */
    public static class MapRouteItem {
        public String title;
        public Intent intent;
        public int iconRes;
        public int type;//0:google,1:高德,2:百度

        @Override
        public String toString() {
            return title;
        }
    }

}
