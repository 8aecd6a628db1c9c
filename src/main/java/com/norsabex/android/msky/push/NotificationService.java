/*
 * Android service that owns one task submitter, one task tracker and one push connection manager,
 * all created in onCreate. Each start command calls connect2, and destroy calls disconnect2 before
 * it shuts down the submitter. The getters let code that holds the service reach these shared
 * objects.
 */
package com.norsabex.android.msky.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.logging.util.DebugLog;

/**
 * Keeps the push connection: connects and logs in when started, disconnects when destroyed.
 */
public class NotificationService extends Service {

    private TaskSubmitter taskSubmitter;
    private TaskTracker taskTracker;
    private PushConnectionManager connectionManager;

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.log("NotificationService onCreate()...");
        taskSubmitter = new TaskSubmitter();
        taskTracker = new TaskTracker(this, this);
        connectionManager = new PushConnectionManager(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        connectionManager.connect2();
        // START_STICKY asks the system to recreate the service if it is killed, so onStartCommand
        // runs connect2 again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        connectionManager.disconnect2();
        taskSubmitter.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only ever started.
        return null;
    }

    public TaskSubmitter getTaskSubmitter() {
        return taskSubmitter;
    }

    public TaskTracker getTaskTracker() {
        return taskTracker;
    }

    public PushConnectionManager getConnectionManager() {
        return connectionManager;
    }
}
