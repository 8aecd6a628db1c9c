/*
 * Delivers each message on its Looper's thread to a callback held through a WeakReference, so
 * pending messages do not keep that callback alive; once the callback has been collected, messages
 * are dropped.
 */
package com.almenex.utils.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    private WeakReference<MessageCallback> listener;

    public WeakHandler(Looper looper, MessageCallback msgCallback) {
        super(looper);
        this.listener = new WeakReference<>(msgCallback);
    }

    @Override
    public void handleMessage(Message msg) {

        MessageCallback msgCallback = listener.get();

        if (null != msgCallback) {
            msgCallback.onMessage(msg);
        }
    }

    public interface MessageCallback {
        void onMessage(Message msg);
    }
}
