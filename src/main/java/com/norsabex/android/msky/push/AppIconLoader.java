/*
 * Loads an installed package's application icon through the PackageManager. If the package name is
 * not found, it prints the stack trace and returns null.
 */
package com.norsabex.android.msky.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public final class AppIconLoader {
    public static Drawable loadAppIcon(Context context, String str) {
        Drawable drawable;
        try {
            drawable = context.getPackageManager().getApplicationInfo(str, 0).loadIcon(context.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = null;
        }
        return drawable;
    }
}
