/*
 * Entry point for analytics events. trackEvent packs a page id, event key, optional memo and
 * optional parameters into a JSON message. It hands that message to a new BuriedPointUploader,
 * which adds device and session fields and sends it.
 */
package com.almenex.buriedpoint;

import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BuriedPointTracker {
    public static void trackPageView(Context context, String pageid) {
    }

    public static void trackPageExit(Context context, String pageid) {
    }

    /**
     * Sends an empty memo, which trackEvent omits, and no parameters.
     */
    public static void trackEvent(Context context, String pageid, String eventKey) {
        trackEvent(context, pageid, eventKey, "", null);
    }

    public static void trackEvent(Context context, String pageid, String eventKey, String memo) {
        trackEvent(context, pageid, eventKey, memo, null);
    }

    public static void trackEvent(Context context, String pageid, String eventKey, String memo, Map paras) {
        // The context is wrapped weakly, and the reference is cleared in finally once the call
        // ends.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        try {
            JSONObject msgJson = new JSONObject();
            msgJson.put("pageid", pageid);
            msgJson.put("eventkey", eventKey);    // 埋点流水
            if (!TextUtils.isEmpty(memo)) {
                msgJson.put("memo", memo);
            }

            if (paras != null && paras.size() > 0) {
                JSONObject pamasJson = new JSONObject();
                Iterator iterator = paras.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    // Only String keys are copied into paras; other keys are dropped silently, and
                    // a null or empty map leaves paras out entirely.
                    if (key instanceof String) {
                        Object value = paras.get(key);
                        pamasJson.put((String) key, value);
                    }
                }
                msgJson.put("paras", pamasJson);
            }

            BuriedPointUploader buriedPointUploader = new BuriedPointUploader();
            if (contextRef != null && contextRef.get() != null) {
                buriedPointUploader.upload(contextRef.get(), msgJson);
            }
        } catch (Exception e) {
            // Exceptions from building the JSON or uploading are printed, not thrown to the
            // caller.
            e.printStackTrace();

        } finally {
            contextRef.clear();
        }
    }
}
