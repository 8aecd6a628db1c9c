/*
 * Reads and writes single values in the private SharedPreferences file HUDATA through one shared
 * instance. The typed accessor is chosen from the runtime class of the value or the default.
 */
package com.quabelio.hudata.model.prefs;

import static android.content.Context.MODE_PRIVATE;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.quabelio.hudata.HudTracker;

public class PreferenceStore {

    private static final String PREFERENCE_NAME = "HUDATA";

    private static PreferenceStore instance;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }
        return instance;
    }

    public <V> void put(@NonNull String key, V value) {

        // The preferences are fetched through HudTracker's context on each call, so no context is
        // cached here.
        SharedPreferences.Editor edit = HudTracker.getInstance().getContext().getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE).edit();

        // Only String, Integer, Long, Boolean and Float are written; a null value or any other
        // type leaves the editor empty, and apply still runs.
        if (value instanceof String) {
            edit.putString(key, (String) value);
        } else if (value instanceof Integer) {
            edit.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            edit.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            edit.putFloat(key, (Float) value);
        }
        // apply writes asynchronously, so put returns before the value reaches disk.
        edit.apply();
    }

    public <V> V get(@NonNull String key, V defValue) {
        SharedPreferences prefs = HudTracker.getInstance().getContext().getSharedPreferences(PREFERENCE_NAME, MODE_PRIVATE);
        // The default decides the type: get("n", 5) reads an int and returns an Integer, while a
        // null default or an unsupported type returns the default without reading.
        V result = defValue;
        if (defValue instanceof String) {
            result = (V) prefs.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            result = (V) Integer.valueOf(prefs.getInt(key, (Integer) defValue));
        } else if (defValue instanceof Long) {
            result = (V) Long.valueOf(prefs.getLong(key, (Long) defValue));
        } else if (defValue instanceof Boolean) {
            result = (V) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defValue));
        } else if (defValue instanceof Float) {
            result = (V) Float.valueOf(prefs.getFloat(key, (Float) defValue));
        }
        return result;
    }

}
