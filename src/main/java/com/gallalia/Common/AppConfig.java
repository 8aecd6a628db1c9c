/*
 * Holds a global debug switch and returns a fixed client channel name.
 */
package com.gallalia.Common;

public class AppConfig {

    public static  boolean debugEnabled = false;

    /**
     * 客户端渠道
     */
    public static String getPlatformName() {
        return "yisuandroid";
    }
}
