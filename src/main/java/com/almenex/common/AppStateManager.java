/*
 * Holds process-wide static state for the app's lock-screen check, a cached coupon and benefit
 * list, and a server time string, plus date helpers that work by calendar day. setActive(false)
 * stamps the moment the app goes to the background. setActive(true) measures the time away and
 * turns checkEnabled back on once it reaches the timeout, and canShowPopup then combines that flag
 * with the stored lock settings and the top activity. setServerTime caches a timestamp that
 * getServerDate and getServerDateWithOffset parse later. The comparison helpers reduce dates to
 * local midnight: they format as yyyy-MM-dd, reparse in UTC and shift by the zone's raw offset.
 */
package com.almenex.common;

import com.almenex.hotel.coupons.model.BenefitGroupItem;
import com.almenex.hotel.coupons.model.EcouponData77;
import com.almenex.loading.LoadingActivity;
import com.almenex.profile.securitycenter.SecurityVerifyActivity;
import com.almenex.utils.AppLogger;
import com.almenex.utils.DateUtils;
import com.gallalia.Common.AppPreferences;
import com.gallalia.Common.CommonUtils;
import com.gallalia.Common.DisplayUtils;
import com.gallalia.Common.MyApplication;
import com.gallalia.UI.GuideActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AppStateManager {
    /**
     * 3 * 60 * 1000 = 180000 ms, and setActive compares with >=, so a return after exactly 180000
     * ms already turns the check back on.
     */
    private static int backgroundTimeoutMillis = 3 * 60 * 1000;                                     //进入后台超过 3 分钟，回到前台时重新开启验证

    private static boolean checkEnabled = true;                                                     //是否需要检查手势密码或指纹

    private static boolean active = true;                                                           //App是否显示在界面

    /**
     * Zero means no background stamp is pending; setActive(false) sets it to the current time and
     * setActive(true) resets it to 0 after reading it.
     */
    public static long backgroundTimeMillis = 0;

    private static boolean locked;

    private static boolean skipCheck;                                                               //跳过手势检查

    private static boolean promoShown = false;

    private static boolean triggered = false;

    private static EcouponData77 coupon;

    private static List<BenefitGroupItem> benefitGroups;                                             //权益对象列表

    /**
     * All conditions must hold together, and the three top-activity tests compare simple class
     * names, so any activity class sharing one of those simple names is excluded too.
     */
    public static boolean canShowPopup() {

        //1.需要验证密码 2.开启了验证模式 3.手势密码不为空或是开启了指纹验证 4.未锁定 5.不在验证、启动和引导页面
        return DisplayUtils.isAvailable() && checkEnabled && (AppPreferences.isFingerprintLockOpen()
                || !CommonUtils.isEmpty(AppPreferences.getGuesterPassword())) && !locked
                && !MyApplication.getInstance().getTopActivity().getClass().getSimpleName().equals(SecurityVerifyActivity.class.getSimpleName())
                && !MyApplication.getInstance().getTopActivity().getClass().getSimpleName().equals(LoadingActivity.class.getSimpleName())
                && !MyApplication.getInstance().getTopActivity().getClass().getSimpleName().equals(GuideActivity.class.getSimpleName());
    }

    public static void setCheckEnabled(boolean enable) {
        checkEnabled = enable;
    }

    public static boolean isActive() {
        return active;
    }

    public static void setActive(boolean isActive) {

        active = isActive;

        AppLogger.logError("tester", "isActive = " + isActive + ",backgroundTime = " + backgroundTimeMillis);

        // Leaving the foreground sets skipCheck and records the current time; the else branch acts
        // only when such a stamp exists.
        if (!isActive) {

            //进入后台
            AppStateManager.setSkipCheck(true);
            backgroundTimeMillis = System.currentTimeMillis();

        } else {

            // A stamp of 0 means setActive(true) arrived without an earlier background call, so
            // nothing is measured and checkEnabled keeps its value.
            if (backgroundTimeMillis > 0) {

                long totalMillis = System.currentTimeMillis() - backgroundTimeMillis;
                // Resetting the stamp right after reading it turns a repeated setActive(true) into
                // a no-op instead of a second measurement.
                backgroundTimeMillis = 0;

                // For example, 200000 ms away meets the 180000 ms timeout and sets checkEnabled;
                // 60000 ms away leaves it as it was.
                if (totalMillis >= backgroundTimeoutMillis) {
                    setCheckEnabled(true);
                }

            }
        }

    }

    public static void setLocked(boolean lock) {
        locked = lock;
    }

    public static void setSkipCheck(boolean check) {
        skipCheck = check;
    }

    public static boolean isTriggered() {
        return triggered;
    }

    public static void setTriggered(boolean triggered) {
        AppStateManager.triggered = triggered;
    }

    public static boolean isPromoShown() {
        return promoShown;
    }

    public static void setPromoShown(boolean promoShown) {
        AppStateManager.promoShown = promoShown;
    }

    public static EcouponData77 getCoupon() {
        return coupon;
    }

    public static void setCoupon(EcouponData77 coupon) {
        AppStateManager.coupon = coupon;
    }

    public static List<BenefitGroupItem> getBenefitGroups() {
        return benefitGroups;
    }

    public static void setBenefitGroups(List<BenefitGroupItem> benefitGroups) {
        AppStateManager.benefitGroups = benefitGroups;
    }

    private static String serverTime;

    //记录服务器时间
    public static void setServerTime(String date) {

        // Empty input is ignored, so the last non-empty value survives and a blank value cannot
        // erase it.
        if (!CommonUtils.isEmpty(date)) {
            serverTime = date;
        }
    }

    //获取服务器时间
    public static Date getServerDate() {

        // Starts from the device clock, which is returned unchanged when no server time is stored
        // or the stored text fails to parse.
        Date date = new Date();

        if (!CommonUtils.isEmpty(serverTime)) {

            try {
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
                df.setTimeZone(TimeZone.getTimeZone("UTC"));

                // The text is read as UTC, then toLocalDate subtracts the raw zone offset, so the
                // result shows the text's wall-clock fields in the device zone: at +8 h, 12:00:00
                // read as UTC is 20:00 local, and minus 8 h gives 12:00 local.
                date = df.parse(serverTime);
                date = AppStateManager.toLocalDate(date);
            } catch (ParseException ex) {
                AppLogger.logError("AppStateManager", "parse server time failed: " + ex.getMessage());
            }


        }

        return date;
    }

    /**
     * @param offsetHours 偏移的小时数
     * @return 服务器时间减去 8 小时再加上偏移后的时间
     */
    public static Date getServerDateWithOffset(int offsetHours) {

        // Example: offsetHours = 2 gives 7200000 ms, so the result is the server date minus
        // 28800000 ms plus 7200000 ms, a net shift of minus 6 hours.
        long offsetSecond = offsetHours * 60 * 60 * 1000;
        long timeMillis = getServerDate().getTime() - 8 * 60 * 60 * 1000 + offsetSecond;
        return new Date(timeMillis);
    }


    //判断第一个日期是否比第二个日期大
    public static boolean isFirstDateAfter(String firstString, String secondString) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

        boolean isAfter = false;

        try {

            // Formatting each parsed string back to yyyy-MM-dd reduces it to a bare date in the
            // device zone; if either string fails to parse, the method returns false.
            String otherDate = sdf.format(sdf.parse(firstString));
            String todayDate = sdf.format(sdf.parse(secondString));

            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date firstDate = sdf.parse(otherDate);
            firstDate = AppStateManager.toLocalDate(firstDate);
            Date secondDate = sdf.parse(todayDate);
            secondDate = AppStateManager.toLocalDate(secondDate);

            // Equal days return false, because after is strict.
            isAfter = firstDate.after(secondDate);

        } catch (ParseException e) {
            isAfter = false;
        }

        return isAfter;
    }

    //减去本地时区的偏移量
    public static Date toLocalDate(Date date) {
        // getRawOffset leaves out daylight saving, so every caller shifts by the same fixed
        // amount; a +8 h zone moves the date 28800000 ms earlier.
        Date expireDate = new Date(date.getTime() - Calendar.getInstance().getTimeZone().getRawOffset());
        return expireDate;
    }


    //相差一天
    public static boolean isAfterDay(Date first, Date second) {

        // True only when DateUtils.daysBetweenDates, called with second first, reports exactly 1;
        // a count of 0, 2 or anything else gives false.
        int days = DateUtils.daysBetweenDates(second, first);

        return days == 1;
    }


    //按天判断第一个日期是否早于第二个日期
    public static boolean isDateBefore(Date date, Date date2) {

        // Both dates are cut to their yyyy-MM-dd text in the device zone, so the time of day is
        // ignored: 09:00 and 23:00 on the same day give false.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String strat = df.format(date);
        String end = df.format(date2);

        boolean isAfter = false;

        try {
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date s = df.parse(strat);
            s = AppStateManager.toLocalDate(s);

            Date e = df.parse(end);
            e = AppStateManager.toLocalDate(e);

            isAfter = s.before(e);
        } catch (ParseException ex) {

            isAfter = false;
        }
        return isAfter;
    }

    public static int compareDates(Date date, Date date2) {

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
        String strat = df.format(date);
        String end = df.format(date2);

        int value = 0;

        try {
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date s = df.parse(strat);
            s = AppStateManager.toLocalDate(s);

            Date e = df.parse(end);
            e = AppStateManager.toLocalDate(e);

            // Gives -1, 0 or 1 as Date.compareTo does; a parse failure also yields 0, the same
            // result as two dates on the same day.
            value = s.compareTo(e);
        } catch (ParseException ex) {

            value = 0;
        }
        return value;
    }

    // 计算两个日期的天数差
    public static int getDaysBetween(Date date1, Date date2) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);

        cal = Calendar.getInstance();
        cal.setTime(date2);

        // The result comes from DateUtils.daysBetweenDates with date2 as the first argument and
        // date1 as the second.
        return DateUtils.daysBetweenDates(date2, date1);
    }



    public static boolean isConsecutiveDay(Date date, Date date2) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

        String strat = df.format(date);
        String end = df.format(date2);

        boolean consecutive = false;

        try {
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            Date s = df.parse(strat);
            s = AppStateManager.toLocalDate(s);

            Date e = df.parse(end);
            e = AppStateManager.toLocalDate(e);

            // Only a first date strictly earlier than the second can count; same-day or reversed
            // inputs stay false.
            if (s.before(e)) {
                // Both values are local midnights shifted by the same offset, so the next calendar
                // day gives exactly 86400000 and passes, while two days apart gives 172800000 and
                // fails.
                long offset = e.getTime() - s.getTime();

                //当天和下一天相差的毫秒数 60 * 60 * 24 * 1000 = 86400000
                if (offset <= 86400000) {
                    consecutive = true;
                }
            }
        } catch (ParseException ex) {

            consecutive = false;
        }
        return consecutive;
    }


}
