// Stand-in for the obfuscated android-async-http (loopj 1.4) client (AsyncHttpClient): runs each
// request with HttpURLConnection on a worker thread, hands the reply to its c_2 handler as an
// Apache HttpResponse, and delivers start/finish on the main Looper.
package com.loopj.android.http;

import android.content.Context;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class a_2 {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "async-http");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger RUNNING = new AtomicInteger();

    private final List<Call> calls = new ArrayList<>();
    private int timeout = 10000;
    /**
     * Defaults to 0, so a failed request is tried once; the library's client retries up to five
     * times by default.
     */
    private int retries;
    private Proxy proxy;

    public a_2() {
    }

    /**
     * The arguments are ignored; the library's client uses them to build its scheme registry with
     * these HTTP and HTTPS ports.
     */
    public a_2(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
    }

    /** Requests started and not yet finished, in all clients. */
    public static int pending() {
        return RUNNING.get();
    }

    public void a(int timeout) {
        this.timeout = timeout;
    }

    public void b(int retries) {
        this.retries = retries;
    }

    /** Proxy.NO_PROXY bypasses the system proxy; null uses it. */
    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public void a(String url, c_2 handler) {
        send(null, url, null, null, null, handler);
    }

    public void a(Context context, String url, HttpEntity entity, String contentType, c_2 handler) {
        send(context, url, null, entity, contentType, handler);
    }

    public void post(Context context, String url, Header[] headers, HttpEntity entity, String contentType,
            c_2 handler) {
        send(context, url, headers, entity, contentType, handler);
    }

    /**
     * Unlike the library's cancelRequests(Context, boolean), which cancels every request of the
     * context, this also matches the URL (null matches all) and always interrupts a running
     * request.
     */
    public void cancelRequests(Context context, String url) {
        synchronized (calls) {
            for (Iterator<Call> it = calls.iterator(); it.hasNext(); ) {
                Call call = it.next();
                if (call.context == context && (url == null || url.equals(call.url))) {
                    call.handler.cancelled = true;
                    call.future.cancel(true);
                    it.remove();
                }
            }
        }
    }

    private void send(Context context, String url, Header[] headers, HttpEntity entity, String contentType,
            c_2 handler) {
        Call call = new Call(context, url, handler);
        RUNNING.incrementAndGet();
        handler.post(handler::a);
        synchronized (calls) {
            calls.add(call);
            call.future = POOL.submit(() -> {
                try {
                    execute(url, headers, entity, contentType, handler);
                } finally {
                    handler.post(handler::b);
                    synchronized (calls) {
                        calls.remove(call);
                    }
                    RUNNING.decrementAndGet();
                }
            });
        }
    }

    private void execute(String url, Header[] headers, HttpEntity entity, String contentType, c_2 handler) {
        for (int attempt = 0; ; attempt++) {
            try {
                handler.a(fetch(url, headers, entity, contentType));
                return;
            } catch (IOException e) {
                if (attempt >= retries || handler.cancelled) {
                    handler.b(0, null, e, (String) null);
                    return;
                }
            }
        }
    }

    private BasicHttpResponse fetch(String url, Header[] headers, HttpEntity entity, String contentType)
            throws IOException {
        URL u = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) (proxy == null ? u.openConnection() : u.openConnection(proxy));
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        if (headers != null) {
            for (Header h : headers) {
                conn.setRequestProperty(h.getName(), h.getValue());
            }
        }
        if (entity != null) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = conn.getOutputStream()) {
                entity.writeTo(out);
            }
        }
        int code = conn.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                for (String v : e.getValue()) {
                    response.addHeader(e.getKey(), v);
                }
            }
        }
        InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream is = in) {
                byte[] buf = new byte[4096];
                for (int n; (n = is.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
        }
        ByteArrayEntity result = new ByteArrayEntity(body.toByteArray());
        result.setContentType(conn.getContentType());
        response.setEntity(result);
        conn.disconnect();
        return response;
    }

    private static class Call {
        final Context context;
        final String url;
        final c_2 handler;
        Future<?> future;

        Call(Context context, String url, c_2 handler) {
            this.context = context;
            this.url = url;
            this.handler = handler;
        }
    }
}
