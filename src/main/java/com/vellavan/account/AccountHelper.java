package com.vellavan.account;

import com.gallalia.Common.AppPreferences;

/**
 * The signed-in IM account (empty while IM is not logged in).
 */
public class AccountHelper {

    private static final String KEY_ACCOUNT = "imhz_account";

    public static String get() {
        return AppPreferences.getString2(KEY_ACCOUNT, "");
    }

    public static String getAccount() {
        return get();
    }

    public static String getCurrentAccid() {
        return get();
    }

}
