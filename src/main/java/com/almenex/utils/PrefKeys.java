/*
 * Holds four key strings as public static fields that are not final, so any code can read or
 * reassign them.
 */
package com.almenex.utils;

public class PrefKeys {

    public static String bannerVersionKey = "curBannerVersion";

    public static String notLoginMemberKey = "NOTLOGINMEMBERENTITY";

    public static String firstDialogRegisterKey = "firstdialog_registeraction";

    public static String firstCardNameShownKey = "first_cardnameShow";

}
