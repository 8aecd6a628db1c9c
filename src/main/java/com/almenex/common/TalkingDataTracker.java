/*
 * Static helpers that send page and event tracking to two backends: BuriedPointTracker for the
 * calls that take a Context, and HudTracker for trackCustomEvent and the two methods built on it.
 * trackPage and trackEvent also write their ids to AppLogger before sending.
 */
package com.almenex.common;

import android.content.Context;
import android.text.TextUtils;

import com.almenex.buriedpoint.BuriedPointTracker;
import com.almenex.utils.AppLogger;
import com.quabelio.hudata.HudTracker;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataTracker {

    public static void trackPage(Context context,String pageId){
        AppLogger.logError("TalkingData", "pageId = " + pageId);
        BuriedPointTracker.trackPageView(context, pageId);
    }

    public static void trackPageEnd(Context context,String pageId){
        BuriedPointTracker.trackPageExit(context, pageId);
    }

    /**
     * 统计界面上某个点击事件或者其他行为的动作。
     */
    public static void trackEvent(Context context,String eventId,String label){
        AppLogger.logError("TalkingData", "eventId = " + eventId + label);
        BuriedPointTracker.trackEvent(context, eventId, label);
    }


    /**
     * Any exception from the tracker is caught and printed here, so it does not reach the caller;
     * the other methods have no catch.
     */
    public static void trackEventWithLabel(Context context,String eventId,String label,String value) {
        try {
            BuriedPointTracker.trackEvent(context, eventId, label, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * key 和 actionId 都不为空时作为附加参数一起上报
     */
    public static void trackEventWithParam(Context context,String eventId,String label,String value,String key,String actionId) {
        // If either part is empty, the event is sent without extra parameters; otherwise a
        // one-entry map from key to actionId is attached.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(actionId)) {
            BuriedPointTracker.trackEvent(context, eventId, label, value);
        }else {
            Map map = new HashMap<>();
            map.put(key, actionId);
            BuriedPointTracker.trackEvent(context, eventId, label, value, map);
        }
    }

    public static void trackEventWithMap(Context context, String eventId, String label, Map map) {

        // Always sends an empty string as the value.
        BuriedPointTracker.trackEvent(context, eventId, label, "", map);
    }


    /**
     * 通过 hudata 统计事件
     */
    public static void trackPageWithParams(String eventId, Map map) {
        // The given id goes to HudTracker as the label, and the event id passed on is an empty
        // string.
        trackCustomEvent("", eventId, map);
    }

    /**
     * 通过 hudata 统计事件，不带参数
     */
    public static void trackPageSimple(String pageId) {
        // Passes null as the map, so the call carries only the page id as its label.
        trackPageWithParams(pageId, null);
    }


    /**
     * hudata 自定义事件
     */
    public static void trackCustomEvent(String eventId, String label, Map map) {

        HudTracker.trackEvent(eventId, label, map);
    }


    public static void trackEventWithLabelMap(Context context, String eventId, String label, String value, Map map) {

        BuriedPointTracker.trackEvent(context, eventId, label, value, map);
    }

}
