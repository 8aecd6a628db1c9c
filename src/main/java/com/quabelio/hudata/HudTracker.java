/*
 * Holds the tracking SDK's process-wide state in a lazily created singleton: init stores the
 * application context, app id and channel, then sets up the upload config, the session and visitor
 * ids, three broadcast receivers and the activity lifecycle callbacks. trackPageView and
 * trackEvent hand an event to EventQueue only when both isEnabled (initialized and active) and
 * isInitialized (started) hold, so init must succeed first. setLocation, setUserId and clearUserId
 * write straight into TrackConfig's static fields, which PayloadBuilder reads into every payload.
 */
package com.quabelio.hudata;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.quabelio.hudata.config.TrackConfig;
import com.quabelio.hudata.lifecycle.LifecycleTracker;
import com.quabelio.hudata.util.DeviceIdentity;
import com.quabelio.hudata.util.Logger;
import com.quabelio.hudata.model.EventQueue;
import com.quabelio.hudata.model.database.RecordDao;
import com.quabelio.hudata.model.entity.LOGEnum;
import com.quabelio.hudata.model.entity.LocationEnum;
import com.quabelio.hudata.net.DataUploader;

import com.quabelio.hudata.receiver.HUDBACKAPPBroadcastReceiver;
import com.quabelio.hudata.receiver.HUDNETBroadcastReceive;
import com.quabelio.hudata.receiver.HUDScreenBroadcast;

import java.util.Map;

public class HudTracker {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile HudTracker instance = null;

    private Context appContext;
    public boolean debug = false;
    /**
     * Static and shared by the class; init sets it true before its setup steps and back to false
     * if any of them throws.
     */
    public static boolean initialized = false;
    public static LOGEnum logLevel = LOGEnum.ALL;
    /**
     * The other half of isEnabled; init resets it to false, so tracking calls record nothing until
     * it is set true.
     */
    public static boolean active = false;
    /**
     * Read by isInitialized; set true only as init's last step, so a second init after success
     * does nothing, while a failed init can be retried.
     */
    private boolean started = false;
    private String appId;
    private String channel;



    //*****************************************listener
    private HUDNETBroadcastReceive netReceiver;
    private HUDBACKAPPBroadcastReceiver appReceiver ;
    private HUDScreenBroadcast screenReceiver ;

    private HudTracker() {

    }

    /**
     * The first check skips locking once the instance exists; the second, inside the lock, stops
     * two racing threads from each creating one.
     */
    public static HudTracker getInstance() {
        if (instance == null) {
            synchronized (HudTracker.class) {
                if (instance == null) {
                    instance = new HudTracker();
                }
            }
        }
        return instance;
    }

    /**
     * A null context or empty appId throws IllegalArgumentException, which the catch below
     * swallows; channel is not checked and may be null.
     */
    public synchronized void init(Context context, String appId,String channel) {
        try {
            if (!started) {
                started = false;
                if (context == null) {
                    throw new IllegalArgumentException("TraceEvent Context is null");
                }
                if (TextUtils.isEmpty(appId)) {
                    throw new IllegalArgumentException( "TraceEvent AppID is null");
                }

                appContext = context.getApplicationContext().getApplicationContext();
                this.appId = appId;
                this.initialized = true;
                this.active = false;
                this.channel = channel;

                DataUploader.uploadConfig();
                DeviceIdentity.initSession();
                DeviceIdentity.initVisitorId();
                // unregister before registering again
                unregisterReceivers();
                // The cast below throws ClassCastException if the application context is not an
                // Application; the catch then clears initialized.
                registerReceivers();
                ((Application)context.getApplicationContext())
                        .registerActivityLifecycleCallbacks(LifecycleTracker.create(context));

                TrackConfig.initCount = RecordDao.count();
                Logger.log("初始化数量："+TrackConfig.initCount);
                started = true;

            }
        } catch (Exception e) {
            this.initialized = false;
        }
    }

    // returns early, skipping the remaining receivers, when the context is missing or a receiver already exists
    private void registerReceivers(){
        //netReceiver
        try {
            // Registered on the application context for system connectivity broadcasts; the
            // priority only affects ordered broadcasts.
            if (appContext == null || netReceiver != null) {
                return;
            }
            netReceiver = new HUDNETBroadcastReceive();
            //注册广播接收者
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.setPriority(1000);
            appContext.registerReceiver(netReceiver, intentFilter);
        } catch (Exception e) {
        }


        //appReceiver
        try {
            // Registered with LocalBroadcastManager, so it hears only these two actions sent
            // inside this process and must be unregistered through LocalBroadcastManager too.
            if (appContext == null || appReceiver != null) {
                return;
            }
            appReceiver = new HUDBACKAPPBroadcastReceiver();
            //注册广播接收者
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.huazhuhud.backapp");
            intentFilter.addAction("com.huazhuhud.backapp.restart");
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(appContext);
            lbm.registerReceiver(appReceiver, intentFilter);
        } catch (Exception e) {
        }

        try {
            if (appContext != null) {
                if (screenReceiver == null) {
                    screenReceiver = new HUDScreenBroadcast(appContext);
                    //注册广播接收者
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
                    intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                    intentFilter.addAction(Intent.ACTION_USER_PRESENT);
                    intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                    appContext.registerReceiver(screenReceiver, intentFilter);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks only the two static flags; started is checked separately through isInitialized.
     */
    public boolean isEnabled() {
        return initialized && active;
    }

    /**
     * Any Exception from the checks or from EventQueue is swallowed, so the host app never sees
     * it; the page id goes in the last argument with an empty otid and null goal.
     */
    public static void trackPageView(String pageId) {
        try {
            if (getInstance().isEnabled()) {
                if (getInstance().isInitialized()) {
                    EventQueue.addRecord("", null, "PageView", pageId);
                }
            }
        } catch (Exception e) {
        }

    }

    public static void trackEvent(String key, String otid, Map goal) {
        try {
            if (getInstance().isEnabled()) {
                if (getInstance().isInitialized()) {
                    EventQueue.addRecord(otid, goal, "Event", key);
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * A null locType throws NullPointerException from name() before any field changes, and it is
     * not caught here.
     */
    public static void setLocation(LocationEnum locType, String lng, String lat, String cityn, String ext){
        TrackConfig.locationType = locType.name();
        TrackConfig.latitude = lat;
        TrackConfig.longitude = lng;
        TrackConfig.cityName = cityn;
        TrackConfig.locationExt = ext;
    }

    public static void setUserId(String mid){
        TrackConfig.userId = mid;
    }
    /**
     * Stores an empty string rather than null, so the payload still carries an empty mid key.
     */
    public static void clearUserId(){
        TrackConfig.userId = "";
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Each receiver has its own try block so a failure on one does not stop the others; nulling a
     * field after success lets registerReceivers create it again.
     */
    public void unregisterReceivers() {
        //netReceiver
        try {
            if (appContext != null) {
                if (netReceiver != null) {
                    appContext.unregisterReceiver(netReceiver);
                    netReceiver = null;
                }
            }
        } catch (Exception e) {
        }

        //appReceiver
        try {
            if (appContext != null) {
                if (appReceiver != null) {
                    LocalBroadcastManager.getInstance(appContext).unregisterReceiver(appReceiver);
                    appReceiver = null;
                }
            }
        } catch (Exception e) {
        }


        //screenReceiver
        try {
            if (appContext != null) {
                if (screenReceiver != null) {
                    appContext.unregisterReceiver(screenReceiver);
                    screenReceiver = null;
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean isInitialized() {
        return started;
    }

    public String getAppId() {
        return appId;
    }
}
