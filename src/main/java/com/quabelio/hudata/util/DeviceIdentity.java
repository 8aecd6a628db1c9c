/*
 * Derives persistent identifiers, stores them in PreferenceStore and publishes them in TrackConfig
 * static fields. getDeviceId returns the cached sessionKey, or else the stored UUIDTAG value, or
 * else a UUID built from the Android ID and build fields. initSession combines a first-run
 * timestamp with a launch counter, and initVisitorId keeps a random UUID. TrackConfig.sessionId
 * and visitorId are set only by these calls.
 */
package com.quabelio.hudata.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.quabelio.hudata.config.TrackConfig;
import com.quabelio.hudata.model.prefs.PreferenceStore;

import java.util.UUID;

public class DeviceIdentity {


    public static String getDeviceId(Context context){

        // Only the first call in a process reads preferences; later calls return the cached
        // sessionKey.
        if (TextUtils.isEmpty(TrackConfig.sessionKey)) {
            String suuid = loadUuid();
            String m = null;
            if (TextUtils.isEmpty(suuid)) {
                m = generateUuid(context);
                saveUuid(m);
            }else{
                m = suuid;
            }

            TrackConfig.sessionKey = m;
        }

        return TrackConfig.sessionKey;
    }

    public static void initSession(){
        // A stored 0 means no counter yet; each call adds one and saves it, so successive calls
        // give 1, 2, 3.
        int sessionCount = PreferenceStore.getInstance().get("sessionIDTAG", 0);
        if (sessionCount == 0) {
            PreferenceStore.getInstance().put("sessionIDTAG",1);
            sessionCount = 1;
        }else{
            sessionCount ++;
            PreferenceStore.getInstance().put("sessionIDTAG",sessionCount);
        }

        // The timestamp is written only on the first call and reused, so the third call gives
        // sessionId T_3, where T is that first time.
        String time = PreferenceStore.getInstance().get("sessionTIMETAG", "");
        if(TextUtils.isEmpty(time)){
            time = System.currentTimeMillis()+"";
            PreferenceStore.getInstance().put("sessionTIMETAG",time);
        }
        TrackConfig.sessionId = time+"_"+sessionCount;
    }

    /**
     * The two String hash codes are widened to long and used as the UUID's high and low bits, so
     * the same Android ID and build string always give the same UUID.
     */
    public static String generateUuid(Context context) {
        UUID uuid;
        final String androidId = getAndroidId(context);
        final long androidIdHash = androidId.hashCode();
        String buildInfo = getBuildInfo();
        final long buildHash = buildInfo.hashCode();
        uuid = new UUID(androidIdHash, buildHash);
        return uuid.toString();
    }

    /**
     * Fields are joined with "/" in a fixed order; reordering them changes the UUID generated for
     * the same device.
     */
    public static String getBuildInfo() {
        final StringBuffer buffer = new StringBuffer();
        buffer.append(Build.BRAND).append("/");
        buffer.append(Build.PRODUCT).append("/");
        buffer.append(Build.DEVICE).append("/");
        buffer.append(Build.ID).append("/");
        buffer.append(Build.VERSION.INCREMENTAL);
        return buffer.toString();
    }


    //保存uuid
    private static void saveUuid(String uuStr){
        PreferenceStore.getInstance().put("UUIDTAG",uuStr);

    }

    private static String loadUuid(){
        Object object = PreferenceStore.getInstance().get("UUIDTAG",null);
        return (null == object) ? null : (String)object;
    }

    //获取androidID 用以uuid生成
    public static String getAndroidId(Context context){
        return Settings.System.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
    }

    public static void initVisitorId(){
        // A random UUID is made only when VIDTAG is empty; later calls read back the stored value.
        String vid = PreferenceStore.getInstance().get("VIDTAG","");
        if(TextUtils.isEmpty(vid)){
            TrackConfig.visitorId = UUID.randomUUID().toString();
            PreferenceStore.getInstance().put("VIDTAG",TrackConfig.visitorId);
        }else{
            TrackConfig.visitorId = PreferenceStore.getInstance().get("VIDTAG","");
        }
    }
}
