/*
 * Static aliases over the inherited DialogHelper methods. Each one passes its arguments through
 * unchanged and returns the helper's result, so a dialog made under either name behaves the same.
 * Callers should check canShow first when the context may already be gone.
 */
package com.gallalia.Common;

import android.app.Dialog;
import android.content.Context;

/**
 * DialogHelper's loading and message dialogs under the names the login screen and a few views use.
 */
public class LoadingDialogs extends DialogHelper {

    public static void showMessage(Context context, int resId) {
        showResMessage(context, resId);
    }

    public static void showAlert(Context context, String title, String message, String buttonText) {
        showButtonMessage(context, title, message, buttonText);
    }

    public static Dialog createLoading(Context context, String message) {
        return showLoadingText(context, message);
    }

    public static Dialog createLoadingDialog(Context context, String message) {
        return showLoadingText(context, message);
    }

    public static Dialog createProgress(Context context) {
        return showPlainLoading(context);
    }

    public static boolean canShow(Context context) {
        return isActivityUsable(context);
    }

    /**
     * This is the negation of canShow for the same context, so exactly one of the two is true.
     */
    public static boolean isContextDestroyed(Context context) {
        return !isActivityUsable(context);
    }
}
