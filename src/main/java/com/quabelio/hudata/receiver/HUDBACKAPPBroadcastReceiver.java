/*
 * Starts a new tracking session once a delay passes after the backapp broadcast, unless the
 * restart broadcast arrives first. The backapp action posts a delayed message to a handler on its
 * own thread, and restart removes that message. When the delay runs out, the handler creates a new
 * session and resets the page-view id.
 */
package com.quabelio.hudata.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.quabelio.hudata.config.TrackConfig;
import com.quabelio.hudata.util.DeviceIdentity;
import com.quabelio.hudata.util.Logger;

public class HUDBACKAPPBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_BACKAPP = "com.huazhuhud.backapp";
    public static final String ACTION_RESTART = "com.huazhuhud.backapp.restart";
    private int refreshMessage = 100;
    private static Handler sessionHandler = null;
    private static HandlerThread sessionThread = null;

    static {
        sessionThread = new HandlerThread("HUDSESSION");
        sessionThread.start();
        sessionHandler = new SessionHandler(sessionThread.getLooper());
    }

    static class SessionHandler extends Handler {

        public SessionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //生成新的session
            DeviceIdentity.initSession();
            //页面id初始化
            TrackConfig.pageViewId = 0;
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        String invokeName = intent.getAction();
        if (ACTION_BACKAPP.equals(invokeName)) {
            Logger.traceMethod(HUDBACKAPPBroadcastReceiver.class, "刷新SESSION");
            // A pending refresh is not rescheduled, so repeated backapp broadcasts keep the first
            // deadline rather than extending it.
            if (!sessionHandler.hasMessages(refreshMessage)) {
                sessionHandler.sendEmptyMessageDelayed(refreshMessage, TrackConfig.sessionTimeoutMs);
            }
        } else if (ACTION_RESTART.equals(invokeName)) {
            Logger.traceMethod(HUDBACKAPPBroadcastReceiver.class, "取消刷新SESSION");
            if (sessionHandler.hasMessages(refreshMessage)) {
                sessionHandler.removeMessages(refreshMessage);
            }
        }

    }


}
