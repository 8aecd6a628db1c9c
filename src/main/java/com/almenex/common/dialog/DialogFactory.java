package com.almenex.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * DialogHelper under the name some callers use, with their names for its confirm and two-button
 * dialogs.
 */
public class DialogFactory extends DialogHelper {

    private static final DialogFactory instance = new DialogFactory();

    public static DialogFactory getInstance() {
        return instance;
    }

    public static YisuDialog create(Context context, String title, String message,
                                    String buttonText, DialogInterface.OnClickListener listener) {
        return showConfirm(context, title, message, buttonText, listener);
    }

    public static YisuDialog createMessageDialog(Context context, String title, String message,
                                                 String buttonText, DialogInterface.OnClickListener listener) {
        return showConfirm(context, title, message, buttonText, listener);
    }

    public YisuDialog createDialog(Context context, View contentView, String title, String message,
                                   int cancelButtonResId, DialogInterface.OnClickListener cancelListener,
                                   int okButtonResId, DialogInterface.OnClickListener okListener) {
        return showTwoButtons(context, contentView, title, message, cancelButtonResId, cancelListener, okButtonResId, okListener);
    }
}
