/*
 * Exposes MyApplication.a() as a static Context getter for code without one.
 */
package com.vellavan.base;

import android.content.Context;

import com.gallalia.Common.MyApplication;

public class NimAppCache {

    public static Context getContext() {
        return MyApplication.a();
    }
}
