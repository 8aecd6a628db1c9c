package com.almenex.utils;

import android.provider.Settings;

import com.gallalia.Common.MyApplication;

/**
 * Android系统中一些常用的设备标识ID获取
 */
public class DeviceIds {
    /**
     * 获取手机的Android设备号ID
     */
    public static final String androidId = Settings.Secure.getString
            (MyApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
}
