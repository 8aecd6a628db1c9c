/*
 * Keeps the SDK's shared settings and its cached device, session, user, location and page values
 * as public static fields without synchronization; HudTracker writes some of them, and
 * PayloadBuilder both fills in missing device values and reads them all into each payload.
 */
package com.quabelio.hudata.config;

public class TrackConfig {
    public static int minLogLevel = 100;
    public static int maxCacheSize = 200;
    public static int ignoredHttpStatus = 102;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, thirty minutes.
     */
    public static int sessionTimeoutMs = 30 * 60 * 1000;
    public static int dbTimeoutMs = 10000;
    public static int lastEventType = 0;
    public static int maxRetries = 5;
    /**
     * 10 * 1000 = 10,000 ms.
     */
    public static int requestTimeoutMs = 10 * 1000;
    public static String currentSessionId;
    public static String sessionKey; // 设备uuid
    public static String sessionId; // session id
    /**
     * Zero until PayloadBuilder.buildDeviceInfo measures it; that method treats 0 as not yet
     * measured, as it does for screenWidth.
     */
    public static int screenHeight; // 设备屏幕的高度
    public static int screenWidth; // 设备屏幕的宽度
    public static int pageViewId; // 当前的page视图id

    public static String macAddress; // 设备的mac地址
    public static String clientIp;  // 客户端IP地址
    public static String imei; // IMEI号
    public static String appVersion; // 应用版本号
    public static String systemLanguage; // 系统语言
    public static String carrier; // 运营商
    public static String networkType; // 网络类型
    /**
     * Set by HudTracker.setUserId and reset to an empty string by clearUserId; null until either
     * runs.
     */
    public static String userId; // 用户ID
    public static String visitorId; // 访客id
    
    public static String locationType;//定位类型
    public static String longitude;//经度
    public static String latitude;//纬度
    public static String cityName;//城市名
    public static String locationExt;//其他信息
    
    public static int cachedCount;
    public static int pageRefreshLimit;
    public static int sendInterval;
    public static int usageCounter;
    public static int maxEventsPerBatch = 1; // 轮询消息id
    public static int flushIntervalMs; // 空轮询次数
    public static int retryDelayMs; // 连续上传失败次数
    public static int maxRetryCount; // 本批重试次数
    public static boolean enableReport = true;
    public static String prePageId; // 前一个页面
    public static String pageId; // 当前页面
    
    public static boolean cacheEnabled = true;
    public static String serverUrl = "https://tracking.example";
    public static String testServerUrl = "https://test-tracking.example";
    /**
     * 10 * 1000 = 10,000 ms.
     */
    public static int cacheSaveInterval = 10*1000;
    /**
     * Filled from RecordDao.count() during HudTracker.init.
     */
    public static int initCount; //初始化数量
}
