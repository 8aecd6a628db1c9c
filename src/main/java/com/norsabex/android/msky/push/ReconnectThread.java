/*
 * Loops until interrupted, sleeping for a delay that grows with the attempt count and then calling
 * connect2 to queue connect and login tasks.
 */
package com.norsabex.android.msky.push;

import android.os.Handler;
import android.os.Looper;

import com.logging.util.DebugLog;

public final class ReconnectThread extends Thread {
    final PushConnectionManager pushService;
    private int attempts;

    ReconnectThread(PushConnectionManager pushConnectionManager) {
        this.pushService = pushConnectionManager;
        this.attempts = 0;
    }

    private int getReconnectDelay() {
        // Example: attempts 0–7 give 30 s, 8–13 give 60 s, 14–20 give 300 s and 21 or more give
        // 600 s, so the ninth wait is the first 60 s one.
        return this.attempts > 20 ? 600 : this.attempts > 13 ? 300 : this.attempts > 7 ? 60 : 30;
    }

    @Override
    public final void run() {
        try {
            while (!isInterrupted()) {
                DebugLog.log("Trying to reconnect in " + (getReconnectDelay()) + " seconds");
                // An interrupt during sleep throws InterruptedException and ends the loop through
                // the catch below.
                sleep(getReconnectDelay() * 1000L);
                this.pushService.connect2();
                this.attempts++;
            }
        } catch (InterruptedException e) {
            // The exception goes to ReconnectInterruptedTask on the main looper, so that task runs
            // on the main thread, not this one.
            new Handler(Looper.getMainLooper()).post(new ReconnectInterruptedTask(this, e));
        }
    }
}
