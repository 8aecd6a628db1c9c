/*
 * Null-tolerant emptiness checks, dp-to-pixel conversion and thin wrappers over AppLogger and
 * AlmenexUtils, used across the app.
 */
package com.gallalia.Common;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.almenex.utils.AlmenexUtils;
import com.almenex.utils.AppLogger;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * Every isEmpty overload treats null as empty.
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmptyList(List<?> list) {
        return isEmpty(list);
    }

    public static boolean isBlank(CharSequence str) {
        // getTrimmedLength ignores leading and trailing characters at or below a space, so text
        // made only of whitespace counts as blank.
        return str == null || TextUtils.getTrimmedLength(str) == 0;
    }

    public static int dp2pxWithContext(Context context, float dp) {
        // A null context falls back to the system resources, which still carry the device's
        // display density.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        // Adding 0.5 rounds positive values to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2pxWithContext(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2pxWithContext(context, dp);
    }

    public static void writeLog(String msg, boolean append) {
        // The append flag is ignored, and the message always goes to a debug log with the tag
        // CommonUtils.
        AppLogger.logDebug("CommonUtils", msg);
    }

    public static String maskString(int type, String value) {
        return AlmenexUtils.maskString(type, value);
    }

    public static boolean isJingxuanCode(String brandCode) {
        return AlmenexUtils.isJingxuanCode(brandCode);
    }

    public static String getMemberPrefix() {
        return AlmenexUtils.getMemberPrefix();
    }
}
