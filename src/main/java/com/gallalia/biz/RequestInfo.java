/*
 * Holds one request's url, JSON params, response holder, listener and the flags the response
 * handlers read. The shorter constructors chain into the seven- and eight-argument forms, with
 * defaults of requestId 0, silent false and authRetry false.
 */
package com.gallalia.biz;

import org.json.JSONObject;

import com.gallalia.biz.response.BaseResponse;

public class RequestInfo {
    /**
     * AlmeNexResponseHandler tests only for writeCache, which makes a(JSONObject) cache the
     * response body.
     */
    public enum cacheType {
        readCache, writeCache, withoutCache
    }

    /**
     * The cache key for writes, except for "/local/hotel/QueryHotelList/", whose key comes from
     * params.
     */
    public String url;
    public JSONObject params;
    /**
     * When true, the handlers skip the success callback for unsuccessful responses and skip error
     * toasts.
     */
    public boolean silent;

    /**
     * Filled by the handlers' parse calls and passed back to the listener.
     */
    public BaseResponse response;
    public RequestCallback2 listener;
    /**
     * Enables the -1001 expired-session handling in both handlers.
     */
    public boolean authRetry;

    public int requestId;
    /**
     * No constructor sets this, so it starts null and no cache write happens until it is assigned.
     */
    public cacheType cacheMode;

    public String tag;
    public boolean ignoreCache = false;

    /**
     * Stays true unless the eight-argument constructor passes false.
     */
    public boolean showLoading = true;

    public RequestInfo(String url, JSONObject params, BaseResponse response,
                       RequestCallback2 listener) {
        // This path ends in the seven-argument form, so authRetry is false and showLoading keeps
        // its field default.
        this(0, url, params, response, listener);
    }

    public RequestInfo(int requestId, String url, JSONObject params,
                       BaseResponse response, RequestCallback2 listener) {
        this(requestId, url, params, false, response, listener);
    }

    public RequestInfo(int requestId, String url, JSONObject params,
                       boolean silent, BaseResponse response, RequestCallback2 listener) {
        this(requestId, url, params, silent, response, listener, false);
    }

    public RequestInfo(String url, JSONObject params, BaseResponse response,
                       RequestCallback2 listener, boolean authRetry) {
        this(0, url, params, response, listener, authRetry);
    }

    public RequestInfo(int requestId, String url, JSONObject params,
                       BaseResponse response, RequestCallback2 listener, boolean authRetry) {
        // Routes through the eight-argument form with silent false and showLoading set to true
        // explicitly.
        this(requestId, url, params, false, response, listener, authRetry, true);
    }

    /**
     * Leaves showLoading at its field default of true.
     */
    public RequestInfo(int requestId, String url, JSONObject params,
                       boolean silent, BaseResponse response,
                       RequestCallback2 listener, boolean authRetry) {
        super();
        this.requestId = requestId;
        this.url = url;
        this.params = params;
        this.silent = silent;
        this.response = response;
        this.listener = listener;
        this.authRetry = authRetry;
    }

    public RequestInfo(int requestId, String url, JSONObject params,
                       boolean silent, BaseResponse response,
                       RequestCallback2 listener, boolean authRetry, boolean showLoading) {
        super();
        this.requestId = requestId;
        this.url = url;
        this.params = params;
        this.silent = silent;
        this.response = response;
        this.listener = listener;
        this.authRetry = authRetry;
        this.showLoading = showLoading;
    }
}
