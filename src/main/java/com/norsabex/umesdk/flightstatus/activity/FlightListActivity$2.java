package com.norsabex.umesdk.flightstatus.activity;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

/**
 * Handles bridge calls from the list page, sent as prompt() messages.
 */
class FlightListActivity$2 extends WebChromeClient {
    final FlightListActivity activity;

    FlightListActivity$2(FlightListActivity activity) {
        this.activity = activity;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (!TextUtils.isEmpty(message)) {
            if (message.contains("jsInterface")) {
                Gson gson = this.activity.gson;
                JSParamInf param;
                if (gson instanceof Gson) {
                    param = (JSParamInf) NBSGsonInstrumentation.fromJson(gson, message, JSParamInf.class);
                } else {
                    param = (JSParamInf) gson.fromJson(message, JSParamInf.class);
                }
                if (!(param == null || param.getFunc() == null)) {
                    // go needs all three args non-empty. If any one is empty, the call is silently
                    // dropped.
                    if (param.getFunc().equals("go")) {
                        if (!(FlightListActivity.isEmptyString(param.getArgs()[0]) || FlightListActivity.isEmptyString(param.getArgs()[1]) || FlightListActivity.isEmptyString(param.getArgs()[2]))) {
                            this.activity.go(param.getArgs()[0], param.getArgs()[1], param.getArgs()[2]);
                        }
                    } else if (param.getFunc().equals("service") && !FlightListActivity.isEmptyString(param.getArgs()[0]) && !FlightListActivity.isEmptyString(param.getArgs()[1])) {
                        // Page arguments arrive as strings and are parsed as decimal ints, e.g.
                        // "2" and "10" become service(2, 10).
                        this.activity.service(Integer.parseInt(param.getArgs()[0]), Integer.parseInt(param.getArgs()[1]));
                    }
                }
                // Cancelling and returning true shows no dialog, and prompt() returns null in the
                // page.
                result.cancel();
                return true;
            }
        }
        return false;
    }
}
