package com.norsabex.umesdk.helper;

import com.gallalia.entity.AppEntity;

/**
 * SDK entry settings: the extras the check-in screen reads, where it jumps, and the service
 * address (the app's flight host: its config points it at the app's server).
 */
public class NorsabexSdk {
    public static final String CERT_TYPE = "certType";
    public static final String CERT_NO = "certNo";
    public static final String MOBILE = "mobile";
    public static final int JUMP_TO_TRAVEL_LIST = 0;
    public static final int JUMP_TO_SEAT_MAP = 1;

    public static int jumpType = JUMP_TO_TRAVEL_LIST;
    public static boolean debug;
    private static String path = "/umesdk/release";

    public static void setTestUrl(boolean test) {
        path = test ? "/umesdk/test" : "/umesdk/release";
    }

    public static String getServerUrl() {
        AppEntity config = AppEntity.GetInstance();
        return (config == null || config.FlightHost == null ? "" : config.FlightHost) + path;
    }
}
