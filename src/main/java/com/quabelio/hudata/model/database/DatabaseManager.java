/*
 * Holds one lazily created DatabaseHelper, built from the HudTracker context, so every RecordDao
 * call works through the same helper.
 */
package com.quabelio.hudata.model.database;

import android.content.Context;

import com.quabelio.hudata.HudTracker;

public class DatabaseManager {

    private Context context;

    private DatabaseHelper helper;
    public static volatile DatabaseManager instance;

    public static DatabaseManager getInstance() {
        // Double-checked locking: the volatile field keeps another thread from seeing a half-built
        // instance, and the second null check stops two threads both creating one.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(HudTracker.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    public DatabaseManager(Context context) {
        this.context = context;
        this.helper = new DatabaseHelper(context);
    }

    public DatabaseHelper getHelper() {
        return helper;
    }

}
