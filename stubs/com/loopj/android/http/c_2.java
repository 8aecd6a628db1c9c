// Stand-in for the obfuscated android-async-http (loopj 1.4) response handler
// (AsyncHttpResponseHandler): turns the HttpResponse that a_2 fetched into callbacks on the main
// Looper: a() start, a(String) success, a(Throwable, String) failure, b() finish.
package com.loopj.android.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

public class c_2 {
    protected Context b;
    volatile boolean cancelled;
    /**
     * Callbacks always go to the main Looper; the library's handler posts to the Looper of the
     * thread that created it, or runs them on the worker thread when that thread has none.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void a() {
    }

    public void b() {
    }

    public void a(String content) {
    }

    public void a(Throwable error) {
    }

    public void a(Throwable error, String content) {
        a(error);
    }

    protected String c() {
        return "UTF-8";
    }

    protected void a(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        String body = null;
        try {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                body = EntityUtils.toString(entity, c());
            }
        } catch (IOException e) {
            b(status.getStatusCode(), response.getAllHeaders(), e, (String) null);
            return;
        }
        if (status.getStatusCode() >= 300) {
            b(status.getStatusCode(), response.getAllHeaders(),
                    new HttpResponseException(status.getStatusCode(), status.getReasonPhrase()), body);
        } else {
            b(status.getStatusCode(), response.getAllHeaders(), body);
        }
    }

    protected void b(int statusCode, Header[] headers, String body) {
        post(() -> a(body));
    }

    protected void b(int statusCode, Header[] headers, Throwable error, String body) {
        post(() -> a(error, body));
    }

    void post(Runnable r) {
        handler.post(() -> {
            if (!cancelled) {
                r.run();
            }
        });
    }
}
