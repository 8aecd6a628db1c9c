/*
 * Wraps a TravalRequestInfo into a {"Head", "RequestBody"} JSON envelope, sends it as a UTF-8
 * "application/json" entity to an absolute URL, and leaves the reply to a TravalResponseHandler.
 * send is the entry point. It calls buildJson, which fills a missing head or body into the request
 * object itself, then toEntity and buildUrl, and then passes everything to the shared static
 * httpClient. All members are static, so every caller shares one base URL and one client.
 */
package com.almenex.traval.request;

import android.content.Context;

import com.almenex.traval.request.entity.RequestBody;
import com.almenex.traval.request.entity.RequestHead;
import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.utils.AppLogger;
import com.gallalia.Common.DialogHelper;
import com.gallalia.Common.StringUtils;
import com.gallalia.entity.AppEntity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class TravalHttpRequest {
    /**
     * Computed once when the class loads. If AppEntity has no instance at that point it stays "",
     * and every later URL is just the relative path.
     */
    public static final String baseUrl = AppEntity.GetInstance() == null ? "" : AppEntity
            .GetInstance().FlightHost;

    public static com.loopj.android.http.a_2 httpClient = new com.loopj.android.http.a_2(false,
            80, 443);

    /**
     * 根据传递进来的相对链接地址
     */
    public static String buildUrl(String url) {
        if (StringUtils.isEmptyText(url)) {
            throw new IllegalArgumentException("当前的链接为null");
        }
        // Plain concatenation with no separator added, so the slash between host and path must
        // come from one of the two parts.
        return baseUrl + url;
    }

    /**
     * JsonObject转化为StringEntity
     *
     * @param reqObj -http请求体
     * @throws UnsupportedEncodingException
     */
    public static StringEntity toEntity(JSONObject reqObj)
            throws UnsupportedEncodingException {
        // Serialized with toString and encoded as UTF-8.
        return new StringEntity(reqObj.toString(), "UTF-8");

    }

    /**
     * 发送请求
     *
     * @param context -上下文
     * @param request -封装了请求必要的信息，包括url，requestBody，listener
     */
    public static void send(Context context, TravalRequestInfo request) {
        // Each early return drops the request silently, with no listener callback.
        if (context == null || DialogHelper.isActivityFinishing(context))
            return;
        if (request == null)
            return;

        if (StringUtils.isEmptyText(request.requestUrl))
            return;
        WeakReference<Context> weakContext = new WeakReference<Context>(context);
        StringEntity requestEntity = null;
        try {
            // buildJson runs before buildUrl, so a request that later fails URL building has
            // already had its default head and body filled in.
            requestEntity = toEntity(buildJson(request));
            String requestUrl = buildUrl(request.requestUrl);
            AppLogger.logError("TravalHttpRequest", "TravalHttpRequestURL = " + requestUrl);
            if (request.requestBody != null && request.requestBody.params != null) {
                JSONObject requestBodyJson = request.requestBody.params;
                AppLogger.logError("TravalHttpRequest", "requestBodyJson = " + requestBodyJson.toString());
            }

            if (request.head != null) {
                AppLogger.logError("TravalHttpRequest", "requestHead = " + request.head.toString());
            }

            // The handler gets the same context and request, so its callbacks can reach
            // request.onHttpExecuterListener and request.baseTravParser.
            httpClient.a(weakContext.get(),
                    requestUrl,
                    requestEntity, "application/json",
                    new TravalResponseHandler(weakContext.get(),
                            request));
        } catch (UnsupportedEncodingException e) {
            // The encoding failure can only come from toEntity, before the client call, so in that
            // case nothing is sent and the listener is not told.
            e.printStackTrace();
        }
    }

    /**
     * Mutates the request: a missing head or body is replaced by a new default, which later code
     * such as the handler then sees. Returns null for a null request or when a JSONException
     * occurs.
     */
    public static JSONObject buildJson(TravalRequestInfo request) {
        JSONObject reqObj = null;
        if (request == null)
            return reqObj;

        try {
            if (request.head == null)
                request.head = RequestHead.create();

            if (request.requestBody == null)
                request.requestBody = RequestBody.create();

            reqObj = new JSONObject();
            reqObj.put("Head", RequestHead.toJson(request.head));
            // The body goes in as its params JSONObject, so a body created with
            // RequestBody.create() contributes whatever params that default holds.
            reqObj.put("RequestBody", request.requestBody.params);
            AppLogger.logDebug("ldd", reqObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return reqObj;
    }
}
