/*
 * Owns the XMPP connection to the push server and runs connect, login and terminate work one task
 * at a time. Tasks enter through addTask2. If nothing is running, a task goes straight to the
 * TaskSubmitter; otherwise it waits in taskQueue until runNextTask starts it in arrival order.
 * Server address, service name and credentials are read from push_preferences at construction.
 * Keep-alive uses a repeating ping alarm set up by registerPongListener and, after each ping, a
 * one-shot pong-timeout alarm whose receiver queues a fresh connect and login.
 */
package com.norsabex.android.msky.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.logging.util.DebugLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.IQ;

public final class PushConnectionManager {
    /**
     * Stanza id of the latest ping sent while connected. It is reset to null by
     * registerPongListener and clearPingId, and PongTimeoutReceiver logs it.
     */
    String lastPingId;
    long lastPingTime;
    PendingIntent pingAlarm;
    BroadcastReceiver pingReceiver = new UserSession(this, (byte) 0);
    /**
     * These action strings must match the IntentFilters registered in registerPongListener, or the
     * receivers never fire.
     */
    Intent pingIntent = new Intent("com.norsabex.android.msky.push.PING_ALARM");
    Intent pongTimeoutIntent = new Intent("com.norsabex.android.msky.push.PONG_TIMEOUT_ALARM");
    PendingIntent pongTimeoutAlarm;
    PongTimeoutReceiver pongTimeoutReceiver = new PongTimeoutReceiver(this, (byte) 0);
    org.jivesoftware.smack.g.c_2 connection;
    Context context;
    private ConnectionListener connectionListener;
    private SharedPreferences preferences;
    /**
     * Future of the task now running; it is null when the manager is idle or when the submitter
     * returned null.
     */
    private Future<?> pendingTask;
    NotificationService service;
    private TaskSubmitter taskSubmitter;
    private TaskTracker taskTracker;
    /**
     * Invariant: while taskRunning is true, a submitted task has not yet called runNextTask, and
     * newly added tasks wait here in arrival order.
     */
    private List<Runnable> taskQueue;
    private boolean taskRunning = false;
    String xmppHost;
    int xmppPort;
    String xmppService;
    private String password;
    String username;
    private org.jivesoftware.smack.l reconnectionListener;
    private Thread reconnectThread;
    /**
     * Settings are read with fallbacks: host from ServerConfig, port 6168 and a default service
     * name. The username falls back to the stored push_uuid and the password to the username, so
     * if only push_uuid is set, both credentials equal that uuid.
     */
    public PushConnectionManager(NotificationService notificationService) {
        org.jivesoftware.smack.j.a(10000);
        this.context = notificationService;
        this.service = notificationService;
        this.taskSubmitter = notificationService.getTaskSubmitter();
        this.taskTracker = notificationService.getTaskTracker();
        this.preferences = this.context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE);
        this.xmppHost = this.preferences.getString("XMPP_HOST", ServerConfig.host);
        this.xmppPort = this.preferences.getInt("XMPP_PORT", 6168);
        this.xmppService = this.preferences.getString("XMPP_SERVICE", "push.service.example");
        this.username = this.preferences.getString("XMPP_USERNAME", this.context.getSharedPreferences("push_preferences", Context.MODE_PRIVATE).getString("push_uuid", ""));
        this.password = this.preferences.getString("XMPP_PASSWORD", this.username);
        DebugLog.log("username: " + this.username);
        this.connectionListener = new PushConnectionListener(this);
        this.reconnectionListener = new PacketReceiver(this);
        this.taskQueue = new ArrayList();
        this.reconnectThread = new ReconnectThread(this);
    }


    //添加任务 继续在线程中执行
    private void addTask2(Runnable runnable) {
        DebugLog.log("addTask(runnable)...");
        TaskTracker taskTracker = this.taskTracker;
        // The count is changed while holding the lock on the tracker the service returns, which is
        // the same lock decrementTaskCount takes.
        synchronized (taskTracker.notificationService.getTaskTracker()) {
            taskTracker.notificationService.getTaskTracker().taskCount++;
            DebugLog.log("Incremented task count to " + taskTracker.taskCount);
        }
        synchronized (this.taskQueue) {
            DebugLog.log("runnable..." + runnable.getClass().getName());
            DebugLog.log("runnable..." + (this.taskQueue.isEmpty()) + "   " + taskRunning + "  " + this.taskQueue.size());
            // Checking the queue as well as the flag keeps arrival order: a new task cannot start
            // ahead of tasks already waiting.
            if (!this.taskQueue.isEmpty() || this.taskRunning) {
                this.taskQueue.add(runnable);
            } else {
                this.taskRunning = true;
                this.pendingTask = this.taskSubmitter.submit(runnable);
                if (this.pendingTask == null) {
                    this.taskTracker.decrementTaskCount();
                }
            }
        }
        DebugLog.log("addTask(runnable)... done");
    }

    // Forgets the id of the outstanding ping.
    static String clearPingId(PushConnectionManager manager) {
        // The return value is always null.
        manager.lastPingId = null;
        return null;
    }

    /**
     * True only when a connection object is set and its i() returns true; ping sends nothing
     * otherwise.
     */
    final boolean isConnected() {
        return this.connection != null && this.connection.i();
    }

    /**
     * Connect is queued before login, so login cannot start until runNextTask is called after the
     * connect task.
     */
    private void submitConnectTasks() {
        DebugLog.log("submitLoginTask()...");
        DebugLog.log("submitRegisterTask()...");
        DebugLog.log("submitConnectTask()...");
        addTask2(new ConnectTask(this));
        addTask2(new LoginTask(this));
    }

    // Registers the ping and pong-timeout receivers and schedules the repeating ping alarm.
    static void registerPongListener(PushConnectionManager manager) {
        // The first ping alarm fires 280000 ms (280 s) after this call and then repeats about
        // every 280 s. Because it is inexact, the system may shift it.
        DebugLog.log("registerPongListener ...");
        manager.lastPingId = null;
        // Both PendingIntents use request code 0 with FLAG_UPDATE_CURRENT, so repeated calls reuse
        // the same two alarm intents.
        manager.pingAlarm = PendingIntent.getBroadcast(manager.service.getApplicationContext(), 0, manager.pingIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.pongTimeoutAlarm = PendingIntent.getBroadcast(manager.service.getApplicationContext(), 0, manager.pongTimeoutIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.service.registerReceiver(manager.pingReceiver, new IntentFilter("com.norsabex.android.msky.push.PING_ALARM"));
        manager.service.registerReceiver(manager.pongTimeoutReceiver, new IntentFilter("com.norsabex.android.msky.push.PONG_TIMEOUT_ALARM"));
        ((AlarmManager) manager.service.getSystemService("alarm"))
                .setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 280000L, 280000L, manager.pingAlarm);
    }

    /**
     * Stricter than isConnected: the connection must also return true from j().
     */
    static boolean isAuthenticated(PushConnectionManager manager) {
        return manager.connection != null && manager.connection.i() && manager.connection.j();
    }

    /**
     * The tasks run later on the submitter through the task queue, not inside this call.
     */
    public final void connect2() {
        DebugLog.log("connect()...");
        submitConnectTasks();
    }

    /**
     * Replaces the connection that ping, isConnected, isAuthenticated and PushConnectionListener
     * read; the old object is not touched.
     */
    public final void setConnection(org.jivesoftware.smack.g.c_2 xMPPConnection) {
        this.connection = xMPPConnection;
    }

    /**
     * Termination is queued like any other task, so it runs after any connect or login work
     * already waiting.
     */
    public final void disconnect2() {
        DebugLog.log("disconnect()...");
        DebugLog.log("terminatePersistentConnection()...");
        addTask2(new TerminateTask(this));
    }

    public final org.jivesoftware.smack.g.c_2 getConnection() {
        return this.connection;
    }

    public final String getUsername() {
        return this.username;
    }

    public final String getPassword() {
        return this.password;
    }

    public final ConnectionListener getConnectionListener() {
        return this.connectionListener;
    }

    public final org.jivesoftware.smack.l getReconnectionListener() {
        return this.reconnectionListener;
    }

    /**
     * Only the stored keys are removed; the username and password fields keep the values read in
     * the constructor. The later runNextTask call treats the current task as finished and starts
     * the oldest queued one.
     */
    public final void clearCredentials() {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove("XMPP_USERNAME");
        edit.remove("XMPP_PASSWORD");
        edit.commit();
        submitConnectTasks();
        runNextTask();
    }

    /**
     * Each task has to end with this call, or the queue never advances. Example: with ConnectTask
     * running and LoginTask queued, this clears the flag, takes LoginTask from the head, marks a
     * task running and submits it. With an empty queue, the manager just becomes idle, so the next
     * addTask2 submits directly.
     */
    public final void runNextTask() {
        DebugLog.log("runTask()...");
        synchronized (this.taskQueue) {
            this.taskRunning = false;
            this.pendingTask = null;
            if (!this.taskQueue.isEmpty()) {
                Runnable remove = this.taskQueue.get(0);
                this.taskQueue.remove(0);
                this.taskRunning = true;
                this.pendingTask = this.taskSubmitter.submit(remove);
                if (this.pendingTask == null) {
                    this.taskTracker.decrementTaskCount();
                }
            }
        }
        DebugLog.log("runTask()...done");
    }

    public final void ping() {
        if (isConnected()) {
            // Builds an IQ of type get addressed to a fixed recipient.
            org.jivesoftware.smackx.c.a.a_2 aVar = new org.jivesoftware.smackx.c.a.a_2();
            aVar.setType(IQ.Type.get);
            aVar.setTo("bot@im-service.example");
            // The id and time are recorded before sending, so they are set even if the send
            // throws.
            this.lastPingId = aVar.getStanzaId();
            this.lastPingTime = System.currentTimeMillis();
            try {
                // A send failure is only printed; the timeout alarm below is still set.
                this.connection.b(aVar);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
        // The pong-timeout alarm is set 15000 ms (15 s) ahead even when not connected. Setting an
        // alarm for the same PendingIntent replaces the earlier one, so each ping restarts that
        // window. If the window runs out, PongTimeoutReceiver queues connect and login.
        DebugLog.log("Ping: sending ping " + this.lastPingId);
        ((AlarmManager) this.service.getSystemService("alarm")).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 15000, this.pongTimeoutAlarm);
    }
}
