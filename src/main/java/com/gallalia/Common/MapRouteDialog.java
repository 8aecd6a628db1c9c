/*
 * Builds launch intents for installed map apps from a destination given as one "lat|lng" string
 * and shows them in a chooser dialog. Only the Baidu item uses the optional own position: it
 * requests a route from that position, or a marker at the destination when the position is empty.
 * findRouteApps runs on the first showMapChooser call, and the click listener launches the picked
 * intent and then closes the dialog.
 */
package com.gallalia.Common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallalia.R;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 地图查询调用接口对话框
 *
 */
public class MapRouteDialog {
	private List<MapRouteItem> routes;
	AlertDialog dialog = null;
	private Activity activity;
	/**
	 * Passed unchanged into the Baidu direction URI as its origin; null or empty selects the
	 * marker URI instead.
	 */
	private String myLatLng;
	/**
	 * Expected as "lat|lng"; fewer than two parts makes findRouteApps throw and return null.
	 */
	private String destLatLng;
	private String destName;
	private String extra;

	public MapRouteDialog(Activity activity,  String destLatLng,
			String destName) {
		// Chains with a null own position, so the Baidu item becomes a marker.
		this(activity, null, destLatLng, destName);
	}

	public MapRouteDialog(Activity activity, String myLatLng,
			String destLatLng, String destName) {
		this.activity = activity;
		this.myLatLng = myLatLng;
		this.destLatLng = destLatLng;
		this.destName = destName;
	}

	public MapRouteDialog(Activity activity, String myLatLng,
			String destLatLng, String destName, String extra) {
		this.activity = activity;
		this.myLatLng = myLatLng;
		this.destLatLng = destLatLng;
		this.destName = destName;
		this.extra = extra;
	}

	public List<MapRouteItem> findRouteApps() {
		try {

			PackageManager packageManager = activity.getPackageManager();
			List<PackageInfo> packageInfos = packageManager
					.getInstalledPackages(0);
			// Example: "31.2|121.4" splits into ["31.2","121.4"], and myloc becomes the
			// destination as "31.2,121.4".
			String [] latlng = this.destLatLng.split("\\|");
			String myloc = latlng[0]+","+latlng[1];
			List<MapRouteItem> routes = new ArrayList<MapRouteItem>();
			for (int i = 0; i < packageInfos.size(); i++) {
				PackageInfo packageInfo = packageInfos.get(i);
				// Packages with a null versionName are skipped, and package names are matched
				// exactly.
				if (null == packageInfo.versionName)
					continue;
				
				//Google地图
				if ("com.google.android.apps.maps".equals(packageInfo.packageName)) {
					MapRouteItem googleR = new MapRouteItem();
					googleR.latLng = latlng;
					googleR.title = "";
					googleR.iconRes = R.drawable.mapgoogle;
					Uri uri = null;
					// Only daddr is set; no origin is passed.
					uri = Uri.parse("http://maps.google.com/?daddr="
							+ myloc);
					googleR.intent = new Intent(Intent.ACTION_VIEW, uri);
					googleR.intent.addFlags(0);
					googleR.intent.setClassName(
							"com.google.android.apps.maps",
							"com.google.android.maps.MapsActivity");
					routes.add(googleR);
				} 
				//百度地图
				else if ("com.baidu.BaiduMap".equals(packageInfo.packageName)) {
					MapRouteItem baiduR = new MapRouteItem();
					baiduR.title = "";
					baiduR.latLng = latlng;
					baiduR.iconRes = R.drawable.mapbaidu;
					try {
						if (TextUtils.isEmpty(myLatLng)) {
							// Intent.getIntent parses the intent: URI, taking the scheme and
							// package from its #Intent fragment.
							baiduR.intent = Intent
									.getIntent("intent://map/marker?location="
											+ myloc
											+ "&title=酒店位置&content=" + destName 
											+ "&coord_type=gcj02&" +
											"src=com.example.app|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						} else {
							baiduR.intent = Intent
									.getIntent("intent://map/direction?origin=name:我的位置|"
											+ "latlng:"// 起点
											+ myLatLng
											+ "&destination=name:" +destName + "|latlng:"
											+myloc
											+ "&coord_type=gcj02&mode=driving&"
											+ "src=com.example.app|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
						}
						// Added only when parsing succeeded; a URISyntaxException leaves the Baidu
						// item out.
						routes.add(baiduR);
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				} 
				//高德地图
				else if ("com.autonavi.minimap".equals(packageInfo.packageName)) {
					MapRouteItem gaodeR = new MapRouteItem();
					gaodeR.title = "";
					gaodeR.latLng = latlng;
					gaodeR.iconRes = R.drawable.mapgaode;
					gaodeR.intent = new Intent(
							"android.intent.action.VIEW",
							Uri.parse("amapuri://route/plan/?sid=BGVIS1&did=BGVIS2&dlat="+latlng[0]
									+ "&dlon=" + latlng[1] + "&dev=0&t=0"));
					gaodeR.intent.setPackage("com.autonavi.minimap");
					routes.add(gaodeR);
				}

			}
			return routes;

		} catch (Exception e) {
		}
		// Reached through any exception, including a malformed destLatLng; showMapChooser then
		// shows the no-app toast.
		return null;
	}

	public void showMapChooser() {
		
			// The scan runs only while routes is null, so a null result is retried on the next
			// call.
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
					// position maps to routes directly because the adapter wraps the same list.
					MapRouteItem route = routes.get(position);
					if (route.iconRes == R.drawable.mapbaidu) {
					} else if (route.iconRes == R.drawable.mapgaode) {
					}
					// A launch failure shows msg_148, and the dialog is closed either way.
					try {
						activity.startActivity(route.intent);
					} catch (Exception e) {
						ToastUtils.show(activity, activity.getResources().getString(R.string.msg_148));
					}

					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
			// Row text is each item's title, taken through toString.
			listView.setAdapter(new ArrayAdapter<MapRouteItem>(activity,
					android.R.layout.simple_expandable_list_item_1, routes));
			dialog = builder.create();
			dialog.show();
		
	}

	/**
	 * Chooser entry; latLng holds the split destination array, which every item from one scan
	 * shares.
	 */
	public static class MapRouteItem {
		public String title;
		public Intent intent;
		public int iconRes;
		public String[] latLng;

		@Override
		public String toString() {
			return title;
		}
	}

}
