/*
 * Checks whether the device can reach the internet. On a background thread it requests a fixed
 * HTTPS URL, and when that gives no redirect to judge by, it falls back to a shell ping. Results
 * are posted as message codes 2 (success) and 3 (failure) to a Handler, which calls the listener's
 * onProbeSuccess or onProbeFailure on the handler's thread. The Handler is created in the
 * constructor, so the probe must be constructed on a thread that has a Looper, such as the main
 * thread.
 */
package com.almenex.home.redpackage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.almenex.utils.AppLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络接口连通性检测
 */
public class NetworkProbe {
    private Context context;
    private ProbeListener listener;

    private final int maxRetry = 1;
    private final int interval = 2;

    private final int timeout = 3;

    public interface ProbeListener {
        public void onProbeSuccess();

        public void onProbeFailure();
    }

    public NetworkProbe(Context context, ProbeListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new ProbeHandler();
    }

    /**
     * timeOut becomes the ping -w value in seconds; a null or empty value is replaced by "5" when
     * the ping runs.
     */
    public NetworkProbe(Context context, ProbeListener listener, String timeOut) {
        this.context = context;
        this.listener = listener;
        this.pingTimeout = timeOut;
        this.handler = new ProbeHandler();
    }

    /**
     * Only codes 2 and 3 reach the listener. Other codes are ignored, and with a null listener the
     * result is dropped.
     */
    class ProbeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    if (listener != null) {
                        AppLogger.logError("[HZWifi]", "");
                        listener.onProbeSuccess();
                    }
                    break;
                case 3:
                    if (listener != null) {
                        AppLogger.logError("[HZWifi]", "");
                        listener.onProbeFailure();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    private ProbeHandler handler;
    private String unusedText = "";

    /**
     * Each call starts a new thread, and calls are not de-duplicated, so two quick calls give two
     * results.
     */
    public void probeHttp() {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL("https://www.baidu.com");
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    AppLogger.logError("[HZWifi]", "HttpURLConnection1:" + connection.getResponseCode() + ":::::: " + connection.getHeaderField("Location"));
                    // A Location header is judged by the host it points to. A redirect whose host
                    // contains the same name as the probed site counts as success; a redirect
                    // anywhere else counts as failure.
                    if (connection.getHeaderField("Location") != null) {
                        URL realUrl = new URL(connection.getHeaderField("Location"));
                        if (realUrl.getHost().contains("baidu")) {
                            AppLogger.logError("[HZWifi]", "");
                            handler.sendEmptyMessage(2);
                        } else {
                            AppLogger.logError("[HZWifi]", "");
                            handler.sendEmptyMessage(3);
                        }
                    } else {
                        // With no redirect, the response code is not checked and the ping decides
                        // the result.
                        pingHost();
                        AppLogger.logError("[HZWifi]", "");
                    }

                } catch (Exception e1) {
                    AppLogger.logError("[HZWifi]", "");
                    // Any exception, for example when there is no network at all, also falls back
                    // to the ping, which runs on this same background thread.
                    pingHost();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

            }
        };
        new Thread(runnable).start();

    }

    /**
     * Package-visible default that pingHost also restores when the value is empty.
     */
    String pingTimeout = "5";

    private void pingHost() {

        Process process = null;
        String details = null;
        boolean success = false;

        try {
            if (TextUtils.isEmpty(pingTimeout)) {
                pingTimeout = "5";
            }
            process = Runtime.getRuntime().exec("ping -c 1 -w " + pingTimeout + "");
            // waitFor blocks the probe thread until ping exits. Exit code 0 means success; any
            // other code means failure.
            if (process.waitFor() == 0) {
                success = true;
                details = "successful~";
            } else {
                details = "failed~ cannot reach the IP address ping fail";
                success = false;
            }
        } catch (IOException e) {
            details = "failed~ IOException";
            success = false;
        } catch (InterruptedException e) {
            details = "failed~ InterruptedException";
            success = false;
        } finally {
            // The process is destroyed whether ping succeeded, failed or threw.
            if (process != null) {
                process.destroy();
            }
            AppLogger.logError("[HZWifi]", "ping result = " + details);
        }

        // The outcome is sent only after cleanup, so exactly one message, 2 or 3, is posted per
        // ping.
        if (success) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(3);
        }

    }

}
