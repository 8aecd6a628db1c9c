/*
 * Assembles the JSON body for one tracked event: buildPayload nests an environment object from
 * buildDeviceInfo, a page object from buildPageInfo, a user object with the user and visitor ids,
 * and, when an event is given, that event stamped with session, app and timing fields. Values come
 * from TrackConfig's static fields; most device values, when missing, are looked up through
 * PreferenceStore or DeviceInfo and cached back into TrackConfig for later payloads. Each method
 * catches its own exceptions and returns whatever it had built so far.
 */
package com.quabelio.hudata.payload;

import android.os.Build;
import android.text.TextUtils;

import com.quabelio.hudata.HudTracker;
import com.quabelio.hudata.config.TrackConfig;
import com.quabelio.hudata.util.DeviceIdentity;
import com.quabelio.hudata.util.DeviceInfo;
import com.quabelio.hudata.util.Logger;
import com.quabelio.hudata.util.NetworkUtil;
import com.quabelio.hudata.model.entity.LOGEnum;
import com.quabelio.hudata.model.prefs.PreferenceStore;

import org.json.JSONObject;

public class PayloadBuilder {
    /**
     * The caller's event object is changed in place before being nested under track; a null event
     * yields a payload with only env, page and user.
     */
    public static JSONObject buildPayload(JSONObject event, String pageId) {
        JSONObject jsonObj = new JSONObject();
        try {
        	//上报手机信息
    		jsonObj.put("env", buildDeviceInfo());
    		
    		//上报页面信息
    		JSONObject pageObj = buildPageInfo(pageId);
    		jsonObj.put("page", pageObj);
    		
    		//上报用户信息
			JSONObject userData = new JSONObject();
			userData.put("mid", TrackConfig.userId);
			userData.put("vid",TrackConfig.visitorId);
			jsonObj.put("user",userData);
    		
    		if (event != null) {
                event.put("sid", TrackConfig.sessionId);
                event.put("appid", HudTracker.getInstance().getAppId());
                
        		// Read once, so sid_ts and c_ts are always equal within one payload.
        		long timestamp = System.currentTimeMillis();
                event.put("sid_ts", timestamp);
                event.put("c_ts", timestamp);//timestamp
                event.put("pvid", TrackConfig.pageViewId);
                
                try {
					// Logs only at the EVENT level; the default ALL does not match, so nothing is
					// logged by default.
					if (HudTracker.logLevel != null
							&& HudTracker.logLevel == LOGEnum.EVENT) {
						Logger.log(pageObj.toString() + ":" + event.toString());
					}
				} catch (Exception e) {
				}
                
                //上报事件
        		jsonObj.put("track",event);
            }
    		
	    } catch (Exception e) {
		}
        return jsonObj;
    }
    
    public static JSONObject buildDeviceInfo(){
    	JSONObject jsonObject = new JSONObject();
    	try {
    		
    		jsonObject.put("sdkver","1.0");
    		String platform = "Android";
			jsonObject.put("platform", platform);
			String sysver = Build.VERSION.RELEASE;
			jsonObject.put("sysver", sysver);
			jsonObject.put("mfr", Build.MANUFACTURER);
			jsonObject.put("model", Build.MODEL);

			// Lookup order is the static cache, then the MACTAG preference, then DeviceInfo, whose
			// result is saved under MACTAG; an empty result is saved too, so the next call asks
			// DeviceInfo again.
			if (TextUtils.isEmpty(TrackConfig.macAddress)) {
				if (TextUtils.isEmpty(PreferenceStore.getInstance().get("MACTAG", ""))) {
					TrackConfig.macAddress = DeviceInfo.getMacAddress(HudTracker.getInstance().getContext());
					PreferenceStore.getInstance().put("MACTAG", TrackConfig.macAddress);
				}else {
					TrackConfig.macAddress = PreferenceStore.getInstance().get("MACTAG", "");
				}
			}
			jsonObject.put("mac", TrackConfig.macAddress);
			// IMEI uses the same three-step lookup under IMEITAG.
			if (TextUtils.isEmpty(TrackConfig.imei)) {
				if (TextUtils.isEmpty(PreferenceStore.getInstance().get("IMEITAG", ""))) {
					TrackConfig.imei = DeviceInfo.getDeviceImei(HudTracker.getInstance().getContext());
					PreferenceStore.getInstance().put("IMEITAG", TrackConfig.imei);
				}else {
					TrackConfig.imei = PreferenceStore.getInstance().get("IMEITAG", "");
				}
			}
			jsonObject.put("imei", TrackConfig.imei);
			
			// Not cached here; DeviceIdentity is asked on every call.
			String uuid = DeviceIdentity.getDeviceId(HudTracker.getInstance().getContext());
			
			jsonObject.put("uuid", uuid);

    		
			JSONObject screen = new JSONObject();
			// A reading of 0 counts as unmeasured, so a device reporting 0 is asked again on the
			// next payload.
			if (TrackConfig.screenHeight == 0) {
				TrackConfig.screenHeight = DeviceInfo.getScreenHeight(HudTracker.getInstance().getContext());
			}
			if (TrackConfig.screenWidth == 0) {
				TrackConfig.screenWidth = DeviceInfo.getScreenWidth(HudTracker.getInstance().getContext());
			}
			screen.put("w", TrackConfig.screenWidth);
			screen.put("h",  TrackConfig.screenHeight);
			jsonObject.put("screen", screen);

			// Language, app version and carrier are cached whenever the lookup returns non-null,
			// so an empty string, once returned, stays.
			if (TrackConfig.systemLanguage == null) {
				TrackConfig.systemLanguage = DeviceInfo.getLanguage(HudTracker.getInstance().getContext());
			}
			jsonObject.put("syslng", TrackConfig.systemLanguage);
			
			jsonObject.put("applng", "zh-cn");
			
			if (TrackConfig.appVersion == null) {
				TrackConfig.appVersion = DeviceInfo.getAppVersion(HudTracker.getInstance().getContext());
			}
			jsonObject.put("appver", TrackConfig.appVersion);
			
			
			// Holds whatever setLocation last stored; JSONObject.put with a null value removes the
			// key, so unset fields are simply left out.
			JSONObject geo = new JSONObject();
			geo.put("type", TrackConfig.locationType);
			geo.put("cityn", TrackConfig.cityName);
			geo.put("lng", TrackConfig.longitude);
			geo.put("lat", TrackConfig.latitude);
			geo.put("ext", TrackConfig.locationExt);
			jsonObject.put("geo", geo);

			//网络信息
			JSONObject netWorkJson = new JSONObject();
			// clientIp and networkType are not looked up here; they are sent as already stored.
			netWorkJson.put("cip", TrackConfig.clientIp);
			if (TrackConfig.carrier == null) {
				TrackConfig.carrier = NetworkUtil.getSimOperator2(HudTracker.getInstance().getContext());
			}
			netWorkJson.put("carrier",TrackConfig.carrier);
			netWorkJson.put("type", TrackConfig.networkType);
			
			jsonObject.put("network", netWorkJson);
			
    	} catch (Exception e) {
		}
    	return jsonObject;
    }
    
    public static JSONObject buildPageInfo(String pageId){
    	JSONObject pageInfoObj = new JSONObject();
    	try {
        	
			// A null or empty pageId falls back to TrackConfig.pageId, e.g. buildPageInfo("") with
			// TrackConfig.pageId "home" gives pid "home".
			if (TextUtils.isEmpty(pageId)) {
				pageInfoObj.put("pid", TrackConfig.pageId);
			}else {
				pageInfoObj.put("pid", pageId);
			}
			pageInfoObj.put("prepid", TrackConfig.prePageId);
			
    	} catch (Exception e) {
		}
    	return pageInfoObj;
    }
}
