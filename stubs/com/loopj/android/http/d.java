// Stand-in for the obfuscated android-async-http (loopj 1.4) JSON handler (JsonHttpResponseHandler):
// with a data class c set, hands the raw body to a(String); else parses it and calls a(JSONObject).
package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class d extends c_2 {
    protected Class c;
    protected Object d;

    public void a(JSONObject response) {
    }

    @Override
    protected void b(int statusCode, Header[] headers, String body) {
        if (c != null) {
            super.b(statusCode, headers, body);
            return;
        }
        try {
            JSONObject json = new JSONObject(body == null ? "" : body);
            post(() -> a(json));
        } catch (JSONException e) {
            b(statusCode, headers, e, body);
        }
    }
}
