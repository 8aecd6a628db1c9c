/*
 * Gives DisplayUtils' web helpers other names and adds two flags. appendHeaders adds the Mobile
 * header through appendMobileInfo and then sets headerAdded. isAppLogin is not written here, and
 * isDomesticVersion always returns true.
 */
package com.gallalia.Common;

import android.content.Context;
import android.webkit.WebView;

import java.util.Map;

/**
 * DisplayUtils under the name the ad dialog and a few views use, with the web helpers under their names there.
 */
public class DensityUtil extends DisplayUtils {

    public static boolean isAppLogin;
    public static boolean headerAdded;

    public static boolean urlContains(Context context, String url, String flag) {
        return hasUrlFlag(context, url, flag);
    }

    public static void openUrl(Context context, WebView webView, String url) {
        loadPage(context, webView, url);
    }

    public static void loadUrlWithHeaders(Context context, WebView webView, String url, Map<String, String> headers) {
        loadPageWithHeaders(context, webView, url, headers);
    }

    public static Map<String, String> appendHeaders(Context context, Map<String, String> headers) {
        Map<String, String> map = appendMobileInfo(context, headers);
        // The flag is raised only after the map is built, and nothing here sets it back to false.
        headerAdded = true;
        return map;
    }

    public static void updateActionBar(ActionBar actionBar, String url) {
        bindActionBarUrl(actionBar, url);
    }

    public static boolean shouldInterceptBack() {
        // This always yields false, because shouldBlockBackKey returns a fixed value.
        return shouldBlockBackKey();
    }

    public static boolean isDomesticVersion() {
        return true;
    }
}
