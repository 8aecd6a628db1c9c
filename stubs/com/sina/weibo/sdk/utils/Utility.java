// Stand-in for the Weibo SDK's Utility: parseUrl reads the query (and fragment) parameters of a URL into a Bundle.
package com.sina.weibo.sdk.utils;

import android.net.Uri;
import android.os.Bundle;

public class Utility {

    public static Bundle parseUrl(String url) {
        Bundle bundle = new Bundle();
        if (url == null) {
            return bundle;
        }
        Uri uri = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        return bundle;
    }
}
