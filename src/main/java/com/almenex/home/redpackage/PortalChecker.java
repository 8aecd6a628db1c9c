/*
 * Asks the Wi-Fi portal which site the device is on, as soon as an instance is built. startCheck
 * builds a request from a random UUID, the current time and a token derived from both. The
 * response handler parses the body into a static JSON field and reads "siteid" from it. It then
 * tells the PortalCallback twice: first the site id with a success flag, then the overall portal
 * result. The parsed response is static, so a later call to getSiteId, from any class, sees the
 * last parsed site id.
 */
package com.almenex.home.redpackage;

import android.content.Context;

import com.almenex.utils.AppLogger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.StringUtils;
import com.gallalia.entity.AppEntity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PortalChecker {
    /**
     * True only when the last parsed body had "result" equal to "1"; a transport failure sets it
     * false.
     */
    public boolean resultOk;
    AsyncHttpClient httpClient = new AsyncHttpClient();
    private final Context context;
    private PortalCallback listener;
    private static boolean retryOnError = false;
    /**
     * Shared by every instance and read by the static getSiteId, so a site id stays readable after
     * the check ends until the next parseResponse clears it.
     */
    private static JSONObject responseJson = null;
    AsyncHttpResponseHandler responseHandler;

    public PortalChecker(PortalCallback listener, Context context) {
        this.context = context;

        try {
            // The listener is assigned before startCheck because the response handler calls it; if
            // building the request throws, the exception is only printed and no callback fires.
            this.listener = listener;
            startCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCheck() throws Exception {

        retryOnError = false;
        UUID uuid = UUID.randomUUID();
        String _uuid = uuid.toString();
        // The account value is the UUID passed through CryptoUtils.encryptAes, with newlines
        // removed because it is placed directly in the query string.
        String account = CryptoUtils.encryptAes(_uuid).replace("\n", "");
        long _timestamp = System.currentTimeMillis();
        // The token digests the same UUID and timestamp sent in the URL, joined with a fixed salt
        // string.
        String token = CryptoUtils.digestHex(_uuid + _timestamp + "YOUR_TOKEN_SALT");

        AppEntity appEntity = AppEntity.GetInstance();
        // Without an AppEntity instance the check falls back to a fixed portal base address.
        String headInfo = appEntity != null ? appEntity.WifiPortal : "http://wifi-portal.example/wifitest";

        String url = (headInfo + "/pronline/Msg?FunName@ncHzWhoami&account=") + account + "&timestamp=" + _timestamp + "&token=" + token;
        // A second strip over the whole URL also removes any newline that came from headInfo.
        url = url.replace("\n", "");

        responseHandler = new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(String arg0) {
                super.onSuccess(arg0);

                try {
                    // An empty body or "false" leaves responseJson null, so getSiteId returns null
                    // and the else branch reports failure to both callbacks.
                    parseResponse(arg0);
                    String siteid = getSiteId();
                    if (!StringUtils.isEmptyText(siteid)) {
                        // The site id callback always comes before the portal result, in both
                        // branches.
                        listener.onSiteIdResult(siteid, true);
                        listener.onPortalResult(true);

                    } else {
                        listener.onSiteIdResult(siteid, false);
                        listener.onPortalResult(false);

                    }
                } catch (JSONException e) {

                    // Malformed JSON, or a body without "result", lands here: only
                    // onPortalResult(false) fires and onSiteIdResult is not called.
                    listener.onPortalResult(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String arg1) {

                listener.onPortalResult(false);
                resultOk = false;
                AppPreferences.putString2("IS_FIRST_TO_WIFIPORTAL", null);
                // Each startCheck clears retryOnError first; when it is set, a failure starts a
                // new check with a fresh UUID and timestamp, and only an exception from that
                // restart reports the site-id failure.
                if (retryOnError == false) {
                    listener.onSiteIdResult(null, false);
                } else {
                    try {
                        startCheck();
                    } catch (Exception e) {
                        listener.onSiteIdResult(null, false);
                    }
                }

            }

        };

        // 不记录带有account和token的完整地址
        AppLogger.logDebug("TAG", headInfo);
        httpClient.a(url, responseHandler);
        httpClient.a(1000);

    }


    /**
     * Returns null when nothing has been parsed, when the last body was empty or "false", or when
     * "siteid" is absent.
     */
    public static String getSiteId() {
        if (responseJson != null) {
            try {
                return responseJson.getString("siteid");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;

    }

    public void parseResponse(String responseString) throws JSONException {
        // Clearing first keeps an empty or "false" body from leaving a previous site id visible.
        responseJson = null;
        if (StringUtils.isEmptyText(responseString) || responseString.toLowerCase().equals("false")) {
            AppPreferences.putString2("IS_FIRST_TO_WIFIPORTAL", null);

            return;
        }
        responseJson = new JSONObject(responseString);
        // responseJson is assigned before "result" is read, so a body without "result" throws here
        // but still leaves its siteid readable through getSiteId.
        resultOk = "1".equals(responseJson.getString("result"));
        AppLogger.logError("i", responseJson.toString());
    }

    public interface PortalCallback {
        void onSiteIdResult(String siteId, boolean success);

        void onPortalResult(boolean success);

    }

}
