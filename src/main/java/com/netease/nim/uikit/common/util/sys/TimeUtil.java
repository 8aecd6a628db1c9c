/*
 * Formats message times: a 17-digit timestamp string for ids, and a display string that depends on
 * whether the time falls on today's date.
 */
package com.netease.nim.uikit.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static String getTimeStrForID(Date date) {
        // Millisecond precision gives 17 digits, and a null date means the current time.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(date == null ? new Date() : date);
    }

    /**
     * Today's messages show the time, older ones the date (with the time when abbreviate is false).
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(milliseconds);
        Date date = new Date(milliseconds);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        // Compares year and day of year in the device's time zone, so yesterday at 23:59 shows
        // with its date even a minute later.
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return time;
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        return abbreviate ? day : day + " " + time;
    }
}
