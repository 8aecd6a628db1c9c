package com.norsabex.umesdk.flightstatus.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.norsabex.umesdk.flightstatus.data.s2c.S2cAirportFlyStatus;

/**
 * 接收handler消息并刷新界面
 * 
 */
class AirportActivity$1 extends Handler {

    /**
     * The activity is held directly, so it stays reachable while messages for this handler wait in
     * the queue.
     */
    final AirportActivity activity;

    AirportActivity$1(AirportActivity airportActivity) {
        super();
        this.activity = airportActivity;
    }

    /**
     * Escapes s for a single-quoted JavaScript literal inside a javascript: URL. Backslash and
     * quote would close the literal early, and CR, LF, U+2028 and U+2029 would end the line inside
     * it. s must not be null.
     */
    private static String jsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            switch (c) {
            case '\\': sb.append("\\\\"); break;
            case '\'': sb.append("\\'"); break;
            // Escaped so the URL does not read a percent sign as the start of a percent escape.
            case '%': sb.append("\\x25"); break;
            case '<': sb.append("\\x3c"); break;
            case '\n': sb.append("\\n"); break;
            case '\r': sb.append("\\r"); break;
            // Builds backslash-u2028 at run time: "x{2028}" inside "\x{2028}" is replaced with
            // "u2028".
            case (char) 0x2028: sb.append("\\x{2028}".replace("x{2028}", "u2028")); break;
            case (char) 0x2029: sb.append("\\x{2029}".replace("x{2029}", "u2029")); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            Bundle bundle = message.getData();
            if (bundle != null) {
                // A missing "requestid" reads as 0, which matches no case.
                int i = bundle.getInt("requestid");
                switch (message.what) {
                case 1:
                    switch (i) {
                    // Only what 1 with request 350 renders. Every other combination is ignored.
                    case 350:
                        S2cAirportFlyStatus status = (S2cAirportFlyStatus) bundle
                                .getSerializable("data");
                        Gson gson = ((AirportActivity) this.activity).gson;
                        if (!(gson instanceof Gson))
                            gson.toJson(status);
                        else
                            NBSGsonInstrumentation.toJson((Gson) gson, status);
                        WebView webView = this.activity.webView;
                        // The page gets render(UA, json) with both inside single quotes, so json
                        // is escaped first.
                        StringBuilder builder = new StringBuilder("javascript:render('").append(AirportActivity.UA)
                                .append("','");
                        gson = ((AirportActivity) this.activity).gson;
                        String json;
                        if (!(gson instanceof Gson))
                            json = gson.toJson(status);
                        else
                            json = NBSGsonInstrumentation.toJson((Gson) gson, status);
                        webView.loadUrl(builder.append(jsString(json)).append("')").toString());
                        break;
                    default:
                        break;
                    }
                default:
                    break;
                }
                // Runs after every message that carries a bundle, whatever its what or requestid.
                System.gc();

            }
        }
    }
}
