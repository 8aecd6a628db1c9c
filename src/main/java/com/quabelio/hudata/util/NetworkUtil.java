package com.quabelio.hudata.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtil {

    /**
     * Returns "" only when the lookup throws, including when the TelephonyManager is null.
     */
    public static String getSimOperator2(Context context){
        String operatorString = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            operatorString = telephonyManager.getSimOperator();
        } catch (Exception e) {
        }
        return operatorString;
    }


    /**
     * A missing ConnectivityManager or no active network counts as unavailable; PollHandler treats
     * false as an idle poll and increments its idle counter.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }
        else{
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if(networkInfo != null){
                return networkInfo.isAvailable();
            } else {
                return false;
            }
        }
    }
}
