package com.norsabex.umesdk.flightstatus.activity;

import android.text.TextUtils;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

/**
 * Receives the page's bridge calls, which arrive as prompt() messages holding JSON with func and
 * args.
 */
class FlightDetailActivity$2 extends WebChromeClient {
    final FlightDetailActivity activity;

    FlightDetailActivity$2(FlightDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancelling the result makes the page's confirm() resolve as declined.
     */
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        result.cancel();
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Only prompts whose text contains "jsInterface" are treated as bridge calls. Any other
        // prompt returns false and gets default handling.
        if (!TextUtils.isEmpty(message)) {
            if (message.contains("jsInterface")) {
                Gson gson = this.activity.gson;
                JSParamInf param;
                if (gson instanceof Gson) {
                    param = (JSParamInf) NBSGsonInstrumentation.fromJson(gson, message, JSParamInf.class);
                } else {
                    param = (JSParamInf) gson.fromJson(message, JSParamInf.class);
                }
                // The null check on func also guards the string switch, which would throw on null.
                if (!(param == null || param.getFunc() == null)) {
                    switch (param.getFunc()) {
                        case "refresh":
                            // refresh needs args 0 and 1 non-empty, otherwise the call is dropped.
                            if (!(FlightDetailActivity.isEmptyString(param.getArgs()[0]) || FlightDetailActivity.isEmptyString(param.getArgs()[1]))) {
                                this.activity.refresh(param.getArgs()[0], param.getArgs()[1]);
                            }
                            break;
                        case "go":
                            if (!FlightDetailActivity.isEmptyString(param.getArgs()[0])) {
                                this.activity.go(param.getArgs()[0]);
                            }
                            break;
                        // Accepted, but has no effect.
                        case "goAirport":
                            break;
                        case "attentionService":
                            this.activity.attentionService();
                            break;
                        case "cancelAttentionService":
                            this.activity.cancelAttentionService();
                            break;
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
