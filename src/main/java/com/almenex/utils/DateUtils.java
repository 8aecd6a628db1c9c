/*
 * Static date helpers: a same-day test, stripping a "T" time suffix, weekday names and day
 * differences. The string-based differences parse with the shared UserSession.dateFormat and
 * return 0 when parsing fails. Every difference divides a millisecond span by one day, and the
 * integer result truncates toward zero.
 */
package com.almenex.utils;

import android.text.TextUtils;

import com.gallalia.Common.UserSession;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 比较两个时间戳是不是在同一天?
     */
    public static boolean isSameDay(long milliseconds1, long milliseconds2) {
        Date date1 = new Date(milliseconds1);
        Date date2 = new Date(milliseconds2);
        // Both calendars use the default time zone, so the same pair of instants can compare
        // differently on a device set to another zone.
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        boolean isSameYear = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH);
        // Each check only counts if the ones before it passed, so year, month and day of month
        // must all match.
        boolean isSameDate = isSameMonth && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
        return isSameDate;
    }

    /**
     * 删除日期中的-时分秒
     */
    public static String stripTime(String str) {
        String temp = "";
        if (TextUtils.isEmpty(str)) {
            return temp;
        }
        if (str.contains("T")) {
            // Keeps the text before the first "T". Input "ABCTxyz" gives "ABC".
            String[] strs = str.split("T");
            temp = strs[0];
        } else
            temp = str;

        return temp;
    }

    /**
     * 返回2个日期之间的（d1-d2）天数
     */
    public static int daysBetweenDates(Date d1, Date d2) {
        int dayTime = 0;
        try {
            // Both dates go through UserSession.dateFormat and back, so only the fields that
            // format keeps affect the count. Any exception returns 0.
            String day1 = UserSession.dateFormat.format(d1);
            String day2 = UserSession.dateFormat.format(d2);
            dayTime = daysBetweenStrings(day1, day2);
        } catch (Exception e) {
        }
        return dayTime;
    }

    /**
     * 返回2个日期字符串之间的（day1-day2）天数
     */
    public static int daysBetweenStrings(String day1, String day2) {
        int dayTime;
        try {
            // day2 is parsed first, so the result is day1 minus day2. Example: if day1 is three
            // days after day2, the result is 3.
            Date d1 = UserSession.dateFormat.parse(day2);
            Date d2 = UserSession.dateFormat.parse(day1);
            // The day length, 86,400,000 ms, fits in an int. The division truncates, so a span of
            // 2.9 days counts as 2.
            dayTime = (int) ((d2.getTime() - d1.getTime()) / (1000 * 3600 * 24));
        } catch (ParseException e) {
            dayTime = 0;
        }
        return dayTime;
    }

    /**
     * 返回时间点的星期
     *
     * @param date Date类型
     * @return 星期名称
     */
    public static String getWeekdayName(Date date) {
        String[] weekdayNames = {"周日", "周一", "周二", "周三", "周四",
                "周五", "周六"};
        Calendar cal = Calendar.getInstance();

        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives an index from
        // 0 to 6 into the array, which starts at Sunday.
        int dayIndex = cal.get(Calendar.DAY_OF_WEEK) - 1;

        if (dayIndex < 0) {
            dayIndex = 0;
        }
        return weekdayNames[dayIndex];
    }

    /**
     * 返回2个日期字符串之间的（start-end）天数
     */
    public static int parseDaysBetween(String startArriveDate, String endArriveDate) {

        int daybetween = 0;

        try {

            Date dateStart = UserSession.dateFormat.parse(startArriveDate);
            Date dateEnd = UserSession.dateFormat.parse(endArriveDate);

            daybetween = daysBetween(dateStart, dateEnd);

        } catch (ParseException e) {

            daybetween = 0;

        }

        return daybetween;

    }


    public static int daysBetween(Date dateStart, Date dateEnd) {

        long daysBetween = 0;

        // The result is start minus end, so it is positive when dateStart is later. The long is
        // cast to int at the end.
        daysBetween = (dateStart.getTime() - dateEnd.getTime()) / (1000 * 3600 * 24);

        return (int) daysBetween;
    }

}
