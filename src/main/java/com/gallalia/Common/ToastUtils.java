/*
 * Shows short or long toasts built from custom layouts, switching to the application context when
 * the given context is null or reported finishing by DialogHelper. show and showLong first pass
 * text through sanitizeMessage, which blanks overly long or error-like messages. Most entry points
 * end in showTextToast, which inflates layout_texttoast and builds the Toast on the application
 * context. Exceptions while showing are swallowed in show, showRes and showLong.
 */
package com.gallalia.Common;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.almenex.utils.AppLogger;
import com.gallalia.R;

/**
 * Toast 显示提示
 *
 */
public class ToastUtils {

    public final static String tag = ToastUtils.class.getSimpleName();

    /**
     * Global switch read only by show and showRes; the other methods ignore it.
     */
    public static boolean enabled = true;

    /**
     * Does nothing for null or empty text or when the switch is off.
     */
    public static void show(Context context, String text) {
        if (enabled && !TextUtils.isEmpty(text)) {
            // Emptiness is checked before sanitizing, so a blanked message still goes on as an
            // empty string and shows an empty toast.
            text = sanitizeMessage(text);
            // A null or finishing context is replaced with the application context from
            // MyApplication.
            if (context == null || DialogHelper.isActivityFinishing(context))
                context = MyApplication.getInstance().getApplicationContext();

            // Checked again because the replacement could itself be null or fail the check.
            if (context != null && !DialogHelper.isActivityFinishing(context)) {
                try {
                    showTextToast(context, text, Toast.LENGTH_SHORT);
                    AppLogger.logDebug(tag, text);
                } catch (Exception e) {
                }
            }
        }

    }

    public static void showRes(Context context, int res) {
        // Unlike show, nothing is shown for a null or finishing context.
        if (enabled && context != null && !DialogHelper.isActivityFinishing(context)) {
            if (context == null || DialogHelper.isActivityFinishing(context))
                context = MyApplication.getInstance().getApplicationContext();
            try {
                showResTextToast(context, res, Toast.LENGTH_SHORT);
                // Logged only after the toast was built without throwing.
                AppLogger.logDebug(tag, context.getResources().getString(res));
            } catch (Exception e) {
            }
        }
    }

    public static void showWithFallback(Context context, String msg) {
        // Swaps the context up front, then relies on show for the enabled flag, sanitizing and
        // error handling.
        if (context == null || DialogHelper.isActivityFinishing(context)) {
            context = MyApplication.getInstance().getApplicationContext();
        }

        ToastUtils.show(context, msg);
    }

    /**
     * Bypasses the enabled flag and sanitizeMessage, and exceptions from building the toast are
     * not caught.
     */
    public static void showQuiet(Context context, String msg, boolean isQuit) {
        if (context == null || DialogHelper.isActivityFinishing(context)) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        showTextToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 若最大长度Toast不能满足需求，可以采用此方式来调用Toast,即Toast.LENGTH_LONG
     *
     * @param context context
     * @param msg      显示的信息
     */
    public static void showLong(Context context, String msg) {
        // Sanitizes the message but ignores the enabled flag.
        msg = sanitizeMessage(msg);
        if (context == null || DialogHelper.isActivityFinishing(context)) {
            context = MyApplication.getInstance().getApplicationContext();
        }
        if (context != null && !DialogHelper.isActivityFinishing(context)) {
            try {
                AppLogger.logDebug(tag, msg);
                showTextToast(context, msg, Toast.LENGTH_LONG);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Replaces with "" any message longer than 1000 characters or containing "Object reference" or
     * "internal error"; for example, a 1200-character text becomes empty.
     */
    private static String sanitizeMessage(String msg) {
        if (!CommonUtils.isEmpty(msg) && (msg.length() > 1000
                || msg.contains("Object reference")
                || msg.contains("internal error"))) {
            msg = "";
        }
        return msg;
    }

    /*
     * 使用 layout_toast 布局、居中显示的 toast
     */
    public static void showCustomToast(Context context, String message) {
        // Centred toast from layout_toast, with no enabled check and no context fallback.
        if (context != null && !DialogHelper.isActivityFinishing(context)) {
            message = sanitizeMessage(message);
            LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
            View toastView = inflater.inflate(R.layout.layout_toast, null);
            TextView myToastMsgTV = (TextView) toastView.findViewById(R.id.myToastMsgTV);
            myToastMsgTV.setText(message);
            Toast myToast = new Toast(context.getApplicationContext());
            myToast.setDuration(Toast.LENGTH_SHORT);
            myToast.setGravity(Gravity.CENTER, 0, 0);
            myToast.setView(toastView);
            myToast.show();
        }
    }

    /**
     * Toast
     *
     * @param context
     * @param content  显示的内容
     * @param duration 显示的时长
     */
    public static void showTextToast(Context context, String content, int duration) {
        // Both the context and the content are checked before inflating; an empty string still
        // passes and is shown.
        if (context == null || DialogHelper.isActivityFinishing(context)) {
            return;
        }
        if (null == content) {
            return;
        }
        // Only the application context is used for inflating and for the Toast; the passed context
        // serves only the checks above.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View toasView = inflater.inflate(R.layout.layout_texttoast, null);
        TextView tv = (TextView) toasView.findViewById(R.id.showtosttext);
        tv.setText(content);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(toasView);
        toast.show();
    }

    /**
     * Toast
     *
     * @param context
     * @param content
     */
    public static void showTextToastDefault(Context context, String content) {
        // This repeats showTextToast's own check, so the outcome matches a direct call with
        // LENGTH_SHORT.
        if (context == null || DialogHelper.isActivityFinishing(context)) {
            return;
        }
        showTextToast(context, content, Toast.LENGTH_SHORT);
    }

    /**
     * ToastString
     *
     * @param context
     * @param resid    显示的ID
     * @param duration 显示的时长
     */
    public static void showResTextToast(Context context, int resid, int duration) {
        if (context == null || DialogHelper.isActivityFinishing(context)) {
            return;
        }
        // Resource id 0 is skipped; any other id goes straight to setText, which throws for an id
        // that does not exist.
        if (0 == resid) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View toasView = inflater.inflate(R.layout.layout_texttoast, null);
        TextView tv = (TextView) toasView.findViewById(R.id.showtosttext);
        tv.setText(resid);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(toasView);
        toast.show();
    }

}
