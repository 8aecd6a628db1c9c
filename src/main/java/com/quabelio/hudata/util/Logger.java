/*
 * Gates debug output: messages are written to Logcat under tag TraceEvent only when HudTracker's
 * debug flag is set, the text is non-empty and logLevel is not NONE, and traceMethod prefixes the
 * class's simple name before passing the text to log.
 */
package com.quabelio.hudata.util;

import android.text.TextUtils;
import android.util.Log;

import com.quabelio.hudata.HudTracker;
import com.quabelio.hudata.model.entity.LOGEnum;

public class Logger {
    public static void traceMethod(Class methodClass,String method){
        if(HudTracker.getInstance().debug && !TextUtils.isEmpty(method)) {
            if(HudTracker.logLevel !=null && HudTracker.logLevel == LOGEnum.NONE){
                return;
            }
            log("方法名称：" + methodClass.getSimpleName() + ":"+method);
        }
    }

    public static void log(String msg){
        if(HudTracker.getInstance().debug && !TextUtils.isEmpty(msg)) {
            if(HudTracker.logLevel !=null && HudTracker.logLevel == LOGEnum.NONE){
                return;
            }
            Log.d("TraceEvent",msg);
        }
    }


}
