/*
 * Passes the HTTP client's callbacks on to the TravalRequestInfo that the request was sent with.
 * Before touching the listener, each callback except b() checks through isActivityAlive that the
 * listener's screen still exists, and if not it drops the event. On a response string it lets the
 * request's baseTravParser parse it and then hands that same parser to the listener, tagged with
 * the request id.
 */
package com.almenex.traval.request;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.almenex.traval.request.entity.TravalRequestInfo;
import com.almenex.utils.AppLogger;

/**
 * 请求响应处理器，不做具体的业务逻辑，委托给某个解析实例来对响应数据进行解析，并返回解析后的实例或错误信息
 */
public class TravalResponseHandler extends com.loopj.android.http.c_2 {
    /**
     * Gives access to the listener, the parser and the request id that every callback forwards.
     */
    private TravalRequestInfo requestInfo;

    public TravalResponseHandler(Context context, TravalRequestInfo requestInfo) {
        super();
        this.requestInfo = requestInfo;
        b = context;
    }

    /**
     * Skipped when the listener's screen is gone. Otherwise the request id is forwarded to the
     * listener's onProgress.
     */
    @Override
    public void a() {
        if (!this.isActivityAlive())
            return;

        requestInfo.onHttpExecuterListener.onProgress(requestInfo.requestId);
    }

    /**
     * On failure the listener's onRetry runs before onRequestFailed, so the listener sees both calls in that order.
     */
    @Override
    public void a(Throwable arg0, String arg1) {
        if (!this.isActivityAlive())
            return;

        requestInfo.onHttpExecuterListener.onRetry(requestInfo.requestId);
        requestInfo.onHttpExecuterListener.onRequestFailed(arg0, arg1, requestInfo.requestId);
    }

    @Override
    public void a(String arg0) {
        // A reply that arrives after the screen is gone is only logged and never parsed.
        if (!this.isActivityAlive()) {
            AppLogger.logError("FlightBaseJsoHttpResponse", arg0);
            return;
        }

        requestInfo.onHttpExecuterListener.onRetry(requestInfo.requestId);
        // Parsing fills the parser's own state, and the listener then reads the result from the
        // parser object passed in next.
        requestInfo.baseTravParser.parseResponse(arg0);

        requestInfo.onHttpExecuterListener.onRequestSuccess(requestInfo.baseTravParser, requestInfo.requestId);

    }

    @Override
    public void b() {
        // Runs without the liveness check that the other callbacks use, and it reaches the
        // listener through requestInfo directly.
        requestInfo.onHttpExecuterListener.onRetry(requestInfo.requestId);
    }
    /**
     * Fragment是否已加载和Activity是否存在
     */
    private boolean isActivityAlive() {
        boolean flag = false;
        // A null requestInfo or listener gives false, so later callbacks never dereference a
        // missing listener. A Fragment counts as alive while it is added, and an Activity while it
        // is not finishing. Any other listener type always counts as alive.
        if (requestInfo != null && requestInfo.onHttpExecuterListener != null) {
            if (requestInfo.onHttpExecuterListener instanceof Fragment) {
                Fragment fragment = (Fragment) requestInfo.onHttpExecuterListener;
                if (fragment.isAdded()) {
                    flag = true;
                }
            } else if (requestInfo.onHttpExecuterListener instanceof Activity) {
                Activity activity = (Activity) requestInfo.onHttpExecuterListener;
                if (activity.isFinishing()) {
                    return false;
                }
                flag = true;
            } else {
                flag = true;
            }
        }
        return flag;
    }
}
