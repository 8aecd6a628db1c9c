package com.almenex.common;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * <p>
 * <b>用途</b>：友盟统计
 * <p>
 */
public class UmengTracker {


    /** 记录自定义统计事件
     * @param context 上下文
     * @param eventId 事件id
     * @param label 事件标签
     * */
    public static void recordEventWithValue(Context context, String eventId, String label){

        // label is passed as MobclickAgent's third argument.
        MobclickAgent.onEvent(context, eventId, label);
    }

    /** 记录自定义统计事件
     * @param context 上下文
     * @param eventId 事件id
     * */
    public static void recordEvent(Context context, String eventId){

        MobclickAgent.onEvent(context, eventId);
    }

    /** 暂停统计.*/
    public static void pauseSession(Context context){

        // Call from onPause, paired with resumeSession in onResume, so session durations are
        // counted.
        MobclickAgent.onPause(context);
    }

    /** 恢复统计.*/
    public static void resumeSession(Context context){

        MobclickAgent.onResume(context);
    }

    /** 错误信息统计.*/
    public static void reportError(Context context, String message){

        MobclickAgent.reportError(context, message);
    }

}
