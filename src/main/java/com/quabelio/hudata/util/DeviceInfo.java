/*
 * Reads device and app attributes: the Wi-Fi MAC, app version name, IMEI or MEID, language and
 * screen size. getMacAddress picks one of three MAC readers by SDK_INT, and getDeviceImei picks
 * one of three IMEI sources, whose map joinImei reduces to one string. Most getters catch
 * exceptions and return a default instead of throwing.
 */
package com.quabelio.hudata.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class DeviceInfo {
    @SuppressLint("MissingPermission")
    public static  String getMacAddress(Context context) {
        String macAddress = "02:00:00:00:00:00";

        try {
            // The three conditions cover every SDK_INT value: WifiManager below 23, the sysfs file
            // on 23, network interfaces from 24.
            if (Build.VERSION.SDK_INT < 23) {
                macAddress=getWifiMac(context);
            } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
                macAddress=getMacFromFile();
            } else if (Build.VERSION.SDK_INT >= 24) {
                macAddress=getMacFromInterfaces();
            }
        } catch (Exception e) {
            Logger.log("获取MAC失败");
        }
        return macAddress;
    }
    @SuppressLint("MissingPermission")
    private static String getWifiMac(Context ctx) {
        String macAddress;
        // A null context or a missing WifiManager gives the default string, but a failed
        // getConnectionInfo gives null.
        if (ctx == null) {
            macAddress="02:00:00:00:00:00";
        } else {
            WifiManager wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi == null) {
                macAddress ="02:00:00:00:00:00";
            } else {
                WifiInfo info = null;
                try {
                    info = wifi.getConnectionInfo();
                } catch (Exception e) {}
                if (info == null) {
                    macAddress=null;
                } else {
                    macAddress=info.getMacAddress();
                    if (!TextUtils.isEmpty(macAddress)) {
                        // Locale.ENGLISH keeps upper-casing independent of the device's default
                        // locale.
                        macAddress=macAddress.toUpperCase(Locale.ENGLISH);
                    }
                }
            }
        }
        return macAddress;
    }
    private static String getMacFromFile() {
        String WifiAddress = "02:00:00:00:00:00";
        BufferedReader reader = null;
        try {
            // Only the file's first line is used; an empty file makes readLine return null, and an
            // IOException keeps the default.
            reader = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")));
            WifiAddress = reader.readLine();
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }
        return WifiAddress;
    }

  private static String getMacFromInterfaces() {
      String WifiAddress = "02:00:00:00:00:00";

        try {
            // Walks the interfaces until one is named wlan0, ignoring case; if none is, the
            // default string is returned.
            Iterator interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();

            NetworkInterface nif;
            do {
                if (!interfaces.hasNext()) {
                    return "02:00:00:00:00:00";
                }

                nif = (NetworkInterface)interfaces.next();
            } while(!nif.getName().equalsIgnoreCase("wlan0"));

            byte[] macBytes = nif.getHardwareAddress();
            // A wlan0 interface with no hardware address returns "", not the default.
            if(macBytes==null){
                return "";
            }

            StringBuilder res1 = new StringBuilder();

            byte[] bytes = macBytes;
            int length = macBytes.length;

            for(int i = 0; i < length; ++i) {
                byte b = bytes[i];
                // %02X prints a byte as two unsigned hex digits, so {0x0A, -1} builds "0A:FF:" and
                // the trailing colon is cut below, giving "0A:FF".
                res1.append(String.format("%02X:", b));
            }

            if(res1.length() > 0) {
                res1.deleteCharAt(res1.length() - 1);
            }

            WifiAddress = res1.toString();
        } catch (Exception e) {
        }
        return WifiAddress;
    }
    public static String getAppVersion(Context context){
        // "1.0.0" is returned only when the package is not found; otherwise versionName is
        // returned as is, even if null.
        String mVersion = "1.0.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            mVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return mVersion;
    }
    /**
     * Below 23 a single getDeviceId value is used, 23 to 25 use getImeiMap, and 26 and up use
     * getImeiMapApi26; any exception gives "".
     */
    public static String getDeviceImei(Context context){
    String deviceImei = "";
        try {
            if(Build.VERSION.SDK_INT < 23){
                deviceImei = getDeviceId(context);
            }else if(Build.VERSION.SDK_INT < 26){
                Map imeiMap = getImeiMap(context);
                deviceImei = joinImei(imeiMap);
            }else{
                Map imeiMap = getImeiMapApi26(context);
                deviceImei = joinImei(imeiMap);
            }
        }catch (Exception e){
        }
        return deviceImei;
    }
    /**
     * Returns null when there is no TelephonyManager or the call throws.
     */
    public static String getDeviceId(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String deviceId = tm.getDeviceId();
                return deviceId;
            }
        } catch (Exception e) {
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static Map getImeiMap(Context context){
        Map imeiMap = new HashMap();
        TelephonyManager tm= (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);

        try{
            Class<?> c = Class.forName("android.os.SystemProperties");

            Method get = c.getMethod("get", String.class,String.class);
            String imei = (String)(get.invoke(c, "ril.gsm.imei", ""));

            String imeis = imei;
            imeiMap.put("meid",(String)(get.invoke(c, "ril.cdma.meid", "")));
            if (!TextUtils.isEmpty(imeis)){
                String[] tmp = imeis.split(",");

                if (tmp != null && tmp.length>0){
                    imeiMap.put("imei1",tmp[0]);
                    if (tmp.length>1){
                        imeiMap.put("imei2",tmp[1]);
                    }else{
                        if (ActivityCompat.checkSelfPermission(context,
                                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                            imeiMap.put("imei2",tm.getDeviceId(1));
                        }

                    }

                }else{
                    imeiMap.put("imei1",tm.getDeviceId(0));
                    imeiMap.put("imei2",tm.getDeviceId(1));
                }

            }else{
                imeiMap.put("imei1",tm.getDeviceId(0));
                imeiMap.put("imei2",tm.getDeviceId(1));
            }
        } catch (Exception e) {
        }
        return  imeiMap;
    }
    //两个15位IMEI按数值从小到大以";"连接
    private static String joinImei(Map imeiMap){
        String imei = "";

        if(imeiMap!=null){
            String imei1 = (String)imeiMap.get("imei1");

            if(TextUtils.isEmpty(imei1)){
                return imei;
            }

            String imei2 = (String)imeiMap.get("imei2");

            if (imei2!=null){
                if ((imei1.trim().length()==15)&&(imei2.trim().length()==15)){
                    if (Long.parseLong(imei1.trim())>Long.parseLong(imei2.trim())){
                        imei = imei2+";"+imei1;
                    }else{
                        imei = imei1+";"+imei2;
                    }
                }else if (imei1.trim().length()!=15 && imei2.trim().length()==15){
                    imei=imei2;
                }else{
                    imei=imei1;
                }
            }else{
                imei=imei1;
            }
        }

        return imei;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static Map getImeiMapApi26(Context context){
        Map imeiMap = new HashMap();
        TelephonyManager tm = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);

        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            if (tm!=null){

                String imei1 = tm.getImei(0);//getDeviceId就被getImei(0)所取代
                String imei2 = tm.getImei(1);//getDeviceId就被getImei(1)所取代

                //无IMEI时取手机的MEID
                if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)){
                    String meid = tm.getMeid();
                    imeiMap.put("imei1",meid);
                }else{
                    imeiMap.put("imei1",imei1);
                    imeiMap.put("imei2",imei2);
                }
            }
        }

        return imeiMap;
    }
    public static String getLanguage(Context context){
        // The result is a bare language code such as "en" with no region; "zh-cn" is returned only
        // when the locale is null or reading it throws.
        String mLanguage = "zh-cn";//default
        try{
            Locale locale = context.getResources().getConfiguration().locale;
            if(null != locale){
                mLanguage = locale.getLanguage();
            }
        } catch(Exception e){
        }
        return mLanguage;
    }

    /**
     * Returns -1 when no WindowManager is available; each call reads the display again, so the
     * value follows the current orientation.
     */
    public static int getScreenWidth(Context context){
        int screenWidth = -1;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            Point point = new Point();
            mWindowManager.getDefaultDisplay().getSize(point);
            screenWidth = point.x;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context){
        int screenHeight = -1;
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mWindowManager != null) {
            Point point = new Point();
            mWindowManager.getDefaultDisplay().getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }


}
